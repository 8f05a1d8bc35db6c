/*
 * Declares the contract for a pool of gRPC channels, each paired with a request stream observer.
 * Callers build the pool from host/port pairs, borrow one slot at a time, check that a slot is
 * still live, and close the pool. ChannelData carries a borrowed slot, and InitCallback turns each
 * newly built channel into its observer.
 */
package com.elveria.platform.connection;

import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.client.RequestStreamObserver;
import com.elveria.platform.util.Pair;

import io.grpc.ManagedChannel;
import scala.Tuple2;

import java.io.IOException;
import java.util.List;

public interface ChannelManager<T> extends ReconnectSupport, CloseableInternal {

    /**
     * Interface fields are implicitly static and final, so this key is a shared constant.
     */
    public static String RPC_CLIENT_STREAM_ID = "stream_id";

    public static class ChannelData<T> {
        public int rpcIndex;
        public Pair<String, Integer> hostPort;
        /**
         * Volatile, so a write to this field on one thread is seen by readers on other threads.
         */
        public volatile RequestStreamObserver<T> streamObserver;

        /**
         * Private, so instances come only from of().
         */
        private ChannelData() {

        }

        public static <T> ChannelData<T> of(int rpcIndex, Pair<String, Integer> hostPort,
                                            RequestStreamObserver<T> streamObserver) {
            ChannelData<T> channelData = new ChannelData<>();
            channelData.rpcIndex = rpcIndex;
            channelData.hostPort = hostPort;
            channelData.streamObserver = streamObserver;
            return channelData;
        }
    }

    public static interface InitCallback<T> {
        /**
         * Returns the observer for the given new channel; the implementation records nothing when
         * the result is null.
         */
        public RequestStreamObserver<T> call(ManagedChannel channel);
    }

    public static class Builder<T> {

        public ChannelManager<T> build() {
            return new ChannelManagerImpl<>();
        }
    }

    boolean buildChannelInternal(ChannelOptions channelOptions, String host, Integer port, InitCallback<T> callback);

    boolean buildChannelInternal(ChannelOptions channelOptions, List<Tuple2<String, Integer>> hostPort, InitCallback<T> callback);

    void rebuildChannels(ChannelOptions channelOptions, List<Tuple2<String, Integer>> hostPort, InitCallback<T> callback);

    ChannelData<T> getChannel() throws IOException;

    ChannelData<T> validChannelActiveWithMaxRetry(ChannelData<T> channelData, int maxRetry, InitCallback<T> callback) throws IOException;

    void close(long wait_time_ms) throws IOException;
}
