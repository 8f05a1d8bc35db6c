/*
 * Fills the writer's Properties with object-store settings for one path: the path and STS
 * credentials are always written, then an endpoint taken from the explicit endpoint or, if that is
 * empty, from the region.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.client.WriterOptions;

import java.util.Properties;

public class FileIoConfigAdaptor {


    public static Properties adaptConfig(String path, WriterOptions writerOptions){
        Properties properties = writerOptions.getProperties();

        // Properties does not accept null values, so each of these getters must return non-null or
        // put throws NullPointerException.
        properties.put("objectstore.path", path);
        properties.put("objectstore.token", writerOptions.getStsToken());
        properties.put("objectstore.access.key.id", writerOptions.getStsAccessId());
        properties.put("objectstore.access.key.secret", writerOptions.getStsAccessKey());

        if (writerOptions.getEndpoint() != null && !writerOptions.getEndpoint().isEmpty()) {
            properties.put("objectstore.endpoint", writerOptions.getEndpoint());
            properties.put("objectstore.internalEndpoint", writerOptions.getInternalEndpoint());
        } else if (writerOptions.getRegion() != null && !writerOptions.getRegion().isEmpty()) {
            properties.put("objectstore.endpoint", writerOptions.getRegion());
        }

        return properties;
    }
}
