/*
 * Copies a client-side channel file description into the service's ChannelFileMeta protobuf
 * message and stamps it with the caller's channel id.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.client.ChannelFile;

import cz.calvadex.common_api.StreamingPipeServiceOuterClass;

public class ChannelFileConvertor {

    public static StreamingPipeServiceOuterClass.ChannelFileMeta convert(ChannelFile channelFile, long channelId) {
        StreamingPipeServiceOuterClass.ChannelFileMeta.Builder builder = StreamingPipeServiceOuterClass.ChannelFileMeta.newBuilder();
        builder.setPath(channelFile.getPath());
        builder.setStartRowId(channelFile.getStartRowId());
        builder.setEndRowId(channelFile.getEndRowId());
        builder.setSize(channelFile.getFileSize());
        builder.setRowCount(channelFile.getRowCount());
        // The channel id comes from the caller, not from the file, so every file in one commit
        // batch gets the same channel.
        builder.setChannelId(channelId);
        return builder.build();
    }
}
