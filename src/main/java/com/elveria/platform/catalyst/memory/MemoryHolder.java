package com.elveria.platform.catalyst.memory;

import java.io.Flushable;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Gives out and takes back the memory that binary rows are written into.
 */
public interface MemoryHolder {

    /** Rows are kept as objects: segments are plain heap arrays, nothing is tracked. */
    MemoryHolder NOOP_MEMORY_HOLDER = new MemoryHolder() {
        @Override
        public boolean memorySupport() {
            return false;
        }

        @Override
        public MemorySegment allocate(int size) {
            return new MemorySegment(new byte[size]);
        }

        @Override
        public void free(MemorySegment[] segments) {
        }
    };

    boolean memorySupport();

    MemorySegment allocate(int size);

    void free(MemorySegment[] segments);

    /**
     * Takes the segments from HeapMemorySegmentPool.ON_HEAP. When the pool is over its budget, the
     * session is flushed first, so that the rows it buffers are sent and give their memory back.
     */
    class TrackMemoryHolder implements MemoryHolder {
        private final Flushable session;

        public TrackMemoryHolder(Flushable session) {
            this.session = session;
        }

        @Override
        public boolean memorySupport() {
            return true;
        }

        @Override
        public MemorySegment allocate(int size) {
            if (HeapMemorySegmentPool.ON_HEAP.isExhausted(size) && session != null) {
                try {
                    session.flush();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return HeapMemorySegmentPool.ON_HEAP.allocate(size);
        }

        @Override
        public void free(MemorySegment[] segments) {
            for (MemorySegment segment : segments) {
                HeapMemorySegmentPool.ON_HEAP.free(segment);
            }
        }
    }
}
