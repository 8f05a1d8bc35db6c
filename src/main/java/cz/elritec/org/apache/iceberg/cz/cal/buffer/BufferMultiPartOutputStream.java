/*
 * Stages each multipart upload part in a reusable in-memory Buffer. nextTagOutputStream takes a
 * buffer from a bounded pool and records it by part id. getTagInputStream removes that record and
 * exposes the buffer's bytes for reading. Releasing that input stream resets the buffer, whose
 * callback offers it back to the pool. At most maxBufferNum buffers are created, so writers wait
 * while every buffer is in use.
 */
package cz.elritec.org.apache.iceberg.cz.cal.buffer;

import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoreProperties;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;
import com.elveria.cal.spi.objectstorage.PartTagOutputStream;

import cz.elritec.org.apache.iceberg.cz.ElveRiaProperties;
import cz.elritec.org.apache.iceberg.cz.cal.CALObject;
import cz.elritec.org.apache.iceberg.cz.cal.MultiPartOutputStream;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * PartTagStream I/O.
 */
public class BufferMultiPartOutputStream extends MultiPartOutputStream {
    private final Map<Integer, Buffer> bufferIndexMap;
    private final BlockingQueue<Buffer> bufferPools;
    private final int maxBufferNum;
    private final int bufferCapacity;
    /**
     * Count of Buffers created so far; it never decreases, since released buffers go back to the
     * pool instead of being dropped.
     */
    private int activeNum;

    public BufferMultiPartOutputStream(ObjectStorageClient client,
                                       CALObject calObject,
                                       ElveRiaProperties properties) {
        super(client, calObject, properties);
        this.maxBufferNum = Integer.parseInt((String) properties.getProperties().getOrDefault("cz.fs.object.store.multipart.buffer.num",
                ObjectStoreProperties.DEFAULT_MULTIPART_BUFFER_NUM));
        this.bufferIndexMap = new ConcurrentHashMap<>(maxBufferNum);
        this.bufferPools = new LinkedBlockingQueue<>(maxBufferNum);
        this.bufferCapacity = Integer.parseInt((String) properties.getProperties().getOrDefault("cz.fs.object.store.multipart.buffer.capacity",
                ObjectStoreProperties.DEFAULT_MULTIPART_BUFFER_CAPACITY));
        this.activeNum = 0;
        LOG.info("use buffer with bufferCapacity: {} maxBufferNum: {}", bufferCapacity, maxBufferNum);
    }

    @Override
    protected PartTagOutputStream nextTagOutputStream(int partId) throws IOException {
        // A new buffer is created only when none is free and the cap is not reached; e.g. with
        // maxBufferNum 2, parts 1 and 2 each create one, and part 3 blocks in take until one of
        // them is released.
        if (bufferPools.isEmpty() && activeNum < maxBufferNum) {
            Buffer buffer = new Buffer(bufferCapacity, bufferPools::offer);
            activeNum++;
            bufferPools.offer(buffer);
        }

        Buffer buffer = null;
        try {
            buffer = this.bufferPools.take();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        buffer.setId(partId);
        bufferIndexMap.put(partId, buffer);
        return buffer.toOutput();
    }

    @Override
    protected PartTagInputStream getTagInputStream(int partId) throws IOException {
        // Removing the entry leaves the map holding only parts not yet handed over for reading.
        Buffer buffer = bufferIndexMap.remove(partId);
        return buffer.toInput();
    }

    @Override
    protected void cleanUp() throws IOException {
        bufferPools.clear();
        bufferIndexMap.clear();
    }
}
