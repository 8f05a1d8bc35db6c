/*
 * Wraps a gRPC request observer and its channel so a stream can be swapped, cancelled or shut down
 * while other holders keep a reference to this object. Callers retain before handing it out, and
 * each onNext releases once in a finally block, so refCnt counts sends still pending.
 * replaceWithNew swaps the channel and both observers in place, and the volatile fields make that
 * swap visible to senders on other threads.
 */
package com.elveria.platform.client;

import io.grpc.ManagedChannel;
import io.grpc.stub.ClientCallStreamObserver;
import io.grpc.stub.StreamObserver;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RequestStreamObserver over a request observer of a gRPC stub. getChannel retains it, and each
 * sent request releases that reference. With a null request observer it only holds the channel,
 * as the controller proxies use it.
 */
public class ReferenceCountedStreamObserver<T> implements RequestStreamObserver<T> {
    private static final Logger LOG = LoggerFactory.getLogger(ReferenceCountedStreamObserver.class);

    private volatile ManagedChannel channel;
    private volatile StreamObserver<T> requestObserver;
    private volatile StreamObserver<?> responseObserver;
    /**
     * Starts at zero; only retain, release and onNext change it, and replaceWithNew leaves it
     * untouched.
     */
    private final AtomicInteger refCnt = new AtomicInteger(0);

    public ReferenceCountedStreamObserver(ManagedChannel channel,
                                          StreamObserver<T> requestObserver,
                                          StreamObserver<?> responseObserver) {
        this.channel = channel;
        this.requestObserver = requestObserver;
        this.responseObserver = responseObserver;
    }

    @Override
    public ManagedChannel getChannel() {
        return channel;
    }

    @Override
    public void retain() {
        refCnt.incrementAndGet();
    }

    @Override
    public void release() {
        refCnt.decrementAndGet();
    }

    @Override
    public int refCnt() {
        return refCnt.get();
    }

    @Override
    public void onNext(T value) {
        // The release runs even when the send throws, so a failed send does not leave the count
        // raised.
        try {
            requestObserver.onNext(value);
        } finally {
            release();
        }
    }

    @Override
    public void onError(Throwable t) {
        if (requestObserver != null) {
            requestObserver.onError(t);
        }
    }

    @Override
    public void onCompleted() {
        if (requestObserver != null) {
            requestObserver.onCompleted();
        }
    }

    @Override
    public void onCancel() {
        cancelStream();
        channel.shutdownNow();
    }

    @Override
    public void onCancel(long waitTimeMs) {
        cancelStream();
        channel.shutdownNow();
        awaitTermination(waitTimeMs);
    }

    @Override
    public void onCompleted(long waitTimeMs) {
        // A failing onCompleted is only logged, so the channel is still shut down; shutdown lets
        // pending calls finish, and shutdownNow follows if they have not finished within
        // waitTimeMs.
        try {
            onCompleted();
        } catch (Throwable t) {
            LOG.warn("complete request stream failed.", t);
        }
        channel.shutdown();
        if (!awaitTermination(waitTimeMs)) {
            channel.shutdownNow();
        }
    }

    @Override
    public synchronized void replaceWithNew(RequestStreamObserver<T> newObserver) {
        // Any other RequestStreamObserver implementation fails this cast with ClassCastException.
        ReferenceCountedStreamObserver<T> other = (ReferenceCountedStreamObserver<T>) newObserver;
        this.channel = other.channel;
        this.requestObserver = other.requestObserver;
        this.responseObserver = other.responseObserver;
    }

    private void cancelStream() {
        // Only a ClientCallStreamObserver can be cancelled; any other observer is left to the
        // channel shutdown that follows.
        if (requestObserver instanceof ClientCallStreamObserver) {
            ((ClientCallStreamObserver<T>) requestObserver).cancel("request stream cancelled.", null);
        }
    }

    private boolean awaitTermination(long waitTimeMs) {
        try {
            return channel.awaitTermination(waitTimeMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    @Override
    public String toString() {
        return "ReferenceCountedStreamObserver{" +
                "channel=" + channel +
                ", refCnt=" + refCnt +
                '}';
    }
}
