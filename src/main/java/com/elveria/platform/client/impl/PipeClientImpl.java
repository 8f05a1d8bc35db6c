/*
 * Implements the pipe client on a lakehouse connection: it manages channels on the streaming-pipe
 * service and commits files written through them. Each channel operation goes through a private
 * request method, which builds a JSON request with StreamingPipeRequestHelper, sends it through
 * lakehouseClient.streamingPipe and throws when the response status carries an error code. The
 * constructor sets the shared context, connection and client once, either taken from a supplied
 * connection or created from the service address and properties. commitFiles enforces a minimal
 * interval between commits on a channel, and openWriter passes the channel and properties to a
 * newly opened writer.
 */
package com.elveria.platform.client.impl;

import com.elveria.client.jdbc.core.CZConnectContext;
import com.elveria.client.jdbc.core.CZConnection;
import com.elveria.client.jdbc.core.LakehouseClient;
import com.elveria.client.jdbc.core.LakehouseHttpClient;
import com.elveria.platform.client.Channel;
import com.elveria.platform.client.ChannelFile;
import com.elveria.platform.client.PipeClient;
import com.elveria.platform.client.PipeClientBuilder;
import com.elveria.platform.client.StreamingPipeWriter;
import com.elveria.platform.client.WriterOptions;

import cz.calvadex.common_api.StreamingPipeServiceOuterClass;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class PipeClientImpl implements PipeClient {

    /**
     * Read with getProperty, so only a String value is seen; a value stored as, say, a Long is
     * ignored and the default applies.
     */
    protected static final String MINIMAL_COMMIT_INTERVAL_CONFIG = "cz.streaming.pipe.minimal.commit.interval";
    private String serviceAddress;
    private String workspace;
    private String schema;
    private String table;
    private Properties properties;
    private CZConnectContext context;
    private CZConnection connection;
    private LakehouseClient lakehouseClient;
    /**
     * In seconds; commitFiles compares it with the whole seconds elapsed since the channel's last
     * commit.
     */
    private long minimalCommitInterval = 15L;

    public PipeClientImpl(String workspace, String schema, String table, String serviceAddress, Properties properties,
                          Connection connection) {
        this.workspace = workspace;
        this.schema = schema;
        this.table = table;
        this.serviceAddress = serviceAddress;
        this.properties = properties;
        // A non-numeric value makes Long.valueOf throw NumberFormatException and construction
        // fails; a missing or empty value keeps the 15-second default.
        String minimalCommitIntervalValue = properties.getProperty(MINIMAL_COMMIT_INTERVAL_CONFIG);
        if (minimalCommitIntervalValue != null && !minimalCommitIntervalValue.isEmpty()) {
            this.minimalCommitInterval = Long.valueOf(minimalCommitIntervalValue);
        }
        // A supplied connection must be a CZConnection or the cast throws ClassCastException; its
        // context and lakehouse client are reused, and serviceAddress is then not read.
        if (connection != null) {
            this.connection = (CZConnection) connection;
            this.context = this.connection.getConnectContext();
            this.lakehouseClient = context.lakehouseClient();
        } else {
            // Without a connection, the service address and properties are parsed into a new
            // context; a parse failure is rethrown as an unchecked RuntimeException wrapping the
            // SQLException.
            try {
                this.context = CZConnectContext.parse(this.serviceAddress, this.properties);
                this.connection = new CZConnection(context);
                this.lakehouseClient = new LakehouseHttpClient();
            } catch (SQLException exp) {
                throw new RuntimeException(exp);
            }
        }
    }

    public static PipeClientBuilder getBuilder() {
        return new PipeClientBuilderImpl();
    }

    @Override
    public Channel createChannel() throws Exception {
        StreamingPipeServiceOuterClass.CreateChannelResponse response = createChannelRequest();
        // The create response supplies the channel metadata, temp directory token and schema, and
        // all three go into the returned Channel.
        return new Channel(
            response.getChannelMeta(),
            response.getTempDirToken(),
            response.getSchema()
        );
    }

    @Override
    public List<Channel> listChannel() throws Exception {
        List<Channel> channelList = new ArrayList<>();
        StreamingPipeServiceOuterClass.ListChannelResponse response = listChannelRequest();
        // Listed channels carry only metadata: token and schema are passed as null, unlike in
        // createChannel and getChannel.
        response.getChannelMetaList().stream().forEach(meta ->
            channelList.add(
                new Channel(
                    meta,
                    null,
                    null
                )
            )
        );
        return channelList;
    }

    @Override
    public Channel getChannel(long channelId) throws Exception {
        StreamingPipeServiceOuterClass.GetChannelResponse response = getChannelRequest(channelId);
        return new Channel(
            response.getChannelMeta(),
            response.getTempDirToken(),
            response.getSchema()
        );
    }

    @Override
    public void deleteChannel(long channelId) throws Exception {
        deleteChannelRequest(channelId, false);
    }

    @Override
    public void deleteAllChannel() throws Exception {
        // The 0 is never sent as an id: with deleteAll true, the helper sets only the delete-all
        // flag.
        deleteChannelRequest(0, true);
    }

    @Override
    public void commitFiles(Channel channel, List<ChannelFile> fileList) throws Exception {
        // Whole seconds since the epoch, compared with the channel's last commit time; e.g. a last
        // commit at 1000, now 1010 and the default 15 gives 10 < 15, so the commit is refused
        // before the service is contacted.
        long cur = System.currentTimeMillis() / 1000;
        if (cur - channel.getLastCommitTime() < minimalCommitInterval) {
            throw new RuntimeException(
                "Minimal commit interval is:" + minimalCommitInterval + " seconds, last commit time:" + channel.getLastCommitTime());
        }
        List<StreamingPipeServiceOuterClass.ChannelFileMeta> fileMetaList = new ArrayList<>();
        long channelId = channel.getChannelMeta().getChannelId();
        // Every file is stamped with this channel's id, so one call commits files to this channel
        // only.
        fileList.stream().forEach(file ->
            fileMetaList.add(ChannelFileConvertor.convert(file, channelId))
        );
        commitFileRequest(channelId, fileMetaList);
        // Runs only after commitFileRequest returns without throwing, so a failed commit does not
        // start a new interval.
        channel.updateLastCommitTime();
    }

    @Override
    public StreamingPipeWriter openWriter(Channel channel) throws Exception {
        WriterOptions writerOptions = new WriterOptions(channel, properties);
        // The writer is opened before it is returned; if open throws, the exception propagates and
        // the caller gets no writer.
        StreamingPipeWriter streamingPipeWriter = new StreamingPipeWriterImpl<>(workspace, schema, table, writerOptions);
        streamingPipeWriter.open();
        return streamingPipeWriter;
    }

    @Override
    public void close(long wait_time_ms) throws IOException {

    }

    private StreamingPipeServiceOuterClass.CreateChannelResponse createChannelRequest() throws Exception {
        String request = StreamingPipeRequestHelper.constructCreateChannelRequest(
            context.getInstanceId(),
            workspace,
            schema,
            table);

        // Each call reads its own response type out of the generic streamingPipe reply; a
        // non-empty error code means failure, and the whole status becomes the exception message.
        StreamingPipeServiceOuterClass.CreateChannelResponse response = lakehouseClient.streamingPipe(request, context).getCreateChannelResponse();
        if (!response.getRespStatus().getErrorCode().isEmpty()) {
            throw new RuntimeException(response.getRespStatus().toString());
        }
        return response;
    }

    private StreamingPipeServiceOuterClass.ListChannelResponse listChannelRequest() throws Exception {
        String request = StreamingPipeRequestHelper.constructListChannelRequest(
            context.getInstanceId(),
            workspace,
            schema,
            table);

        StreamingPipeServiceOuterClass.ListChannelResponse response = lakehouseClient.streamingPipe(request, context).getListChannelResponse();
        if (!response.getRespStatus().getErrorCode().isEmpty()) {
            throw new RuntimeException(response.getRespStatus().toString());
        }
        return response;
    }

    private StreamingPipeServiceOuterClass.GetChannelResponse getChannelRequest(long channelId) throws Exception {
        String request = StreamingPipeRequestHelper.constructGetChannelRequest(
            context.getInstanceId(),
            workspace,
            schema,
            table,
            channelId);

        StreamingPipeServiceOuterClass.GetChannelResponse response = lakehouseClient.streamingPipe(request, context).getGetChannelResponse();
        if (!response.getRespStatus().getErrorCode().isEmpty()) {
            throw new RuntimeException(response.getRespStatus().toString());
        }
        return response;
    }

    private void deleteChannelRequest(long channelId, boolean deleteAll) throws Exception {
        String request = StreamingPipeRequestHelper.constructDeleteChannelRequest(
            context.getInstanceId(),
            workspace,
            schema,
            table,
            channelId,
            deleteAll);

        // Delete and commit return nothing on success, so the error-code check is their only
        // outcome.
        StreamingPipeServiceOuterClass.DeleteChannelResponse response = lakehouseClient.streamingPipe(request, context).getDeleteChannelResponse();
        if (!response.getRespStatus().getErrorCode().isEmpty()) {
            throw new RuntimeException(response.getRespStatus().toString());
        }
    }

    private void commitFileRequest(
        long channelId,
        List<StreamingPipeServiceOuterClass.ChannelFileMeta> fileMetaList) throws Exception {
        String request = StreamingPipeRequestHelper.constructCommitFileRequest(
            context.getInstanceId(),
            workspace,
            schema,
            table,
            channelId,
            fileMetaList);

        StreamingPipeServiceOuterClass.CommitFileResponse response = lakehouseClient.streamingPipe(request, context).getCommitFileResponse();
        if (!response.getRespStatus().getErrorCode().isEmpty()) {
            throw new RuntimeException(response.getRespStatus().toString());
        }
    }
}
