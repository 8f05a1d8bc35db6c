package cz.elritec.org.apache.iceberg.cz.cal.buffer;

import com.elveria.cal.spi.objectstorage.PartTagOutputStream;

/**
 * Writes a part into its buffer. The bytes stay there until the part's input is released.
 */
public class BufferPartTagOutputStream extends PartTagOutputStream {
    private final ByteBuffer byteBuffer;

    protected BufferPartTagOutputStream(Buffer buffer) {
        super(buffer.getId(), null);
        this.byteBuffer = buffer.getByteBuffer();
    }

    @Override
    public boolean available(int size) {
        return byteBuffer.available(size);
    }

    @Override
    public void write(int b) {
        byteBuffer.write(null, b, 1);
    }

    @Override
    public void write(byte[] bytes, int off, int len) {
        byteBuffer.write(bytes, off, len);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
