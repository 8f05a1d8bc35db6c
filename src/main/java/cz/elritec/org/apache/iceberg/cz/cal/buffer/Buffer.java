/*
 * Wraps a fixed-size ByteBuffer with a part id and a release callback, letting one block of memory
 * serve part after part.
 */
package cz.elritec.org.apache.iceberg.cz.cal.buffer;

import com.elveria.cal.spi.objectstorage.PartTagInputStream;
import com.elveria.cal.spi.objectstorage.PartTagOutputStream;

import java.util.function.Consumer;

/**
 * PartTagStream I/O.
 */
public class Buffer {
    private final ByteBuffer byteBuffer;
    private final Consumer<Buffer> consumer;
    private volatile Integer id;

    protected Buffer(int capacity, Consumer<Buffer> consumer) {
        this.byteBuffer = new ByteBuffer(capacity);
        this.consumer = consumer;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public ByteBuffer getByteBuffer() {
        return byteBuffer;
    }

    public PartTagInputStream toInput() {
        return new BufferPartTagInputStream(this);
    }

    public PartTagOutputStream toOutput() {
        return new BufferPartTagOutputStream(this);
    }

    /**
     * Acts only while an id is set, so a repeated call neither clears the bytes nor passes the
     * buffer to the consumer twice.
     */
    public void reset() {
        if (this.id != null) {
            this.id = null;
            this.byteBuffer.reset();
            this.consumer.accept(this);
        }
    }
}
