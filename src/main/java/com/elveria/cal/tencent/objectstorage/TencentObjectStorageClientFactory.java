/*
 * Serves "cos" urls by creating a TencentObjectStorageClient with the given credentials, endpoint
 * and properties.
 */
package com.elveria.cal.tencent.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import java.util.Map;

public class TencentObjectStorageClientFactory implements ObjectStorageClientFactory {

    @Override
    public boolean acceptsSchema(String schema) {
        // Case is ignored, so "COS" also selects this factory; null gives false.
        return "cos".equalsIgnoreCase(schema);
    }

    @Override
    public ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties) {
        return new TencentObjectStorageClient(akId, akSecret, stsToken, endpoint, properties);
    }
}
