/*
 * Holds the property keys and default values for object store settings, passed around as string
 * maps. The Tencent client reads the encryption type, algorithm and HTTPS keys from these maps.
 */
package com.elveria.cal.spi.objectstorage;

public class ObjectStoreProperties {

    /**
     * Server-side encryption is applied only when this equals FULL_MANAGED and the algorithm key
     * is non-empty.
     */
    public static final String CZ_FS_OBJECT_STORE_ENCRYPTION_TYPE = "cz.fs.object.store.encryption.type";
    public static final String CZ_FS_OBJECT_STORE_ENCRYPTION_ALGORITHM = "cz.fs.object.store.encryption.algorithm";
    public static final String CZ_FS_OBJECT_STORE_ENCRYPTION_KEY_ID = "cz.fs.object.store.encryption.key.id";
    /**
     * Parsed with Boolean.parseBoolean, so any value other than a case-insensitive "true" selects
     * plain HTTP.
     */
    public static final String CZ_FS_OBJECT_STORE_USE_HTTPS = "cz.fs.object.store.use.https";
    public static final String CZ_FS_OBJECT_STORE_REGION = "cz.fs.object.store.region";
    public static final String CZ_FS_OBJECT_STORE_MULTIPART_ENABLE = "cz.fs.object.store.multipart.enable";
    public static final String CZ_FS_OBJECT_STORE_MULTIPART_TYPE = "cz.fs.object.store.multipart.type";
    public static final String CZ_FS_OBJECT_STORE_MULTIPART_PARTSIZE = "cz.fs.object.store.multipart.partsize";
    public static final String CZ_FS_OBJECT_STORE_MULTIPART_THREAD_NUM = "cz.fs.object.store.multipart.thread.num";
    public static final String CZ_FS_OBJECT_STORE_MULTIPART_BUFFER_NUM = "cz.fs.object.store.multipart.buffer.num";
    public static final String CZ_FS_OBJECT_STORE_MULTIPART_BUFFER_CAPACITY = "cz.fs.object.store.multipart.buffer.capacity";
    /**
     * Defaults are stored as strings to match the string-valued property maps.
     */
    public static final String DEFAULT_MULTIPART_ENABLE = "false";
    public static final String DEFAULT_MULTIPART_TYPE = "file";
    /**
     * 1024 * 1024 * 32 is computed as an int, 33554432 bytes (32 MiB), well within int range
     * before widening to long.
     */
    public static final String DEFAULT_MULTIPART_PARTSIZE = Long.toString(1024 * 1024 * 32);
    public static final String DEFAULT_MULTIPART_THREAD_NUM = Integer.toString(4);
    public static final String DEFAULT_MULTIPART_BUFFER_NUM = Integer.toString(16);
    /**
     * 1024 * 1024 * 8 gives 8388608 bytes (8 MiB).
     */
    public static final String DEFAULT_MULTIPART_BUFFER_CAPACITY = Long.toString(1024 * 1024 * 8);

}
