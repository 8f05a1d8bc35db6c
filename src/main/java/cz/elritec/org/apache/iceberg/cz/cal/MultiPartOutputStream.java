package cz.elritec.org.apache.iceberg.cz.cal;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.ObjectStoreProperties;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;
import com.elveria.cal.spi.objectstorage.PartTagOutputStream;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import cz.elritec.org.apache.iceberg.cz.ElveRiaProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.iceberg.io.PositionOutputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes an object as a multipart upload: the bytes are cut into parts of at most
 * multipart.partsize, each part is uploaded on one of multipart.thread.num threads as soon as it
 * is full, and close completes the upload with the parts in part order. If a part or the
 * completion fails, the upload is aborted and the parts' staging is cleaned up.
 * Subclasses say where a part's bytes stay until it is uploaded.
 */
public abstract class MultiPartOutputStream extends PositionOutputStream {
    protected static final Logger LOG = LoggerFactory.getLogger(MultiPartOutputStream.class);

    private final ObjectStorageClient client;
    private final CALObject calObject;
    private final Map<String, String> parameters;
    private final long partSize;
    private final ExecutorService uploadExecutor;
    private final List<Future<ObjectStoragePartTag<Object>>> uploads = new ArrayList<>();
    private String uploadId;
    private PartTagOutputStream currentPart;
    private long currentPartLength;
    private int lastPartId;
    private long pos;
    private boolean closed;

    public MultiPartOutputStream(ObjectStorageClient client, CALObject calObject, ElveRiaProperties properties) {
        this.client = client;
        this.calObject = calObject;
        this.parameters = properties.getProperties();
        this.partSize = Long.parseLong(parameters.getOrDefault(ObjectStoreProperties.CZ_FS_OBJECT_STORE_MULTIPART_PARTSIZE,
                ObjectStoreProperties.DEFAULT_MULTIPART_PARTSIZE));
        int threadNum = Integer.parseInt(parameters.getOrDefault(ObjectStoreProperties.CZ_FS_OBJECT_STORE_MULTIPART_THREAD_NUM,
                ObjectStoreProperties.DEFAULT_MULTIPART_THREAD_NUM));
        this.uploadExecutor = Executors.newFixedThreadPool(threadNum, new ThreadFactoryBuilder()
                .setDaemon(true).setNameFormat("cal-multipart-upload-%d").build());
    }

    protected abstract PartTagOutputStream nextTagOutputStream(int partId) throws IOException;

    protected abstract PartTagInputStream getTagInputStream(int partId) throws IOException;

    protected abstract void cleanUp() throws IOException;

    @Override
    public long getPos() {
        return pos;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] bytes, int off, int len) throws IOException {
        while (len > 0) {
            if (currentPart == null) {
                openNextPart();
            }
            int size = (int) Math.min(len, partSize - currentPartLength);
            // A part may hold less than the part size (a buffer part holds its capacity), so the
            // slice is halved until it fits; a part that takes no more byte is uploaded.
            while (size > 0 && !currentPart.available(size)) {
                size /= 2;
            }
            if (size == 0) {
                uploadCurrentPart();
                continue;
            }
            currentPart.write(bytes, off, size);
            off += size;
            len -= size;
            pos += size;
            currentPartLength += size;
            if (currentPartLength >= partSize) {
                uploadCurrentPart();
            }
        }
    }

    private void openNextPart() throws IOException {
        if (uploadId == null) {
            uploadId = client.initializeMultiPartUpload(calObject.bucket(), calObject.key(), parameters);
        }
        currentPart = nextTagOutputStream(++lastPartId);
        currentPartLength = 0;
    }

    private void uploadCurrentPart() throws IOException {
        // The part's output is closed first: its input takes the part's length when it is made.
        currentPart.close();
        PartTagInputStream in = getTagInputStream(currentPart.partId());
        currentPart = null;
        String id = uploadId;
        uploads.add(uploadExecutor.submit(() -> {
            try {
                return client.uploadMultiParts(calObject.bucket(), calObject.key(), id, in);
            } finally {
                in.release();
            }
        }));
    }

    @Override
    public void close() throws IOException {
        if (closed) {
            return;
        }
        closed = true;
        try {
            // An empty object is uploaded as one empty part.
            if (currentPart == null && uploads.isEmpty()) {
                openNextPart();
            }
            if (currentPart != null) {
                uploadCurrentPart();
            }
            // Parts were submitted in part order, so the tags are collected in that order.
            List<ObjectStoragePartTag<Object>> tags = new ArrayList<>();
            for (Future<ObjectStoragePartTag<Object>> upload : uploads) {
                tags.add(upload.get());
            }
            client.completeMultiPartUpload(calObject.bucket(), calObject.key(), uploadId, tags);
        } catch (IOException | ExecutionException | InterruptedException | RuntimeException e) {
            abort();
            throw e instanceof IOException ? (IOException) e
                    : new IOException("Multipart upload of " + calObject.location() + " failed", e);
        } finally {
            uploadExecutor.shutdown();
        }
    }

    private void abort() {
        // Uploads still running are waited for, so no part lands after the abort and each part
        // input is released.
        for (Future<ObjectStoragePartTag<Object>> upload : uploads) {
            try {
                upload.get();
            } catch (ExecutionException | InterruptedException e) {
                // already failed; the upload is aborted below
            }
        }
        try {
            if (currentPart != null) {
                currentPart.close();
            }
            if (uploadId != null) {
                client.abortMultiPartUpload(calObject.bucket(), calObject.key(), uploadId);
            }
        } catch (IOException | RuntimeException e) {
            LOG.warn("Failed to abort multipart upload {} of {}", uploadId, calObject.location(), e);
        } finally {
            try {
                cleanUp();
            } catch (IOException e) {
                LOG.warn("Failed to clean up multipart upload {} of {}", uploadId, calObject.location(), e);
            }
        }
    }
}
