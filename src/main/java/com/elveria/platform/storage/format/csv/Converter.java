package com.elveria.platform.storage.format.csv;

/**
 * Maps one input value to the object handed to the serializer; called once per written value.
 */
public interface Converter<T, R> {
    /**
     * convert T to R
     */
    R convert(T value);
}
