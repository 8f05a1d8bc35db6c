/*
 * Callback run on a type's thread; failures go to handleException.
 */
package com.elveria.platform.dispatcher;

public interface EventHandler<T extends Event<? extends Enum>> {

    void handle(T event);

    void handleException(T event, Throwable throwable);
}
