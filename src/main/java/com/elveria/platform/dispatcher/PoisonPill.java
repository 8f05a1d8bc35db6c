/*
 * Sentinel event whose own enum type ends a dispatcher loop.
 */
package com.elveria.platform.dispatcher;

public final class PoisonPill implements Event<PoisonPill.Enum> {

    public enum Enum {
        Pill
    }

    @Override
    public Enum getType() {
        return Enum.Pill;
    }
}
