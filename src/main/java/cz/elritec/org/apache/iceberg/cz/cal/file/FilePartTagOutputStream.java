/*
 * Part output stream over a file-backed writer.
 */
package cz.elritec.org.apache.iceberg.cz.cal.file;

import com.elveria.cal.spi.objectstorage.PartTagOutputStream;

import java.io.OutputStream;

public class FilePartTagOutputStream extends PartTagOutputStream {

    public FilePartTagOutputStream(int partId, OutputStream out) {
        super(partId, out);
    }

    @Override
    public boolean available(int size) {
        // A file has no fixed capacity, so every size is accepted.
        return true;
    }
}
