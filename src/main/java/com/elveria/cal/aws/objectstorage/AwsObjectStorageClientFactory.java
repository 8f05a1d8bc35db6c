/*
 * Selects "s3" urls and builds an AwsObjectStorageClient from the credentials, endpoint and
 * properties, passing each one on.
 */
package com.elveria.cal.aws.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import java.util.Map;

public class AwsObjectStorageClientFactory implements ObjectStorageClientFactory {

    @Override
    public boolean acceptsSchema(String schema) {
        // Matched without regard to case, so "S3" works too; null is refused.
        return "s3".equalsIgnoreCase(schema);
    }

    @Override
    public ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties) {
        return new AwsObjectStorageClient(akId, akSecret, stsToken, endpoint, properties);
    }
}
