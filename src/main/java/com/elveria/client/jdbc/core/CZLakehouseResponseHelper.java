/*
 * Turns coordinator job responses, given as protobuf messages or JSON text, into JDBC ResultSets,
 * and builds the five-column result sets that report volume file transfers. The JSON entry points
 * parse into protobuf with unknown fields ignored, then all job paths meet in parseJobResult,
 * which rejects failed or cancelled states, reads column metadata and dispatches on the result
 * format to a text, Arrow or CSV builder. Each builder uses an in-memory source when rows come
 * inline, a file-backed source when the location carries entries, and an empty in-memory source
 * otherwise. The volume methods run HTTP downloads or uploads, record one comma-separated row per
 * file, and can merge or flatten such result sets.
 */
package com.elveria.client.jdbc.core;

import com.elveria.client.jdbc.arrow.CZArrowFileResult;
import com.elveria.client.jdbc.arrow.CZArrowResult;
import com.elveria.client.jdbc.arrow.CZArrowResultSet;
import com.elveria.client.jdbc.arrow.CZInMemoryArrowResult;

import cz.calvadex.FieldSchema;
import cz.calvadex.VolumeOuterClass;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.util.JsonFormat;
import org.apache.arrow.memory.RootAllocator;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Paths;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZLakehouseResponseHelper {
  static Logger logger = LoggerFactory.getLogger(CZLakehouseResponseHelper.class);

  /**
   * Rejects any format other than TEXT, ARROW or CSV before building anything, so callers get an
   * SQLException instead of a partial list; otherwise returns one CZColumnMetaData per field in
   * field order, or an empty list when there are no fields.
   */
  public static List<CZColumnMetaData> parseColumnMetaData(
      CoordinatorServiceOuterClass.JobResultSetMetadata metadata) throws SQLException {
    List<CZColumnMetaData> columnMetaDatas = new ArrayList<>(metadata.getFieldsCount());
    if (metadata.getFormat() != CoordinatorServiceOuterClass.ResultFormat.TEXT
        && metadata.getFormat() != CoordinatorServiceOuterClass.ResultFormat.ARROW
        && metadata.getFormat() != CoordinatorServiceOuterClass.ResultFormat.CSV) {
      throw new SQLException("UnsupportedResultFormat: " + metadata.getFormat());
    }
    for (int i = 0; i < metadata.getFieldsCount(); i++) {
      FieldSchema fieldSchema = metadata.getFields(i);
      columnMetaDatas.add(new CZColumnMetaData(fieldSchema));
    }
    return columnMetaDatas;
  }

  /**
   * Merges the JSON into a fresh builder and skips fields the message type does not define;
   * malformed JSON makes the JsonFormat merge throw.
   */
  public static CoordinatorServiceOuterClass.SubmitJobResponse convertToPb(String response)
      throws Exception {
    CoordinatorServiceOuterClass.SubmitJobResponse.Builder respBuilder =
        CoordinatorServiceOuterClass.SubmitJobResponse.newBuilder();
    JsonFormat.parser().ignoringUnknownFields().merge(response, respBuilder);
    CoordinatorServiceOuterClass.SubmitJobResponse resp = respBuilder.build();
    return resp;
  }

  public static ResultSet parseSubmitJobResponse(
      CoordinatorServiceOuterClass.SubmitJobResponse submitJobResponse, Map<String, String> configs)
      throws Exception {
    // Uses a default maxRowSize of 10000 and forwards configs unchanged.
    return parseSubmitJobResponse(submitJobResponse, 10000, configs);
  }

  public static ResultSet parseSubmitJobResponse(
      CoordinatorServiceOuterClass.SubmitJobResponse submitJobResponse,
      int maxRowSize,
      Map<String, String> configs)
      throws Exception {
    return parseJobResult(
        submitJobResponse.getStatus(), submitJobResponse.getResultSet(), maxRowSize, configs);
  }

  /**
   * Returns null when the result set carries no metadata, even for a job in a non-failed state, so
   * callers must handle a null ResultSet; parse time is logged only on the non-null path.
   */
  public static ResultSet parseJobResult(
      CoordinatorServiceOuterClass.JobStatus jobStatus,
      CoordinatorServiceOuterClass.JobResultSet resultSet,
      int maxRowSize,
      Map<String, String> configs)
      throws Exception {
    long startMs = System.currentTimeMillis();
    String state = jobStatus.getState();
    // An empty state counts as failure alongside FAILED, CANCELLING and CANCELLED, and the job's
    // status message becomes the exception text.
    if (state.isEmpty()
        || state.equals("FAILED")
        || state.equals("CANCELLING")
        || state.equals("CANCELLED")) {
      throw new Exception(jobStatus.getMessage());
    }

    CoordinatorServiceOuterClass.JobResultSetMetadata metadata = resultSet.getMetadata();
    List<CZColumnMetaData> columnMetaDatas = new ArrayList<>();
    if (resultSet.hasMetadata()) {
      columnMetaDatas = parseColumnMetaData(metadata);
      ResultSet result;
      // parseColumnMetaData has already limited the format to these three values, so the final
      // else only keeps the chain complete.
      if (metadata.getFormat().equals(CoordinatorServiceOuterClass.ResultFormat.TEXT)) {
        result = parseTextResult(resultSet, columnMetaDatas, maxRowSize);
      } else if (metadata.getFormat().equals(CoordinatorServiceOuterClass.ResultFormat.ARROW)) {
        // Only the Arrow path receives configs and the metadata time zone.
        result = parseArrowResult(resultSet, columnMetaDatas, maxRowSize, configs, metadata.getTimeZone());
      } else if (metadata.getFormat().equals(CoordinatorServiceOuterClass.ResultFormat.CSV)) {
        result = parseCsvResult(resultSet, columnMetaDatas, maxRowSize);
      } else {
        throw new Exception("UnsupportedResultFormat: " + metadata.getFormat());
      }
      logger.info("ParseResultCost(ms): {}", System.currentTimeMillis() - startMs);
      return result;
    }

    return null;
  }

  /**
   * Inline data blocks are decoded as UTF-8, one string per block, and held in memory; otherwise
   * presigned URLs select a file-backed reader; with neither, an empty in-memory result gives a
   * ResultSet with zero rows.
   */
  private static ResultSet parseTextResult(
      CoordinatorServiceOuterClass.JobResultSet resultSet,
      List<CZColumnMetaData> columnMetaDatas,
      int maxRowSize)
      throws Exception {
    CZResult czResult;
    if (resultSet.hasData()) {
      List<String> rawDatas = new ArrayList<>();
      for (int i = 0; i < resultSet.getData().getDataCount(); i++) {
        String decoded = resultSet.getData().getData(i).toStringUtf8();
        rawDatas.add(decoded);
      }
      czResult = new CZInMemoryTextResult(rawDatas, columnMetaDatas, maxRowSize);
    } else if (resultSet.hasLocation()) {
      logger.info("location count: {}", resultSet.getLocation().getPresignedUrlsCount());
      // A location with zero presigned URLs falls back to the empty in-memory result instead of a
      // file reader with nothing to read.
      if (resultSet.getLocation().getPresignedUrlsCount() > 0) {
        czResult = new CZTextFileResult(resultSet.getLocation(), columnMetaDatas, maxRowSize);
      } else {
        czResult = new CZInMemoryTextResult(new ArrayList<>(), columnMetaDatas, maxRowSize);
      }
    } else {
      czResult = new CZInMemoryTextResult(new ArrayList<>(), columnMetaDatas, maxRowSize);
    }
    return new CZTextResultSet(columnMetaDatas, czResult);
  }

  private static ResultSet parseArrowResult(
      CoordinatorServiceOuterClass.JobResultSet resultSet,
      List<CZColumnMetaData> columnMetaDatas,
      int maxRowSize,
      Map<String, String> configs,
      String timezone)
      throws SQLException {
    // The metadata time zone wins; cz.sql.timezone from configs is used only when that zone is
    // null or empty, and configs may be null, as parseSubmitJobResponse(String) passes. Example:
    // empty metadata zone and configs holding cz.sql.timezone=UTC give UTC.
    if ((timezone == null || timezone.isEmpty()) && configs != null && configs.containsKey("cz.sql.timezone")) {
      timezone = configs.get("cz.sql.timezone");
    }
    // A new allocator with no practical limit is created for each call and handed to whichever
    // Arrow source is chosen.
    RootAllocator allocator = new RootAllocator(Long.MAX_VALUE);
    CZArrowResult czArrowResult;
    // Each inline block is copied to its own byte array, keeping block order, for the in-memory
    // Arrow source.
    if (resultSet.hasData()) {
      List<byte[]> blocks = new ArrayList<>();
      Stream<byte[]> temp =
          resultSet.getData().getDataList().stream().map(block -> block.toByteArray());
      temp.forEach(blocks::add);
      czArrowResult = new CZInMemoryArrowResult(blocks, allocator);
    } else if (resultSet.hasLocation()) {
      logger.info("location count: {}", resultSet.getLocation().getPresignedUrlsCount());
      if (resultSet.getLocation().getPresignedUrlsCount() > 0) {
        czArrowResult = new CZArrowFileResult(resultSet.getLocation(), allocator);
      } else {
        czArrowResult = new CZInMemoryArrowResult(new ArrayList<>(), allocator);
      }
    } else {
      czArrowResult = new CZInMemoryArrowResult(new ArrayList<>(), allocator);
    }
    CZArrowResultSet arrowResultSet =
        CZArrowResultSet.fromIterator(columnMetaDatas, czArrowResult, maxRowSize, timezone);
    // The raw JobResultSet is attached so it stays reachable from the returned Arrow result set.
    arrowResultSet.setJobResultSet(resultSet);
    return arrowResultSet;
  }

  /**
   * Follows the text path but tags each source with the CSV file format; the location branch is
   * chosen by location count, while the file-backed source gets the whole location message.
   */
  private static ResultSet parseCsvResult(
      CoordinatorServiceOuterClass.JobResultSet resultSet,
      List<CZColumnMetaData> columnMetaDatas,
      int maxRowSize)
      throws Exception {
    CZResult czResult;
    if (resultSet.hasData()) {
      List<String> rawDatas = new ArrayList<>();
      for (int i = 0; i < resultSet.getData().getDataCount(); i++) {
        String decoded = resultSet.getData().getData(i).toStringUtf8();
        rawDatas.add(decoded);
      }
      czResult =
          new CZInMemoryTextResult(
              rawDatas, columnMetaDatas, maxRowSize, CZLazySimpleSerDe.FileFormat.CSV);
    } else if (resultSet.hasLocation()) {
      logger.info("location count: {}", resultSet.getLocation().getLocationCount());
      if (resultSet.getLocation().getLocationCount() > 0) {
        czResult =
            new CZTextFileResult(
                resultSet.getLocation(), columnMetaDatas, maxRowSize, CZLazySimpleSerDe.FileFormat.CSV);
      } else {
        czResult =
            new CZInMemoryTextResult(
                new ArrayList<>(), columnMetaDatas, maxRowSize, CZLazySimpleSerDe.FileFormat.CSV);
      }
    } else {
      czResult =
          new CZInMemoryTextResult(
              new ArrayList<>(), columnMetaDatas, maxRowSize, CZLazySimpleSerDe.FileFormat.CSV);
    }
    CZTextResultSet result = new CZTextResultSet(columnMetaDatas, czResult);
    // Every presigned URL is also registered on the result set, whichever source was chosen; with
    // no location set the count is zero and nothing is added.
    for (int i = 0; i < resultSet.getLocation().getPresignedUrlsCount(); i++) {
      result.addLocation(
          resultSet.getLocation().getPresignedUrls(i));
    }
    return result;
  }

  public static ResultSet parseSubmitJobResponse(String response) throws Exception {
    // Default maxRowSize of 10000 and no configs, so Arrow results rely only on the metadata time
    // zone.
    return parseSubmitJobResponse(response, 10000);
  }

  public static ResultSet parseSubmitJobResponse(String response, int maxRowSize) throws Exception {
    CoordinatorServiceOuterClass.SubmitJobResponse resp = convertToPb(response);
    // An empty state is rejected here with the whole JSON in the message, whereas parseJobResult
    // would report only the status message.
    if (resp.getStatus().getState().isEmpty()) {
      throw new Exception("Not success: " + response);
    }
    return parseJobResult(resp.getStatus(), resp.getResultSet(), maxRowSize, null);
  }

  public static ResultSet parseGetJobResultResponse(
      String response, boolean useInternalOssEndpoint, boolean useObjectStoreHttps) throws Exception {
    CoordinatorServiceOuterClass.GetJobResultResponse.Builder respBuilder =
        CoordinatorServiceOuterClass.GetJobResultResponse.newBuilder();
    JsonFormat.parser().ignoringUnknownFields().merge(response, respBuilder);
    CoordinatorServiceOuterClass.GetJobResultResponse resp = respBuilder.build();
    if (resp.getStatus().getState().isEmpty()) {
      throw new Exception("Not success: " + response);
    }
    // Passes maxRowSize 0 and null configs to parseJobResult.
    return parseJobResult(resp.getStatus(), resp.getResultSet(),0,null);
  }

  /**
   * Only parses the transfer outcome JSON, unknown fields ignored; no transfer happens here.
   */
  public static VolumeOuterClass.VolumeFileTransferOutcome getVolumeFileTransferOutcome(
      String data) throws InvalidProtocolBufferException {
    VolumeOuterClass.VolumeFileTransferOutcome.Builder respBuilder =
        VolumeOuterClass.VolumeFileTransferOutcome.newBuilder();
    JsonFormat.parser().ignoringUnknownFields().merge(data, respBuilder);
    return respBuilder.build();
  }

  /**
   * For GET, downloads each volume file through its presigned URL into the first local path; for
   * PUT with SUCCESS status, uploads each local path to the presigned URL at the same index. Each
   * file yields a row source,target,size,size,status with SUCCEED or FAILED from the HTTP helper's
   * boolean; any other command, or PUT without SUCCESS, gives an empty result set.
   */
  public static ResultSet genVolumeResultSet(VolumeOuterClass.VolumeFileTransferOutcome outcome)
      throws SQLException, IOException {
    List<String> rawDatas = new ArrayList<>();
    if (outcome.getRequest().getCommand().equalsIgnoreCase("GET")) {

      // Volume names are index-aligned with the ticket's presigned URLs: name i is fetched from
      // URL i.
      String[] volumeFiles = getVolumeFiles(outcome);
      File temp = new File(outcome.getRequest().getLocalPaths(0));
      for (int i = 0; i < volumeFiles.length; i++) {
        File file;
        // A directory target gets each file under its volume name; otherwise every download writes
        // to that one path.
        if (temp.isDirectory()) {
          file = new File(outcome.getRequest().getLocalPaths(0), volumeFiles[i]);
        } else {
          file = temp;
        }
        boolean res = CZUtil.getObjectWithHttp(outcome.getTicket().getPresignedUrls(i), file);
        // Sizes are read after the download, so both size columns hold the local file length,
        // which File.length reports as 0 when the file does not exist.
        String row =
            String.format(
                "%s,%s,%d,%d,%s",
                volumeFiles[i],
                file.getAbsolutePath(),
                file.length(),
                file.length(),
                res ? "SUCCEED" : "FAILED");
        rawDatas.add(row);
      }

    } else if (outcome.getRequest().getCommand().equalsIgnoreCase("PUT")) {
      if (outcome.getStatus() == VolumeOuterClass.VolumeFileTransferOutcome.Status.SUCCESS) {
        String[] localFiles =
            outcome.getRequest().getLocalPathsList().toArray(new String[0]);
        boolean[] bRes = null;
        // Several files go through the async uploader, whose boolean array is read by the same
        // index as localFiles below; one file uses the blocking call.
        if (localFiles.length > 1) {
          logger.info("use async put object for files size {}.", localFiles.length);
          bRes = CZUtil.putObjectWithAsyncHttp(
                  outcome
                      .getTicket()
                      .getPresignedUrlsList()
                      .toArray(new String[0]),
                  localFiles);
        } else {
          bRes = new boolean[localFiles.length];
          for (int i = 0; i < localFiles.length; i++) {
            boolean res = CZUtil.putObjectWithHttp(outcome.getTicket().getPresignedUrls(i),
                    localFiles[i]);
            bRes[i] = res;
          }
        }

        // An explicit request file is the target; else the local file name, prefixed by the
        // subdirectory with exactly one slash. Example: subdirectory data and local path
        // /tmp/a.csv give data/a.csv, as does subdirectory data/.
        for (int i = 0; i < localFiles.length; i++) {
          boolean res = bRes[i];
          String localFileName = Paths.get(localFiles[i]).getFileName().toString();
          String volumeFile;
          if (outcome.getRequest().getFile().isEmpty()) {
            if (outcome.getRequest().getSubdirectory().isEmpty()) {
              volumeFile = localFileName;
            } else {
              String path = outcome.getRequest().getSubdirectory();
              path = path.endsWith("/") ? path : path + "/";
              volumeFile = path + localFileName;
            }
          } else {
            volumeFile = outcome.getRequest().getFile();
          }
          // Both size columns hold the local file's length, read after the upload.
          File localFile = new File(localFiles[i]);
          String row =
              String.format(
                  "%s,%s,%d,%d,%s",
                  localFiles[i],
                  volumeFile,
                  localFile.length(),
                  localFile.length(),
                  res ? "SUCCEED" : "FAILED");
          rawDatas.add(row);
        }
      }
    }
    return initVolumeResultSet(rawDatas);
  }

  /**
   * With a request file, returns just its last path segment as one entry; otherwise one name per
   * presigned URL, the last segment of the URL path, so the array length matches the URL count.
   * Example: a URL whose path ends in /dir/x.parquet gives x.parquet.
   */
  private static String[] getVolumeFiles(VolumeOuterClass.VolumeFileTransferOutcome outcome) {
    String[] volumeFiles;
    if (!outcome.getRequest().getFile().isEmpty()) {
      volumeFiles = new String[1];
      volumeFiles[0] = Paths.get(outcome.getRequest().getFile()).getFileName().toString();
    } else {
      volumeFiles = new String[outcome.getTicket().getPresignedUrlsCount()];
      for (int i = 0; i < outcome.getTicket().getPresignedUrlsCount(); i++) {
        try {
          URI uri = new URI(outcome.getTicket().getPresignedUrls(i));
          String[] urlParts = uri.getPath().split("/");
          volumeFiles[i] = urlParts[urlParts.length - 1];
        } catch (URISyntaxException e) {
          // log without the query string, which carries the presigned signature
          logger.warn("Failed to parse url: {}", outcome.getTicket().getPresignedUrls(i).split("\\?")[0]);
          // Fallback when the URL is not a valid URI: drop the query string and take the text
          // after the last slash.
          String[] urlParts = outcome.getTicket().getPresignedUrls(i).split("\\?")[0].split("/");
          volumeFiles[i] = urlParts[urlParts.length - 1];
        }
      }
    }
    return volumeFiles;
  }

  /**
   * Concatenates the rows of rs1 then rs2, looked up by column name, into the volume layout; a
   * null argument contributes no rows, and each input is iterated to its end.
   */
  public static ResultSet mergeVolumeResultSet(ResultSet rs1, ResultSet rs2) throws SQLException {
    List<Map<String, Object>> rs1List = rs2List(rs1);
    List<Map<String, Object>> rs2List = rs2List(rs2);
    List<String> rawDatas = new ArrayList<>();
    for (Map<String, Object> item : rs1List) {
      // Formatting with %s turns a missing or null column into the text null in the row.
      String row =
          String.format(
              "%s,%s,%s,%s,%s",
              item.get("source"),
              item.get("target"),
              item.get("source_size"),
              item.get("target_size"),
              item.get("status"));
      rawDatas.add(row);
    }
    for (Map<String, Object> item : rs2List) {
      String row =
          String.format(
              "%s,%s,%s,%s,%s",
              item.get("source"),
              item.get("target"),
              item.get("source_size"),
              item.get("target_size"),
              item.get("status"));
      rawDatas.add(row);
    }
    return initVolumeResultSet(rawDatas);
  }

  /**
   * Collects each remaining row into a map keyed by column name, reading columns 1 to count; a
   * SQLException is wrapped in a RuntimeException.
   */
  private static List<Map<String, Object>> rs2List(ResultSet resultSet) {
    ArrayList<Map<String, Object>> result = new ArrayList<>();
    if (resultSet == null) {
      return result;
    }
    try {
      ResultSetMetaData rsmd = resultSet.getMetaData();
      int count = rsmd.getColumnCount();
      while (resultSet.next()) {
        Map<String, Object> row = new HashMap<>();
        for (int i = 1; i <= count; i++) {
          row.put(rsmd.getColumnName(i), resultSet.getObject(i));
        }
        result.add(row);
      }
      return result;
    } catch (SQLException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Fixes the layout as source, target, source_size, target_size, status; each raw string must be
   * a comma-separated row in that order, read by the in-memory text result with maxRowSize 10000.
   */
  public static ResultSet initVolumeResultSet(List<String> rawDatas) throws SQLException {
    List<CZColumnMetaData> columnMetaDatas = new ArrayList<>();
    columnMetaDatas.add(new CZColumnMetaData("source", "STRING", Types.VARCHAR));
    columnMetaDatas.add(new CZColumnMetaData("target", "STRING", Types.VARCHAR));
    columnMetaDatas.add(new CZColumnMetaData("source_size", "INT64", Types.BIGINT));
    columnMetaDatas.add(new CZColumnMetaData("target_size", "INT64", Types.BIGINT));
    columnMetaDatas.add(new CZColumnMetaData("status", "STRING", Types.VARCHAR));
    CZResult czResult = new CZInMemoryTextResult(rawDatas, columnMetaDatas, 10000);
    return new CZTextResultSet(columnMetaDatas, czResult);
  }

  /**
   * Moves rs to its end and renders each row back into the same comma-separated form; sizes go
   * through getLong, so a SQL NULL size prints as 0.
   */
  public static List<String> getVolumeResult(ResultSet rs) throws SQLException {
    List<String> result = new ArrayList<>();
    while (rs.next()) {
      String row =
          String.format(
              "%s,%s,%s,%s,%s",
              rs.getString("source"),
              rs.getString("target"),
              rs.getLong("source_size"),
              rs.getLong("target_size"),
              rs.getString("status"));
      result.add(row);
    }
    return result;
  }

}
