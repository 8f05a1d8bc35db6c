/*
 * Stages each multipart upload part in its own temporary file under the configured staging
 * directory. nextTagOutputStream creates the file, records it by part id and returns a buffered
 * writer to it. getTagInputStream removes the record and wraps the file for reading, and the
 * reader deletes the file on release. cleanUp removes whatever files are still recorded.
 */
package cz.elritec.org.apache.iceberg.cz.cal.file;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;
import com.elveria.cal.spi.objectstorage.PartTagOutputStream;

import cz.elritec.org.apache.iceberg.cz.ElveRiaProperties;
import cz.elritec.org.apache.iceberg.cz.cal.CALObject;
import cz.elritec.org.apache.iceberg.cz.cal.MultiPartOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * PartTagStream I/O.
 */
public class FileMultiPartOutputStream extends MultiPartOutputStream {
    private final String stagingDir;
    private final File baseFile;
    private final Map<Integer, File> filesMap;

    public FileMultiPartOutputStream(ObjectStorageClient client,
                                     CALObject calObject,
                                     ElveRiaProperties properties) {
        super(client, calObject, properties);
        this.stagingDir = properties.getStagingDirectory();
        this.baseFile = new File(stagingDir);
        // deleteOnExit deletes entries in reverse registration order, so temp files registered
        // later are removed before this directory at JVM exit.
        baseFile.deleteOnExit();
        this.filesMap = new ConcurrentHashMap<>();
        LOG.info("use stagingDir with: {}", stagingDir);
    }

    private File newStagingFile() throws IOException {
        File stagingFile = File.createTempFile(
                "stage-file-io-",
                ".tmp",
                baseFile);
        stagingFile.deleteOnExit();
        return stagingFile;
    }

    @Override
    protected PartTagOutputStream nextTagOutputStream(int partId) throws IOException {
        File stagingFile = newStagingFile();
        OutputStream out =
                new BufferedOutputStream(
                        new FileOutputStream(stagingFile));
        // The file is recorded only after its stream opens, so a failed open leaves no map entry.
        filesMap.put(partId, stagingFile);
        return new FilePartTagOutputStream(partId, out);
    }

    @Override
    protected PartTagInputStream getTagInputStream(int partId) throws IOException {
        File stagingFile = filesMap.remove(partId);
        return new FilePartTagInputStream(partId, stagingFile);
    }

    @Override
    protected void cleanUp() throws IOException {
        if (baseFile != null) {
            // File.delete signals failure by returning false, which is ignored here.
            baseFile.delete();
        }
        // Files still in the map were never handed to getTagInputStream; failures to delete them
        // are swallowed so cleanup goes on to the remaining files.
        for (File file : filesMap.values()) {
            try {
                Files.deleteIfExists(file.toPath());
            } catch (IOException e) {
                // do nothing
            }
        }
    }
}
