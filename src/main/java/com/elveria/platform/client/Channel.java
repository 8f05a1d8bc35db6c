/*
 * Holds one channel's metadata, temporary-directory token and schema messages, fixed at
 * construction, together with a mutable last-commit time in seconds.
 */
package com.elveria.platform.client;

import cz.calvadex.common_api.StreamingPipeServiceOuterClass;

public class Channel {
    private StreamingPipeServiceOuterClass.ChannelMeta channelMeta;
    private StreamingPipeServiceOuterClass.ChannelTempDirToken channelTempDirToken;
    private StreamingPipeServiceOuterClass.StreamSchema schema;

    /**
     * Zero until updateLastCommitTime is first called.
     */
    private long lastCommitTime = 0;

    public Channel(
            StreamingPipeServiceOuterClass.ChannelMeta channelMeta,
            StreamingPipeServiceOuterClass.ChannelTempDirToken channelTempDirToken,
            StreamingPipeServiceOuterClass.StreamSchema schema) {
        this.channelMeta = channelMeta;
        this.channelTempDirToken = channelTempDirToken;
        this.schema = schema;
    }

    public StreamingPipeServiceOuterClass.ChannelMeta getChannelMeta() {
        return channelMeta;
    }

    public StreamingPipeServiceOuterClass.ChannelTempDirToken getChannelTempDirToken() {
        return channelTempDirToken;
    }

    public StreamingPipeServiceOuterClass.StreamSchema getSchema() {
        return schema;
    }

    public long getLastCommitTime() {
        return lastCommitTime;
    }

    public void updateLastCommitTime() {
        // Integer division truncates milliseconds to whole epoch seconds: 12,345,678 ms becomes
        // 12,345.
        lastCommitTime = System.currentTimeMillis() / 1000;
    }
}
