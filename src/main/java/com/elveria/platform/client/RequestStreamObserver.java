package com.elveria.platform.client;

import io.grpc.ManagedChannel;
import io.grpc.stub.StreamObserver;

/**
 * Request side of a worker stream together with the channel it runs on. The reference count tells
 * a retired observer still in use from one that may be cancelled.
 */
public interface RequestStreamObserver<T> extends StreamObserver<T> {

    ManagedChannel getChannel();

    void retain();

    void release();

    int refCnt();

    /**
     * Cancels the stream and shuts the channel down at once.
     */
    void onCancel();

    /**
     * Cancels the stream and waits up to waitTimeMs for the channel to terminate.
     */
    void onCancel(long waitTimeMs);

    /**
     * Completes the stream and waits up to waitTimeMs for the channel to terminate.
     */
    void onCompleted(long waitTimeMs);

    /**
     * Takes over the channel and stream of newObserver, so holders of this one send on the new
     * channel.
     */
    void replaceWithNew(RequestStreamObserver<T> newObserver);
}
