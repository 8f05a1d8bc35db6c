package com.elveria.cal.spi.objectstorage;

/**
 * Holds the provider's own object metadata; callers cast getObjectMetadata back to the provider type.
 */
public class CALObjectMetadata {

    private final Object objectMetadata;

    public CALObjectMetadata(Object objectMetadata) {
        this.objectMetadata = objectMetadata;
    }

    public Object getObjectMetadata() {
        return objectMetadata;
    }
}
