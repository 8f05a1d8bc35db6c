/*
 * Handles "tos" urls: it answers the scheme check and creates a VolcEngineObjectStorageClient from
 * the arguments, passed unchanged.
 */
package com.elveria.cal.volcengine.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import java.util.Map;

public class VolcEngineObjectStorageClientFactory implements ObjectStorageClientFactory {

    @Override
    public boolean acceptsSchema(String schema) {
        // The comparison ignores case, so "TOS" matches as well; null does not.
        return "tos".equalsIgnoreCase(schema);
    }

    @Override
    public ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties) {
        return new VolcEngineObjectStorageClient(akId, akSecret, stsToken, endpoint, properties);
    }
}
