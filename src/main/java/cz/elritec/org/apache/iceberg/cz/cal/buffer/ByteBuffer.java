/*
 * Append-only byte array of fixed size that tracks how many bytes have been written; reset rewinds
 * the count without clearing the array.
 */
package cz.elritec.org.apache.iceberg.cz.cal.buffer;

public class ByteBuffer {
    private final byte[] buffer;
    private int currentNumberOfBytes;

    protected ByteBuffer(int size) {
        this.buffer = new byte[size];
        this.currentNumberOfBytes = 0;
    }

    public void write(byte[] bytes, int offset, int len) {
        // The space check runs before any copy, so a write that would overflow changes nothing;
        // e.g. with capacity 8 and 6 bytes held, a 3-byte write throws.
        if (currentNumberOfBytes + len > buffer.length) {
            throw new IllegalStateException("No space available");
        }
        if (bytes == null) {
            buffer[currentNumberOfBytes] = (byte) offset;
        } else {
            System.arraycopy(bytes, offset, buffer, currentNumberOfBytes, len);
        }
        currentNumberOfBytes += len;
    }

    public boolean available(int size) {
        return currentNumberOfBytes + size <= buffer.length;
    }

    public byte[] getBytes() {
        return buffer;
    }

    public int getLength() {
        return currentNumberOfBytes;
    }

    public void reset() {
        this.currentNumberOfBytes = 0;
    }
}
