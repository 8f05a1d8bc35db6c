/*
 * Anything dispatchable; its enum type selects the queue and the handlers.
 */
package com.elveria.platform.dispatcher;

public interface Event<E extends Enum> {
    E getType();
}
