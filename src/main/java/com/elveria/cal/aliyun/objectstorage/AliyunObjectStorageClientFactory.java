/*
 * Chooses and builds the object storage client for "oss" urls: the factory answers the scheme
 * check, and createObjectStorageClient passes every argument to AliyunObjectStorageClient.
 */
package com.elveria.cal.aliyun.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import java.util.Map;

public class AliyunObjectStorageClientFactory implements ObjectStorageClientFactory {

    @Override
    public boolean acceptsSchema(String schema) {
        // The match ignores case, so "OSS" also selects this factory; a null schema gives false.
        return "oss".equalsIgnoreCase(schema);
    }

    @Override
    public ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties) {
        return new AliyunObjectStorageClient(akId, akSecret, stsToken, endpoint, properties);
    }
}
