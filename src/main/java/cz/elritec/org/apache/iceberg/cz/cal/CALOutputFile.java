/*
 * Opens the write stream for one object, choosing its kind from the properties the file IO was
 * initialized with each time a stream is made. create first asks the client whether the object
 * exists, then uses the same path as createOrOverwrite. toInputFile reads the same object through
 * the same client.
 */
package cz.elritec.org.apache.iceberg.cz.cal;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoreProperties;

import cz.elritec.org.apache.iceberg.cz.ElveRiaProperties;
import cz.elritec.org.apache.iceberg.cz.cal.buffer.BufferMultiPartOutputStream;
import cz.elritec.org.apache.iceberg.cz.cal.file.FileMultiPartOutputStream;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import org.apache.iceberg.exceptions.AlreadyExistsException;
import org.apache.iceberg.io.InputFile;
import org.apache.iceberg.io.OutputFile;
import org.apache.iceberg.io.PositionOutputStream;

/**
 * Writes with a multipart upload when cz.fs.object.store.multipart.enable is true and the client
 * supports it (parts staged in buffers or files by multipart.type), else with one put on close.
 */
public class CALOutputFile implements OutputFile {

    private final ObjectStorageClient client;
    private final CALObject calObject;
    private final ElveRiaProperties properties;

    public CALOutputFile(ObjectStorageClient client, CALObject calObject, ElveRiaProperties properties) {
        this.client = client;
        this.calObject = calObject;
        this.properties = properties;
    }

    @Override
    public PositionOutputStream create() {
        if (toInputFile().exists()) {
            // The existence check and the later upload are separate requests to the client.
            throw new AlreadyExistsException("Location already exists: %s", calObject.location());
        }
        return createOrOverwrite();
    }

    @Override
    public PositionOutputStream createOrOverwrite() {
        Map<String, String> parameters = properties.getProperties();
        // Absent keys fall back to the ObjectStoreProperties defaults; Boolean.parseBoolean reads
        // any value other than a case-insensitive "true" as false.
        boolean multipart = Boolean.parseBoolean(parameters.getOrDefault(ObjectStoreProperties.CZ_FS_OBJECT_STORE_MULTIPART_ENABLE,
                ObjectStoreProperties.DEFAULT_MULTIPART_ENABLE));
        // Both the setting and the client must allow multipart; otherwise the object is staged in
        // a local file and put on close.
        if (multipart && client.multiPartSupport()) {
            String type = parameters.getOrDefault(ObjectStoreProperties.CZ_FS_OBJECT_STORE_MULTIPART_TYPE,
                    ObjectStoreProperties.DEFAULT_MULTIPART_TYPE);
            // Only "buffer", in any case, selects in-memory parts; every other value, unknown ones
            // included, stages parts in files.
            return "buffer".equalsIgnoreCase(type)
                    ? new BufferMultiPartOutputStream(client, calObject, properties)
                    : new FileMultiPartOutputStream(client, calObject, properties);
        }
        try {
            return new CALOutputStream(client, calObject, properties);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String location() {
        return calObject.location();
    }

    @Override
    public InputFile toInputFile() {
        return new CALInputFile(client, calObject);
    }
}
