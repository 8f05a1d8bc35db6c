/*
 * Adapts an Iceberg FileIO, created as CALFileIO, to the platform's file IO interface for object
 * stores. initialize must run first: it merges settings from the file options and the given
 * configuration into one string map, chooses the endpoint, the HTTPS flag and the URL scheme, and
 * then initializes the delegate with that map. Output files and deletes go straight to the
 * delegate, and close releases the delegate and clears it.
 */
package com.elveria.platform.storage.format.io.object;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.io.FileIO;
import com.elveria.platform.storage.format.io.OutputFile;
import com.elveria.platform.storage.format.option.FileOptions;

import cz.elritec.org.apache.iceberg.cz.cal.CALFileIO;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ObjectStoreFileIO implements FileIO {

    private final static Logger LOG = LoggerFactory.getLogger(ObjectStoreFileIO.class);

    private final FileOptions fileOptions;

    /**
     * Null until initialize runs and again after close; newOutputFile and deleteFile use it
     * without a null check.
     */
    private volatile org.apache.iceberg.io.FileIO calFileIO;

    public ObjectStoreFileIO(FileOptions fileOptions) {
        this.fileOptions = fileOptions;
    }

    @Override
    public void initialize(Configure configure) {
        Map<String, String> properties = new HashMap<>();

        // format options
        Properties commonProperties = fileOptions.fileConfigure().getProperties(ObjectStoreConf.OBJECTSTORE, ObjectStoreConf.OBJECTSTORE, "");
        // Entries from the file options go in first, so any entry added later under the same key
        // overrides them.
        commonProperties.forEach((k, v) -> {
            String s = properties.put(k.toString(), v.toString());
        });

        String token = configure.getString("objectstore.token", "");
        String accessKeyId = configure.getString("objectstore.access.key.id", "");
        String accessKeySecret = configure.getString("objectstore.access.key.secret", "");
        String endpoint = configure.getString("objectstore.endpoint", "");

        // cz common file io properties
        properties.put("cal.token", token);
        properties.put("client.access-key-id", accessKeyId);
        properties.put("client.access-key-secret", accessKeySecret);

        // The flag comes from the file options but the internal endpoint from the given
        // configuration; the internal one is used only when the flag is true and its value is
        // non-empty, otherwise the plain endpoint is used, and that may be an empty string.
        boolean useInternalEndpoint = fileOptions.fileConfigure().getBoolean("objectstore.useInternalEndpoint", false);
        String internalEndpoint = configure.getString("objectstore.internalEndpoint", "");
        if (useInternalEndpoint && !internalEndpoint.isEmpty()) {
            LOG.info("objectStore fileIO using internal endpoint {}", internalEndpoint);
            properties.put("cal.endpoint", internalEndpoint);
        } else {
            properties.put("cal.endpoint", endpoint);
        }

        boolean useHttp = configure.getBoolean("objectstore.useHttp", false);
        // The mapping is inverted: useHttp true sets the HTTPS property to "false", so the default
        // of false turns HTTPS on.
        properties.put("cz.fs.object.store.use.https", useHttp ? "false" : "true");

        // cloud agnostic file io properties
        Properties cloudAgnosticProperties = configure.getProperties(ObjectStoreConf.OBJECTSTORE, ObjectStoreConf.OBJECTSTORE, "");
        // Added after the explicit keys, so any entry from this configuration with the same key
        // replaces the value set above.
        cloudAgnosticProperties.forEach((k, v) -> {
            String s = properties.put(k.toString(), v.toString());
        });

        String path = configure.getString("objectstore.path", "");
        // The first matching prefix wins; a path that matches none of them leaves url.scheme
        // unset.
        if (path.startsWith(ObjectStoreConf.OSS_PREFIX)) {
            properties.put("url.scheme", "oss");
        } else if (path.startsWith(ObjectStoreConf.COS_PREFIX)) {
            properties.put("url.scheme", "cos");
        } else if (path.startsWith(ObjectStoreConf.S3_PREFIX)) {
            properties.put("url.scheme", "s3");
        } else if (path.startsWith(ObjectStoreConf.GS_PREFIX)) {
            properties.put("url.scheme", "gs");
        } else if (path.startsWith(ObjectStoreConf.OBS_PREFIX)) {
            properties.put("url.scheme", "obs");
        } else if (path.startsWith(ObjectStoreConf.TOS_PREFIX)) {
            properties.put("url.scheme", "tos");
        }

        if (LOG.isDebugEnabled()) {
            // mask credentials before logging
            Map<String, String> loggedProperties = new HashMap<>(properties);
            // Values are masked on a copy when the key contains "secret" or "token", so the map
            // passed to the delegate keeps the real values.
            loggedProperties.replaceAll((k, v) ->
                    k.contains("secret") || k.contains("token") ? "******" : v);
            LOG.debug("cz file io Properties: {}", loggedProperties);
        }

        this.calFileIO = new CALFileIO();
        this.calFileIO.initialize(properties);
    }

    @Override
    public OutputFile newOutputFile(String path) {
        return new ObjectStoreOutputFile(calFileIO.newOutputFile(path));
    }

    @Override
    public void deleteFile(String path) throws IOException {
        calFileIO.deleteFile(path);
    }

    @Override
    public void close(long wait_time_ms) throws IOException {
        try {
            if (calFileIO != null) {
                calFileIO.close();
            }
        } finally {
            calFileIO = null;
        }
    }
}
