/*
 * Serializable record of one stream partition's output file list, with a pair of static helpers
 * that turn it into Java-serialized bytes and back. Bytes made by toObjectBytes and read back by
 * toObjectClass give an object with the same stream id, partition id and files, provided the list
 * itself is serializable.
 */
package com.elveria.platform.bulkload.v2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

public final class BulkLoadCommittable implements Serializable {
    private String streamId;
    private int partitionId;
    /**
     * The constructor and setter store the caller's list reference directly.
     */
    private List<String> files;

    public BulkLoadCommittable(String streamId, int partitionId, List<String> files) {
        this.streamId = streamId;
        this.partitionId = partitionId;
        this.files = files;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public int getPartitionId() {
        return partitionId;
    }

    public void setPartitionId(int partitionId) {
        this.partitionId = partitionId;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    /**
     * The ObjectOutputStream is closed before toByteArray so that its buffered data reaches the
     * byte array. Any failure, such as a list that cannot be serialized, is rethrown wrapped in an
     * IOException.
     */
    public static byte[] toObjectBytes(BulkLoadCommittable committable) throws IOException {
        byte[] bytes = null;
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(committable);
            objectOutputStream.close();
            bytes = byteArrayOutputStream.toByteArray();
        } catch (Throwable t) {
            throw new IOException(t);
        }
        return bytes;
    }

    /**
     * Null bytes, corrupt bytes, an unknown class, or an object of another type that fails the
     * cast all surface as an IOException wrapping the cause.
     */
    public static BulkLoadCommittable toObjectClass(byte[] bytes) throws IOException {
        BulkLoadCommittable committable = null;
        try (ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes)) {
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            committable = (BulkLoadCommittable) objectInputStream.readObject();
            objectInputStream.close();
        } catch (Throwable t) {
            throw new IOException(t);
        }
        return committable;
    }
}
