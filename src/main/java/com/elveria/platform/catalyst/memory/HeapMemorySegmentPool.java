package com.elveria.platform.catalyst.memory;

import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Heap segments shared by all rows of the process. Sizes are rounded up to a power of two; freed
 * segments are kept for reuse while the idle ones stay within the pool's budget. The budget is a
 * factor of the JVM's maximum heap, set by init.
 */
public enum HeapMemorySegmentPool {
    ON_HEAP;

    private static final int MIN_SEGMENT_SIZE = 64;

    private volatile long maxPoolBytes = (long) (Runtime.getRuntime().maxMemory() * 0.4D);
    /** Bytes of the segments handed out and not yet freed. */
    private final AtomicLong usedBytes = new AtomicLong();
    /** Bytes of the freed segments kept for reuse. */
    private final AtomicLong idleBytes = new AtomicLong();
    private final Map<Integer, Queue<byte[]>> idleSegments = new ConcurrentHashMap<>();

    public void init(double factor) {
        this.maxPoolBytes = (long) (Runtime.getRuntime().maxMemory() * factor);
    }

    /**
     * Whether handing out a segment of this size would take the pool past its budget.
     */
    public boolean isExhausted(int size) {
        return usedBytes.get() + segmentSize(size) > maxPoolBytes;
    }

    public long getUsedBytes() {
        return usedBytes.get();
    }

    public MemorySegment allocate(int size) {
        int segmentSize = segmentSize(size);
        Queue<byte[]> idle = idleSegments.get(segmentSize);
        byte[] memory = idle == null ? null : idle.poll();
        if (memory != null) {
            idleBytes.addAndGet(-segmentSize);
        } else {
            memory = new byte[segmentSize];
        }
        usedBytes.addAndGet(segmentSize);
        return new MemorySegment(memory);
    }

    public void free(MemorySegment segment) {
        if (segment == null || segment.freed) {
            return;
        }
        segment.freed = true;
        int segmentSize = segment.size();
        usedBytes.addAndGet(-segmentSize);
        if (idleBytes.addAndGet(segmentSize) <= maxPoolBytes) {
            idleSegments.computeIfAbsent(segmentSize, k -> new ConcurrentLinkedQueue<>()).offer(segment.getHeapMemory());
        } else {
            idleBytes.addAndGet(-segmentSize);
        }
    }

    private static int segmentSize(int size) {
        if (size <= MIN_SEGMENT_SIZE) {
            return MIN_SEGMENT_SIZE;
        }
        return Integer.highestOneBit(size - 1) << 1;
    }
}
