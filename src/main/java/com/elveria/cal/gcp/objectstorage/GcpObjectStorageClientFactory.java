/*
 * Registers the GCS client for the "gs" scheme, matched case-insensitively so "GS" also qualifies
 * and a null schema simply returns false. Credentials are passed through unchanged.
 */
package com.elveria.cal.gcp.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import java.util.Map;

public class GcpObjectStorageClientFactory implements ObjectStorageClientFactory {

    @Override
    public boolean acceptsSchema(String schema) {
        return "gs".equalsIgnoreCase(schema);
    }

    @Override
    public ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties) {
        return new GcpObjectStorageClient(akId, akSecret, stsToken, endpoint, properties);
    }
}
