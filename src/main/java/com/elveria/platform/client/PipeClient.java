/*
 * Client for a streaming pipe: creates, lists, looks up and deletes channels, opens a writer on a
 * channel and commits the files that writer produced; instances come from the builder that
 * getBuilder returns.
 */
package com.elveria.platform.client;

import com.elveria.platform.client.impl.PipeClientImpl;

import java.io.IOException;
import java.util.List;

public interface PipeClient extends CloseableInternal {

    static PipeClientBuilder getBuilder() {
        return PipeClientImpl.getBuilder();
    }

    Channel createChannel() throws Exception;

    List<Channel> listChannel() throws Exception;

    Channel getChannel(long channelId) throws Exception;

    void deleteChannel(long channelId) throws Exception;

    void deleteAllChannel() throws Exception;

    void commitFiles(Channel channel, List<ChannelFile> fileList) throws Exception;

    StreamingPipeWriter openWriter(Channel channel) throws Exception;

    @Override
    void close(long timeoutMilliseconds) throws IOException;
}
