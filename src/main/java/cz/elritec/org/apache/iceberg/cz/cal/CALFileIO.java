/*
 * Gives Iceberg file access over one object storage client: initialize picks the client, and each
 * input or output file handed out wraps that same client, with the path split into bucket and key
 * by CALObject. Reads go through CALInputFile and CALInputStream. Writes go through CALOutputFile,
 * which picks a single-put or a multipart stream from the stored properties. initialize must run
 * before any other method, because client and properties stay null until then; close shuts down
 * the shared client.
 */
package cz.elritec.org.apache.iceberg.cz.cal;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStorageClientFactory;

import cz.elritec.org.apache.iceberg.cz.ElveRiaProperties;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.ServiceLoader;

import org.apache.iceberg.io.FileIO;
import org.apache.iceberg.io.InputFile;
import org.apache.iceberg.io.OutputFile;

/**
 * FileIO over the object storage client of the url.scheme (oss, s3, cos, gs, obs, tos), found
 * among the ObjectStorageClientFactory implementations registered in META-INF/services.
 * Paths are scheme://bucket/key.
 */
public class CALFileIO implements FileIO {

    private ElveRiaProperties properties;
    /**
     * Shared by every file and stream this IO creates; transient, so it is not carried when the IO
     * is serialized and must be set again by initialize.
     */
    private transient ObjectStorageClient client;

    public CALFileIO() {
    }

    @Override
    public void initialize(Map<String, String> properties) {
        this.properties = new ElveRiaProperties(properties);
        String scheme = properties.get("url.scheme");
        // The first registered factory that accepts the scheme, in ServiceLoader order, wins; a
        // missing url.scheme reaches acceptsSchema as null.
        for (ObjectStorageClientFactory factory : ServiceLoader.load(ObjectStorageClientFactory.class, CALFileIO.class.getClassLoader())) {
            if (factory.acceptsSchema(scheme)) {
                this.client = factory.createObjectStorageClient(properties.get("client.access-key-id"),
                        properties.get("client.access-key-secret"), properties.get("cal.token"),
                        properties.get("cal.endpoint"), properties);
                return;
            }
        }
        // Reached when no factory accepts the scheme, including when none is registered at all.
        throw new IllegalArgumentException("No object storage client for url.scheme " + scheme);
    }

    @Override
    public InputFile newInputFile(String path) {
        return new CALInputFile(client, new CALObject(path));
    }

    @Override
    public OutputFile newOutputFile(String path) {
        return new CALOutputFile(client, new CALObject(path), properties);
    }

    @Override
    public void deleteFile(String path) {
        CALObject calObject = new CALObject(path);
        try {
            client.deleteObject(calObject.bucket(), calObject.key());
        } catch (IOException e) {
            // FileIO.deleteFile declares no checked exception, so the client's IOException is
            // rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public void close() {
        if (client != null) {
            client.shutDown();
        }
    }
}
