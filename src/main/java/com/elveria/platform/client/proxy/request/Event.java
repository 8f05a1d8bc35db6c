/*
 * Immutable pair of a Type tag and a payload; the tag alone decides which parser handles the
 * payload.
 */
package com.elveria.platform.client.proxy.request;

public class Event<T> {
    private final Type type;
    private final T t;

    public Event(Type type, T t) {
        this.type = type;
        this.t = t;
    }

    public Type type() {
        return this.type;
    }

    public T get() {
        return this.t;
    }

    @Override
    public String toString() {
        return "Event{" +
                "type=" + type +
                ", t=" + t +
                '}';
    }
}
