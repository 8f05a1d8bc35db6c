package com.elveria.stub;

import com.google.protobuf.util.JsonFormat;

import cz.calvadex.FieldSchema;
import cz.calvadex.FileSystem;
import cz.calvadex.ObjectIdentifier;
import cz.calvadex.ServiceCommon;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.ChannelFileMeta;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.ChannelMeta;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.ChannelTempDirToken;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.CommitFileResponse;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.CreateChannelResponse;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.DeleteChannelResponse;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.GetChannelResponse;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.ListChannelResponse;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamSchema;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeRequest;
import cz.calvadex.common_api.StreamingPipeServiceOuterClass.StreamingPipeResponse;

import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Stand-in for the lakehouse streaming-pipe requests (not the real service). Channels are kept in
 * memory per table; a channel's location is a folder of the object-store stand-in (scheme oss), its
 * temporary credentials are not checked, its schema is read from the H2 table, and a commit loads
 * the committed files into the H2 table. Errors answer a non-empty errorCode.
 */
final class StreamingPipeChannels {

  static final String BUCKET = "pipe";

  private static final Pattern IDENTIFIERS = Pattern.compile("\\w+\\.\\w+");

  private final LakehouseServer lakehouse;
  private final String objectStoreEndpoint;
  private final Path objectStoreRoot;
  private final AtomicLong nextChannelId = new AtomicLong(1);
  private final Map<String, Map<Long, ChannelMeta>> channels = new ConcurrentHashMap<>();

  StreamingPipeChannels(LakehouseServer lakehouse, int objectStorePort, Path objectStoreRoot) {
    this.lakehouse = lakehouse;
    this.objectStoreEndpoint = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + objectStorePort;
    this.objectStoreRoot = objectStoreRoot;
  }

  /**
   * Answers one StreamingPipeRequest, given and returned as protobuf JSON.
   */
  public String handle(String body) throws Exception {
    StreamingPipeRequest.Builder request = StreamingPipeRequest.newBuilder();
    JsonFormat.parser().ignoringUnknownFields().merge(body, request);
    StreamingPipeResponse.Builder response = StreamingPipeResponse.newBuilder();
    switch (request.getRequestCase()) {
      case CREATE_CHANNEL_REQUEST: {
        CreateChannelResponse.Builder create = response.getCreateChannelResponseBuilder();
        ObjectIdentifier tableId = request.getCreateChannelRequest().getTableId();
        try {
          StreamSchema schema = schema(tableId);
          long channelId = nextChannelId.getAndIncrement();
          ChannelMeta meta = ChannelMeta.newBuilder()
              .setChannelId(channelId)
              .setFileFormat(request.getCreateChannelRequest().getFileFormat())
              .setLocation("oss://" + BUCKET + "/" + String.join("/", tableId.getNamespaceList()) + "/"
                  + tableId.getName() + "/channel_" + channelId)
              .build();
          channels.computeIfAbsent(key(tableId), k -> new ConcurrentHashMap<>()).put(channelId, meta);
          create.setChannelMeta(meta).setTempDirToken(token()).setSchema(schema);
        } catch (Exception e) {
          create.setRespStatus(error("CREATE_CHANNEL_FAILED", e));
        }
        break;
      }
      case LIST_CHANNEL_REQUEST: {
        Map<Long, ChannelMeta> tableChannels = channels.getOrDefault(key(request.getListChannelRequest().getTableId()), Map.of());
        response.getListChannelResponseBuilder().addAllChannelMeta(tableChannels.values());
        break;
      }
      case GET_CHANNEL_REQUEST: {
        GetChannelResponse.Builder get = response.getGetChannelResponseBuilder();
        ObjectIdentifier tableId = request.getGetChannelRequest().getTableId();
        try {
          ChannelMeta meta = channel(tableId, request.getGetChannelRequest().getChannelId());
          get.setChannelMeta(meta).setTempDirToken(token()).setSchema(schema(tableId));
        } catch (Exception e) {
          get.setRespStatus(error("GET_CHANNEL_FAILED", e));
        }
        break;
      }
      case DELETE_CHANNEL_REQUEST: {
        DeleteChannelResponse.Builder delete = response.getDeleteChannelResponseBuilder();
        ObjectIdentifier tableId = request.getDeleteChannelRequest().getTableId();
        if (request.getDeleteChannelRequest().getDeleteAll()) {
          channels.remove(key(tableId));
        } else {
          try {
            channel(tableId, request.getDeleteChannelRequest().getChannelId());
            channels.get(key(tableId)).remove(request.getDeleteChannelRequest().getChannelId());
          } catch (Exception e) {
            delete.setRespStatus(error("DELETE_CHANNEL_FAILED", e));
          }
        }
        break;
      }
      case COMMIT_FILE_REQUEST: {
        CommitFileResponse.Builder commit = response.getCommitFileResponseBuilder();
        ObjectIdentifier tableId = request.getCommitFileRequest().getTableId();
        try {
          ChannelMeta meta = channel(tableId, request.getCommitFileRequest().getChannelId());
          load(tableId, meta, request.getCommitFileRequest().getFileMetaListList());
        } catch (Exception e) {
          commit.setRespStatus(error("COMMIT_FILE_FAILED", e));
        }
        break;
      }
      default:
        throw new IllegalArgumentException("No streaming pipe request in " + body);
    }
    return JsonFormat.printer().print(response);
  }

  private static String key(ObjectIdentifier tableId) {
    return String.join(".", tableId.getNamespaceList()) + "." + tableId.getName();
  }

  private ChannelMeta channel(ObjectIdentifier tableId, long channelId) {
    ChannelMeta meta = channels.getOrDefault(key(tableId), Map.of()).get(channelId);
    if (meta == null) {
      throw new IllegalArgumentException("Channel " + channelId + " of " + key(tableId) + " not found");
    }
    return meta;
  }

  private ChannelTempDirToken token() {
    return ChannelTempDirToken.newBuilder()
        .setFileSystem(FileSystem.FileSystemType.OSS)
        .setStsAkId("standin")
        .setStsAkSecret("standin")
        .setStsToken("standin")
        .setEndpoint(objectStoreEndpoint)
        .build();
  }

  private static ServiceCommon.ResponseStatus error(String errorCode, Exception e) {
    return ServiceCommon.ResponseStatus.newBuilder().setErrorCode(errorCode).setErrorMsg(String.valueOf(e.getMessage())).build();
  }

  /**
   * The columns of the H2 table, in order, with their lakehouse types.
   */
  private StreamSchema schema(ObjectIdentifier tableId) throws SQLException {
    StreamSchema.Builder schema = StreamSchema.newBuilder();
    try (Connection connection = lakehouse.connect();
         Statement statement = connection.createStatement();
         ResultSet empty = statement.executeQuery("SELECT * FROM " + table(tableId) + " WHERE 1 = 0")) {
      ResultSetMetaData metaData = empty.getMetaData();
      for (int i = 1; i <= metaData.getColumnCount(); i++) {
        schema.addFields(FieldSchema.newBuilder().setName(metaData.getColumnName(i))
            .setType(lakehouse.columnType(metaData, i).toBuilder().setFieldId(i)
                .setNullable(metaData.isNullable(i) != ResultSetMetaData.columnNoNulls)));
      }
    }
    return schema.build();
  }

  /**
   * The H2 name of the table: its schema (the last namespace) and name.
   */
  private static String table(ObjectIdentifier tableId) {
    String table = tableId.getNamespace(tableId.getNamespaceCount() - 1) + "." + tableId.getName();
    if (!IDENTIFIERS.matcher(table).matches()) {
      throw new IllegalArgumentException("Invalid table name: " + table);
    }
    return table;
  }

  private void load(ObjectIdentifier tableId, ChannelMeta meta, List<ChannelFileMeta> files) throws Exception {
    List<Path> localFiles = new ArrayList<>();
    for (ChannelFileMeta file : files) {
      if (!file.getPath().startsWith(meta.getLocation() + "/")) {
        throw new IllegalArgumentException("File " + file.getPath() + " is not under " + meta.getLocation());
      }
      Path local = objectStoreRoot.resolve(file.getPath().substring("oss://".length()));
      if (!Files.isRegularFile(local)) {
        throw new IllegalArgumentException("File " + file.getPath() + " not found");
      }
      localFiles.add(local);
    }
    try (Connection connection = lakehouse.connect()) {
      TableVolumeStatements.loadFiles(connection, table(tableId), null, localFiles, meta.getFileFormat().name());
    }
  }
}
