/*
 * Exposes one object as an Iceberg input file by asking the shared client for its length and
 * existence on each call, with nothing cached. newStream checks existence first, so a missing
 * object gives NotFoundException rather than a client error. Client IOExceptions are rethrown
 * unchecked.
 */
package cz.elritec.org.apache.iceberg.cz.cal;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;

import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.iceberg.exceptions.NotFoundException;
import org.apache.iceberg.io.InputFile;
import org.apache.iceberg.io.SeekableInputStream;

public class CALInputFile implements InputFile {

    private final ObjectStorageClient client;
    private final CALObject calObject;

    public CALInputFile(ObjectStorageClient client, CALObject calObject) {
        this.client = client;
        this.calObject = calObject;
    }

    @Override
    public long getLength() {
        try {
            return client.getContentLength(calObject.bucket(), calObject.key());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public SeekableInputStream newStream() {
        // The existence check and the open are two separate requests, so an object removed between
        // them fails in the CALInputStream constructor instead.
        if (!exists()) {
            throw new NotFoundException("Location does not exist: %s", calObject.location());
        }
        try {
            return new CALInputStream(client, calObject);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String location() {
        return calObject.location();
    }

    @Override
    public boolean exists() {
        try {
            return client.objectExists(calObject.bucket(), calObject.key());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
