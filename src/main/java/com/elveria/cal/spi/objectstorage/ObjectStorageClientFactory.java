package com.elveria.cal.spi.objectstorage;

import java.util.Map;

/**
 * Creates the client of one provider. Implementations are registered in
 * META-INF/services and chosen by the url scheme they accept.
 */
public interface ObjectStorageClientFactory {

    boolean acceptsSchema(String schema);

    ObjectStorageClient createObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties);
}
