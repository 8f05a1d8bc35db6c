/*
 * Accepts "obs" urls and creates a HuaweiObjectStorageClient, to which it passes the keys, token,
 * endpoint and property map.
 */
package com.elveria.cal.huawei.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import java.util.Map;

public class HuaweiObjectStorageClientFactory implements ObjectStorageClientFactory {

    @Override
    public boolean acceptsSchema(String schema) {
        // Case is ignored, so "OBS" also matches; a null schema returns false.
        return "obs".equalsIgnoreCase(schema);
    }

    @Override
    public ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties) {
        return new HuaweiObjectStorageClient(akId, akSecret, stsToken, endpoint, properties);
    }
}
