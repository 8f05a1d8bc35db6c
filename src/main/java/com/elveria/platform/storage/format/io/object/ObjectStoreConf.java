/*
 * Holds the configuration key names read by the object-store file IO, all built on the shared
 * "objectstore." prefix, and the path scheme prefixes it checks to choose a URL scheme.
 */
package com.elveria.platform.storage.format.io.object;

public class ObjectStoreConf {

    /**
     * Also used as the prefix when the file IO collects grouped properties from both
     * configurations.
     */
    public static final String OBJECTSTORE = "objectstore.";
    public static final String OBJECTSTORE_PATH = OBJECTSTORE + "path";
    public static final String OBJECTSTORE_TOKEN = OBJECTSTORE + "token";
    public static final String OBJECTSTORE_ACCESS_KEY_ID = OBJECTSTORE + "access.key.id";
    public static final String OBJECTSTORE_ACCESS_KEY_SECRET = OBJECTSTORE + "access.key.secret";
    public static final String OBJECTSTORE_ENDPOINT = OBJECTSTORE + "endpoint";
    public static final String OBJECTSTORE_INTERNALENDPOINT = OBJECTSTORE + "internalEndpoint";
    public static final String OBJECTSTORE_USE_INTERNALENDPOINT = OBJECTSTORE + "useInternalEndpoint";
    public static final String OBJECTSTORE_USE_HTTP = OBJECTSTORE + "useHttp";
    /**
     * Matched with startsWith against the objectstore.path value to set url.scheme.
     */
    public static final String OSS_PREFIX = "oss://";
    public static final String COS_PREFIX = "cos://";
    public static final String S3_PREFIX = "s3://";
    public static final String GS_PREFIX = "gs://";
    public static final String OBS_PREFIX = "obs://";
    public static final String TOS_PREFIX = "tos://";
}
