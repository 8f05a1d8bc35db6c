/*
 * Reports whether a writer's current output has reached a limit and should be split.
 */
package com.elveria.platform.storage.format;

public interface Splittable {
    boolean shouldSplit();
}
