/*
 * Builds the JSON request bodies that PipeClientImpl sends to the streaming-pipe service. Each
 * construct method fills one sub-request inside a StreamingPipeRequest envelope and names the
 * target table through getTableId. It then stamps a fresh random request id and the instance id on
 * the envelope and prints the message with the protobuf JSON printer.
 */
package com.elveria.platform.client.impl;

import cz.calvadex.FileFormatTypeOuterClass;
import cz.calvadex.ObjectIdentifier;
import cz.calvadex.ObjectType;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass;
import com.google.protobuf.util.JsonFormat;

import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StreamingPipeRequestHelper {

    static Logger logger = LoggerFactory.getLogger(StreamingPipeRequestHelper.class);
    private static String userSetAgentInfo = "";

    /**
     * Replaces a single static value shared by all callers in the JVM; the last call wins.
     */
    public static void setAgentInfo(String userSetAgentInfo) {
        StreamingPipeRequestHelper.userSetAgentInfo = userSetAgentInfo;
    }

    /**
     * The namespace is ordered workspace first, schema second; e.g. (ws, sales, orders) gives
     * namespace [ws, sales], type TABLE and name orders.
     */
    public static ObjectIdentifier getTableId(String workspace, String schema, String table,
                                              long instanceId) {
        ObjectIdentifier.Builder builder = ObjectIdentifier.newBuilder();
        builder.setInstanceId(instanceId);
        builder.addNamespace(workspace);
        builder.addNamespace(schema);
        builder.setType(ObjectType.TABLE);
        builder.setName(table);
        return builder.build();
    }

    public static String constructCreateChannelRequest(long instanceId,
                                                       String workspace,
                                                       String schema,
                                                       String table
    ) throws Exception {
        StreamingPipeServiceOuterClass.StreamingPipeRequest.Builder requestBuilder = StreamingPipeServiceOuterClass.StreamingPipeRequest.newBuilder();

        // Getting the nested builder marks this sub-request as set on the envelope, so fields set
        // through it are part of the envelope when it is built.
        StreamingPipeServiceOuterClass.CreateChannelRequest.Builder createChannelBuilder = requestBuilder.getCreateChannelRequestBuilder();
        createChannelBuilder.setTableId(getTableId(workspace, schema, table, instanceId));
        // The file format is PARQUET for every created channel; no parameter selects another.
        createChannelBuilder.setFileFormat(FileFormatTypeOuterClass.FileFormatType.PARQUET);

        // A new UUID on each call, so identical arguments still produce distinct request ids.
        requestBuilder.setRequestId(UUID.randomUUID().toString());
        requestBuilder.setInstanceId(instanceId);

        // includingDefaultValueFields writes fields holding default values, such as a zero id or a
        // false flag, instead of leaving them out of the JSON.
        return JsonFormat.printer().includingDefaultValueFields().print(requestBuilder.build());
    }

    public static String constructListChannelRequest(long instanceId,
                                                     String workspace,
                                                     String schema,
                                                     String table
    ) throws Exception {
        StreamingPipeServiceOuterClass.StreamingPipeRequest.Builder requestBuilder = StreamingPipeServiceOuterClass.StreamingPipeRequest.newBuilder();

        StreamingPipeServiceOuterClass.ListChannelRequest.Builder listChannelBuilder = requestBuilder.getListChannelRequestBuilder();
        listChannelBuilder.setTableId(getTableId(workspace, schema, table, instanceId));

        requestBuilder.setRequestId(UUID.randomUUID().toString());
        requestBuilder.setInstanceId(instanceId);

        return JsonFormat.printer().includingDefaultValueFields().print(requestBuilder.build());
    }

    public static String constructGetChannelRequest(long instanceId,
                                                    String workspace,
                                                    String schema,
                                                    String table,
                                                    long channelId) throws Exception {
        StreamingPipeServiceOuterClass.StreamingPipeRequest.Builder requestBuilder = StreamingPipeServiceOuterClass.StreamingPipeRequest.newBuilder();

        StreamingPipeServiceOuterClass.GetChannelRequest.Builder getChannelBuilder = requestBuilder.getGetChannelRequestBuilder();
        getChannelBuilder.setTableId(getTableId(workspace, schema, table, instanceId));
        // The channel id is sent as given; nothing here rejects zero or negative ids.
        getChannelBuilder.setChannelId(channelId);

        requestBuilder.setRequestId(UUID.randomUUID().toString());
        requestBuilder.setInstanceId(instanceId);

        return JsonFormat.printer().includingDefaultValueFields().print(requestBuilder.build());
    }

    public static String constructDeleteChannelRequest(long instanceId,
                                                       String workspace,
                                                       String schema,
                                                       String table,
                                                       long channelId,
                                                       boolean deleteAll) throws Exception {
        StreamingPipeServiceOuterClass.StreamingPipeRequest.Builder requestBuilder = StreamingPipeServiceOuterClass.StreamingPipeRequest.newBuilder();

        StreamingPipeServiceOuterClass.DeleteChannelRequest.Builder deleteChannelBuilder = requestBuilder.getDeleteChannelRequestBuilder();
        deleteChannelBuilder.setTableId(getTableId(workspace, schema, table, instanceId));
        // With deleteAll, the channel id is left unset and the argument is ignored, so callers may
        // pass any id; otherwise only that one channel is named.
        if (deleteAll) {
            deleteChannelBuilder.setDeleteAll(true);
        } else {
            deleteChannelBuilder.setChannelId(channelId);
        }

        requestBuilder.setRequestId(UUID.randomUUID().toString());
        requestBuilder.setInstanceId(instanceId);

        return JsonFormat.printer().includingDefaultValueFields().print(requestBuilder.build());
    }

    public static String constructCommitFileRequest(long instanceId,
                                                    String workspace,
                                                    String schema,
                                                    String table,
                                                    long channelId,
                                                    List<StreamingPipeServiceOuterClass.ChannelFileMeta> fileMetaList) throws Exception {
        StreamingPipeServiceOuterClass.StreamingPipeRequest.Builder requestBuilder = StreamingPipeServiceOuterClass.StreamingPipeRequest.newBuilder();

        StreamingPipeServiceOuterClass.CommitFileRequest.Builder commitFileBuilder = requestBuilder.getCommitFileRequestBuilder();
        commitFileBuilder.setTableId(getTableId(workspace, schema, table, instanceId));
        // Appends every meta in list order; an empty list still yields a commit request, just with
        // no files.
        commitFileBuilder.addAllFileMetaList(fileMetaList);
        commitFileBuilder.setChannelId(channelId);

        requestBuilder.setRequestId(UUID.randomUUID().toString());
        requestBuilder.setInstanceId(instanceId);

        return JsonFormat.printer().includingDefaultValueFields().print(requestBuilder.build());
    }

}
