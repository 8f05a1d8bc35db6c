package com.elveria.cal.spi.objectstorage;

/**
 * Pairs a part number with the provider's own part result, exposed through getOriginal.
 */
public abstract class ObjectStoragePartTag<T> {

    protected final int partId;
    protected final T t;

    public ObjectStoragePartTag(int partId, T t) {
        this.partId = partId;
        this.t = t;
    }

    public int getPartId() {
        return partId;
    }

    public T getOriginal() {
        return t;
    }
}
