/*
 * Static helpers for a JDBC client that interpret coordinator job polls, reshape SQL text, parse
 * partition specs and move files over HTTP. The SQL helpers work on raw strings. splitSql and
 * querySplit2 track quotes, backtick identifiers and comments, and fnReplace builds on querySplit2
 * with a limit of 1 to rewrite brace escapes. Downloads run saveRemoteFileToLocal, then
 * downloadFromPresignedUrl, then getObjectWithHttp, then saveFileToLocally, with a fresh HTTP
 * client per call. Only getPresignedFileInputStream uses the shared pooled client, which
 * initHttpClient builds lazily under a lock.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.FileSystem;
import cz.calvadex.ServiceCommon;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.concurrent.FutureCallback;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.impl.nio.client.CloseableHttpAsyncClient;
import org.apache.http.impl.nio.client.HttpAsyncClients;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZUtil {
    /**
     * Logs under the CZStatement class name, so entries from these helpers appear as that class's
     * output.
     */
    protected static Logger logger = LoggerFactory.getLogger(CZStatement.class);
    /**
     * Shared pooled client; it stays null until initHttpClient runs, and only
     * getPresignedFileInputStream reads it.
     */
    protected static CloseableHttpClient httpClient = null;
    /**
     * Kept with httpClient so the pool and its limits live as long as the shared client does.
     */
    protected static PoolingHttpClientConnectionManager connectionManager = null;

    /**
     * Delegates with a retry count of 0, so the NoPermission retry branch below is still open to
     * callers using this form.
     */
    static boolean isJobFinished(ServiceCommon.ResponseStatus respStatus,
            CoordinatorServiceOuterClass.JobStatus jobStatus, CoordinatorServiceOuterClass.JobResultSet resultSet)
            throws Exception {
        return isJobFinished(respStatus, jobStatus, resultSet, 0);
    }

    /**
     * Returns true when results can be read, false to tell the polling caller to try again, and
     * throws on any terminal or unknown state. Failure checks run before the state is read, so a
     * response error takes precedence over a SUCCEED state.
     */
    static boolean isJobFinished(ServiceCommon.ResponseStatus respStatus,
            CoordinatorServiceOuterClass.JobStatus jobStatus, CoordinatorServiceOuterClass.JobResultSet resultSet,
            int retriedTime)
            throws Exception {
        String message = jobStatus.getMessage();
        if (!respStatus.getErrorCode().isEmpty()) {
            // The two retryable codes are looked for in the job status's error code, while the
            // thrown message uses the response's code and text.
            if (jobStatus.getErrorCode().contains("CZLH-60007") || jobStatus.getErrorCode().contains("CZLH-60022")) {
                logger.info("Job {} already exists or unknown, try again.", jobStatus.getJobId());
                return false;
            }
            throw new Exception(respStatus.getErrorCode() + ", " + respStatus.getErrorMsg());
        }

        if (jobStatus.getState().equals("SUCCEED")) {
            return true;
        } else if (jobStatus.getState().equals("CANCELLED") || jobStatus.getState().equals("CANCELLING")) {
            throw new Exception("Job is cancelled/cancelling." + message);
        } else if (jobStatus.getState().equals("QUEUEING")
                || jobStatus.getState().equals("SETUP")
                || jobStatus.getState().equals("RUNNING")
                || jobStatus.getState().equals("RESUMING_CLUSTER")) {
            // While the job is still in progress this is true only if the result set already
            // carries inline data or a location; otherwise the caller keeps polling.
            return resultSet.hasData() || resultSet.hasLocation();
        } else if (jobStatus.getState().equals("FAILED")) {
            if (message.contains("Unsupported version")) {
                throw new CZUnsupportedVersionException(jobStatus.getMessage());
            } else if (message.contains("CZLH-60007")) {
                logger.info("Job {} already exists, try again.", jobStatus.getJobId());
                return false;
            } else if (retriedTime < 5 && message.endsWith(" is not found") && message.contains("NoPermission: User ")) {
                logger.info("Job {} {}, try again.", jobStatus.getJobId(), message);
                return false;
            } else {
                throw new Exception(jobStatus.getMessage());
            }
        } else {
            // Any state not named above, including an empty one, is treated as an error carrying
            // the state and message.
            throw new Exception(jobStatus.getState() + "," + jobStatus.getMessage());
        }
    }

    public static String stripLeadingComment(String in) {
        String ret = in.trim();
        while (ret.startsWith("--") || ret.startsWith("/*")) {
            int index;
            if (ret.startsWith("--")) {
                index = ret.indexOf("\n");
                if (index == -1) {
                    return "";
                }
                ret = ret.substring(index + 1).trim();
            } else {
                index = ret.indexOf("*/");
                if (index == -1) {
                    return "";
                }
                ret = ret.substring(index + 2).trim();
            }
        }
        return ret;
    }

    /**
     * Splits on semicolons that sit outside quotes, backtick identifiers and comments, dropping
     * the semicolons but keeping comments inside the pieces. For example, "select 'a;b'; select 2"
     * gives ["select 'a;b'", " select 2"]. Only zero-length pieces are skipped, so "a; ;b" gives
     * ["a", " ", "b"].
     */
    public static List<String> splitSql(String multiSqlString) {
        final int NORMAL = 1;
        final int IDENTIFIER = 2;
        final int SINGLE_QUOTATION = 3;
        final int DOUBLE_QUOTATION = 4;
        final int SINGLE_LINE_COMMENT = 5;
        final int MULTI_LINE_COMMENT = 6;

        List<String> ret = new ArrayList<>();
        char previous = 0;
        int start = 0;
        int state = NORMAL;
        for (int i = 0; i < multiSqlString.length(); i++) {
            char c = multiSqlString.charAt(i);
            switch (state) {
                case NORMAL:
                    if (c == ';') {
                        // Adjacent semicolons produce nothing because the piece between them is
                        // empty.
                        if (i - start > 0) {
                            ret.add(multiSqlString.substring(start, i));
                        }
                        start = i + 1;
                        previous = 0;
                        break;
                    }
                    // The first '-' was stored as previous on the prior pass. Both dashes stay in
                    // the piece because the pieces are substrings of the original.
                    if (previous == '-' && c == '-') {
                        state = SINGLE_LINE_COMMENT;
                        previous = 0;
                        break;
                    }
                    if (previous == '/' && c == '*') {
                        state = MULTI_LINE_COMMENT;
                        previous = 0;
                        break;
                    }
                    if (c == '`') {
                        state = IDENTIFIER;
                        previous = 0;
                        break;
                    }
                    if (c == '\'') {
                        state = SINGLE_QUOTATION;
                        previous = 0;
                        break;
                    }
                    if (c == '"') {
                        state = DOUBLE_QUOTATION;
                        previous = 0;
                        break;
                    }
                    previous = c;
                    break;
                case SINGLE_QUOTATION:
                    if (c == '\'' && previous != '\\') {
                        state = NORMAL;
                        previous = 0;
                        break;
                    }
                    // A backslash consumes the next character, and previous is reset so a doubled
                    // backslash does not escape the closing quote. For example, 'a\\' ends at its
                    // final quote.
                    if (previous == '\\') {
                        previous = 0;
                        break;
                    }
                    previous = c;
                    break;
                case DOUBLE_QUOTATION:
                    if (c == '"' && previous != '\\') {
                        state = NORMAL;
                        previous = 0;
                        break;
                    }
                    if (previous == '\\') {
                        previous = 0;
                        break;
                    }
                    previous = c;
                    break;
                case IDENTIFIER:
                    // Only a preceding backslash keeps a backtick from closing; unlike the quote
                    // states there is no reset after a backslash here.
                    if (c == '`' && previous != '\\') {
                        state = NORMAL;
                        previous = 0;
                        break;
                    }
                    previous = c;
                    break;
                case SINGLE_LINE_COMMENT:
                    if (c == '\n') {
                        state = NORMAL;
                        previous = 0;
                        break;
                    }
                    previous = c;
                    break;
                case MULTI_LINE_COMMENT:
                    if (previous == '*' && c == '/') {
                        state = NORMAL;
                        previous = 0;
                        break;
                    }
                    previous = c;
            }
        }
        // Text after the last semicolon is kept even if it is only whitespace.
        if (start < multiSqlString.length()) {
            ret.add(multiSqlString.substring(start));
        }
        return ret;
    }

    public static List<String> querySplit2(String query, char pattern) {
        // A limit of -1 means no limit, so every unprotected occurrence of pattern splits.
        return querySplit2(query, pattern, -1);
    }

    // splits on pattern outside of quotes, backtick identifiers and comments
    public static List<String> querySplit2(String query, char pattern, int limit) {
        // The closing token awaited while inside a protected region: up to three chars,
        // zero-padded, compared in full against pack.
        char[] need = {pattern, 0, 0};
        // True while inside a quote, backtick identifier or comment, where pattern does not split.
        boolean inComma = false;
        // True when the open region is a "--" comment, which ends at a newline rather than at a
        // matching token.
        boolean need_line_end = false;
        List<String> queries = new ArrayList<>();
        StringBuilder item = new StringBuilder();
        for (int i = 0; i < query.length(); i++) {
            char c = query.charAt(i);
            // Once limit pieces exist and a new piece is about to start, the rest of the input is
            // added unsplit. For example, ("a{b{c", '{', 1) gives ["a", "b{c"]. With adjacent
            // delimiters the last piece keeps a leading one: "a{{b" gives ["a", "{b"].
            if (limit > 0 && queries.size() == limit && item.length() == 0) {
                queries.add(query.substring(i));
                break;
            }

            if (!inComma && c == pattern) {
                // Delimiters are dropped, and empty pieces from adjacent delimiters are skipped.
                if (item.length() > 0) {
                    queries.add(item.toString());
                }
                item = new StringBuilder();
            } else {
                item.append(c);

                // A backslash copies the next char verbatim, so an escaped quote or pattern
                // neither toggles a region nor splits.
                if (c == '\\') {
                    if (i + 1 < query.length()) {
                        item.append(query.charAt(i + 1));
                        i++;
                    }
                } else {
                    char[] pack = {c, 0, 0};
                    boolean single_comma = false;
                    // Quote, double quote and backtick form a one-char token; other chars have
                    // length 0 and cannot change state.
                    int pack_len = (c == '\'' || c == '"' || c == '`') ? 1 : 0;
                    char next = (i + 1 < query.length()) ? query.charAt(i + 1) : 0;
                    // "--" is packed even inside a region. There it is only compared against need
                    // and does not match a quote, so 'a--b' stays quoted.
                    if ((c == '-' && next == '-') || (!inComma && c == '/' && next == '*')) {
                        pack[1] = next;
                        pack_len = 2;
                        single_comma = (c == '-');
                        item.append(query.charAt(i + 1));
                        i++;
                    } else if (inComma && c == '*' && next == '/') {
                        pack[0] = next;
                        pack[1] = c;
                        pack_len = 2;
                        item.append(query.charAt(i + 1));
                        i++;
                    }

                    if (c == '`') {
                        // Runs of up to three backticks form one token, so a region opened by ```
                        // closes only on ```, not on a single backtick.
                        while (pack_len < 3 && i + 1 < query.length() && query.charAt(i + 1) == c) {
                            pack[pack_len] = c;
                            pack_len++;
                            item.append(c);
                            i++;
                        }
                    }

                    // A newline ends a "--" comment.
                    if (inComma && need_line_end && c == '\n') {
                        inComma = false;
                    } else if (pack_len != 0) {
                        // Inside a region only the exact opening token closes it. For example, a
                        // '"' inside '...' does not.
                        if (inComma) {
                            boolean match = true;
                            for (int k = 0; k < 3; k++) {
                                if (pack[k] != need[k]) {
                                    match = false;
                                    break;
                                }
                            }
                            if (match) {
                                inComma = false;
                            }
                        } else {
                            // Opening a region: an opening ' stores need {'\'',0,0}.
                            System.arraycopy(pack, 0, need, 0, 3);
                            need_line_end = single_comma;
                            inComma = true;
                        }
                    }
                }
            }
        }
        // Anything after the last delimiter is the final piece.
        if (item.length() > 0) {
            queries.add(item.toString());
        }
        return queries;
    }

    /**
     * Replaces JDBC-style "{fn ...}" escapes with their inner text and keeps other braces. Braces
     * inside quotes or comments are ignored because the splitting goes through querySplit2. For
     * example, "select {fn now()}" becomes "select now()".
     */
    public static String fnReplace(String query) {
        StringBuilder newQuery = new StringBuilder();
        // The ';' sentinel lets the loop stop once only ";" remains after the last closing brace.
        query = query + ";";
        while (!Objects.equals(query, ";")) {
            // With limit 1, part 0 is the text before the first unprotected '{' and part 1 is
            // everything after it.
            List<String> parts1 = querySplit2(query, '{', 1);
            newQuery.append(parts1.get(0));
            if (parts1.size() < 2) {
                break;
            }
            query = parts1.get(1);
            List<String> parts2 = querySplit2(query, '}', 1);
            // The escape must start exactly with "fn " and have a closing brace; substring(3)
            // drops the "fn ".
            if (query.startsWith("fn ") && parts2.size() > 1) {
                newQuery.append(parts2.get(0).substring(3));
                query = parts2.get(1);
            } else {
                newQuery.append('{');
                newQuery.append(parts2.get(0));
                // For a non-fn brace, prefixing "}" to the remainder makes the next pass treat
                // that text as plain text outside any escape.
                query = parts2.size() > 1 ? "}" + parts2.get(1) : "};";
            }
        }

        return newQuery.toString();
    }

    public static void saveRemoteFileToLocal(
            CoordinatorServiceOuterClass.JobResultLocation jobResultLocation, String localRootDir)
            throws Exception {
        // download remote file from object storage
        if (!localRootDir.endsWith("/")) {
            // Needed because downloadFromPresignedUrl joins the directory and file name by plain
            // concatenation.
            localRootDir += "/";
        }
        downloadFromPresignedUrl(jobResultLocation, localRootDir);
    }

    protected static void checkStsToken(
            CoordinatorServiceOuterClass.JobResultLocation jobResultLocation) throws SQLException {
        // GCS locations need an STS token, and every other file system needs both an access key id
        // and a secret.
        if (jobResultLocation.getFileSystem().equals(FileSystem.FileSystemType.GCS)) {
            if (jobResultLocation.getStsToken().isEmpty()) {
                throw new SQLException("gcs sts token is not given.");
            }
        } else if (jobResultLocation.getStsAkId().isEmpty()
                || jobResultLocation.getStsAkSecret().isEmpty()) {
            throw new SQLException("ak/sts token is not given.");
        }
    }

    static void downloadFromPresignedUrl(CoordinatorServiceOuterClass.JobResultLocation jobResultLocation,
            String localRootDir)
            throws IOException {
        // An empty URL list only logs, and no files are created.
        if (jobResultLocation.getPresignedUrlsCount() == 0) {
            logger.info("no file in copy select result.");
        } else {
            for (int i = 0; i < jobResultLocation.getPresignedUrlsCount(); i++) {
                String presignedUrl = jobResultLocation.getPresignedUrls(i);
                URL url = new URL(presignedUrl);
                // getPath excludes the query string, so signature parameters do not leak into the
                // file name.
                String path = url.getPath();
                String decodePath = URLDecoder.decode(path, StandardCharsets.UTF_8.toString());
                String[] paths = decodePath.split("/");
                // The local name is the last segment of the URL-decoded path. For example, a path
                // "/res/part%200.csv" is saved as "part 0.csv" under localRootDir.
                String localFile = localRootDir + paths[paths.length - 1];
                logger.info("Start download file {}, save to {}", url, localFile);
                getObjectWithHttp(presignedUrl, new File(localFile));
            }
        }
    }

    /**
     * Returns [table, partitionSpec] or an empty list when no lowercase " partition" marker is
     * found. The space-separated form is checked first, and repeated markers can give more than
     * two items.
     */
    static List<String> parseTableAndPartition(String tablePartition) throws SQLException {
        List<String> tablePartList = new ArrayList<>();
        if (tablePartition.contains(" partition ")) {
            // Arrays.asList returns a fixed-size list, so callers cannot add to this result.
            tablePartList = Arrays.asList(tablePartition.split(" partition "));
        } else if (tablePartition.contains(" partition(")) {
            int index = tablePartition.indexOf(" partition(");
            tablePartList.add(tablePartition.substring(0, index));
            // 11 is the length of " partition(". The paren is put back so the spec starts with "("
            // as parsePartitionSpec requires. For example, "t partition(a=1)" gives ["t",
            // "(a=1)"].
            tablePartList.add("(" + tablePartition.substring(index + 11, tablePartition.length()));
        }
        return tablePartList;
    }

    /**
     * Parses "(k=v, ...)" into a map with lowercased keys. For example, "(Region='east', h=1)"
     * gives {region=east, h=1}. "()" throws because its single empty entry has no '='. A value
     * containing '=' also throws, and a later duplicate key overwrites the earlier one.
     */
    static Map<String, String> parsePartitionSpec(String partition) throws SQLException {
        Map<String, String> specMap = new HashMap<>();
        if (partition.startsWith("(") && partition.endsWith(")")) {
            String trimPartition = partition.substring(1, partition.length() - 1);
            List<String> partitionSpec = Arrays.asList(trimPartition.split(","));
            for (String spec : partitionSpec) {
                List<String> specPair = Arrays.asList(spec.trim().split("="));
                if (specPair.size() == 2) {
                    String trimedValue = specPair.get(1).trim();
                    // Surrounding quotes are stripped only when something lies between them, so a
                    // value of '' is stored with its quotes.
                    if (trimedValue.length() > 2 && trimedValue.startsWith("\"") && trimedValue.endsWith("\"")) {
                        trimedValue = trimedValue.substring(1, trimedValue.length() - 1);
                    } else if (trimedValue.length() > 2 && trimedValue.startsWith("'") && trimedValue.endsWith("\'")) {
                        trimedValue = trimedValue.substring(1, trimedValue.length() - 1);
                    }
                    specMap.put(specPair.get(0).trim().toLowerCase(), trimedValue);
                    // The log shows the value lowercased and unstripped, while the map keeps the
                    // stored value's case.
                    logger.info("partition key: {}, value: {}", specPair.get(0).trim().toLowerCase(), specPair.get(1).trim().toLowerCase());
                } else {
                    throw new SQLException("Invalid partition format.");
                }
            }
            return specMap;
        } else {
            throw new SQLException("invalid partition format.");
        }
    }

    /**
     * Uploads the file as the body of a PUT to a presigned URL using a new default client,
     * returning true only on status 200. A malformed URL throws from outside the try; every later
     * error is logged and returns false.
     */
    public static boolean putObjectWithHttp(String signedUrlStr, String pathName) throws IOException {
        URL signedUrl = new URL(signedUrlStr);
        try {
            //create http client instance,
            // will auto close httpClient by try-with-resources
            try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
                HttpPut put = new HttpPut(signedUrl.toString());

                //add request entity, set uploaded file
                HttpEntity entity = new FileEntity(new File(pathName));
                put.setEntity(entity);

                //set request
                CloseableHttpResponse response = httpClient.execute(put);
                logger.info("response code:" + response.getStatusLine().getStatusCode());
                if (response.getStatusLine().getStatusCode() == 200) {
                    logger.info("upload success");
                    // print response
                    logger.info(response.toString());
                    //close response
                    response.close();
                    return true;
                } else {
                    logger.error("upload fail");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Upload File Fail", e);
            return false;
        }
    }

    /**
     * Uploads each file to its matching URL concurrently, with at most 8 connections. The result
     * array is aligned with the inputs, and pathNames must be at least as long as signedUrlStrs.
     */
    public static boolean[] putObjectWithAsyncHttp(String[] signedUrlStrs, String[] pathNames) throws IOException {
        final boolean[] completable = new boolean[signedUrlStrs.length];
        // Pool size is capped at 8 but shrinks to the number of uploads when there are fewer.
        final int maxParallel = Math.min(signedUrlStrs.length, 8);
        final List<CompletableFuture<Boolean>> futureList = new ArrayList<>(signedUrlStrs.length);
        try {
            //create http client instance,
            // will auto close httpClient by try-with-resources
            try (CloseableHttpAsyncClient asyncHttpClient = HttpAsyncClients.custom()
                    .setMaxConnTotal(maxParallel)
                    .setMaxConnPerRoute(maxParallel).build()) {
                // The async client must be started before execute, or no callbacks will fire.
                asyncHttpClient.start();
                for (int i = 0; i < signedUrlStrs.length; i++) {
                    String signedUrlStr = signedUrlStrs[i];
                    String pathName = pathNames[i];
                    // A malformed URL throws to the outer catch and ends the loop. The later
                    // lookups for the missing futures then throw and are recorded as false.
                    URL signedUrl = new URL(signedUrlStr);
                    CompletableFuture<Boolean> completableFuture = new CompletableFuture<>();

                    try {
                        HttpPut put = new HttpPut(signedUrl.toString());

                        //add request entity, set uploaded file
                        HttpEntity entity = new FileEntity(new File(pathName));
                        put.setEntity(entity);

                        //set request
                        asyncHttpClient.execute(put, new FutureCallback<HttpResponse>() {
                            @Override
                            public void completed(HttpResponse result) {
                                logger.info("response code:" + result.getStatusLine().getStatusCode());
                                if (result.getStatusLine().getStatusCode() == 200) {
                                    completableFuture.complete(true);
                                    logger.info("upload success");
                                    // print response
                                    logger.info(result.toString());
                                } else {
                                    completableFuture.complete(false);
                                    logger.error("upload fail");
                                }
                            }

                            @Override
                            public void failed(Exception ex) {
                                logger.error("asyncHttpClient execute failed: ", ex);
                                completableFuture.complete(false);
                            }

                            @Override
                            public void cancelled() {
                                // A cancelled request cancels its future, so get throws later and
                                // that slot becomes false.
                                completableFuture.cancel(true);
                            }
                        });
                    } catch (Throwable t) {
                        logger.error("asyncHttpClient execute catch failed: ", t);
                        // A request that fails to submit still gets a completed future, so the
                        // wait below cannot hang on it.
                        completableFuture.complete(false);
                    }
                    futureList.add(completableFuture);
                }

                //wait all upload done and close
                CompletableFuture.allOf(futureList.toArray(new CompletableFuture[0])).get();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            logger.error("Upload File Fail", e);
        }

        //get result
        for (int i = 0; i < completable.length; i++) {
            try {
                // The futures are already done here, since the client was closed only after allOf
                // returned or the outer catch ran.
                completable[i] = futureList.get(i).get();
            } catch (Throwable t) {
                completable[i] = false;
                logger.error("asyncHttpClient get future failed: ", t);
            }
        }

        return completable;
    }

    /**
     * Downloads a presigned URL into file with a new default client, returning true only on status
     * 200. On any other status nothing is written. A malformed URL throws from outside the try,
     * and later errors return false.
     */
    public static boolean getObjectWithHttp(String signedUrlStr, File file) throws IOException {
        URL signedUrl = new URL(signedUrlStr);
        try {
            //create http client instance,
            // will auto close httpClient by try-with-resources
            try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
                HttpGet get = new HttpGet(signedUrl.toString());

                //set request
                CloseableHttpResponse response = httpClient.execute(get);
                logger.info("response code: {}", response.getStatusLine().getStatusCode());
                if (response.getStatusLine().getStatusCode() == 200) {
                    saveFileToLocally(response.getEntity().getContent(), file);
                    //close response
                    response.close();
                    return true;
                } else {
                    logger.error("download fail");
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Download File Fail", e);
            return false;
        }
    }

    /**
     * mkdir creates only the immediate parent directory. commons-io's copyInputStreamToFile then
     * writes the stream over any existing content and closes the input stream.
     */
    public static void saveFileToLocally(InputStream inputStream, File destFile) throws IOException {
        if (!destFile.exists()) {
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdir();
            }
            destFile.createNewFile();
        }
        FileUtils.copyInputStreamToFile(inputStream, destFile);
        logger.info("Download File Success.");
    }

    /**
     * POSTs the SQL as UTF-8 plain text and returns the response body on status 200. Otherwise, or
     * on any error after URL parsing, it returns null.
     */
    public static String callTranspileServer(String sql, String transpileUrl) throws IOException {
        if (!transpileUrl.toLowerCase().startsWith("http://")
                && !transpileUrl.toLowerCase().startsWith("https://")) {
            transpileUrl = "http://" + transpileUrl;
        }
        URL transpile = new URL(transpileUrl);
        try {
            //create http client instance,
            // will auto close httpClient by try-with-resources
            try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
                HttpPost post = new HttpPost(transpile.toString());
                post.setHeader("Content-Type", "text/plain");
                StringEntity entity = new StringEntity(sql, "UTF-8");
                post.setEntity(entity);

                //set request
                CloseableHttpResponse response = httpClient.execute(post);
                if (response.getStatusLine().getStatusCode() == 200) {
                    logger.info("Transpile SQL SUCCESS");
                    String respString = EntityUtils.toString(response.getEntity());
                    return respString;
                } else {
                    logger.error("Transpile SQL FAILED");
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("Transpile SQL FAILED", e);
        }
        return null;
    }

    /**
     * Uses the shared pooled client and returns the body stream without checking the status, so an
     * error body is returned as data. The caller must close the stream to release the pooled
     * connection.
     */
    public static InputStream getPresignedFileInputStream(String presignedUrl) throws IOException {
        initHttpClient();
        HttpGet httpGet
                = new HttpGet(presignedUrl);
        HttpResponse response = httpClient.execute(httpGet);
        return response.getEntity().getContent();
    }

    /**
     * Synchronized so concurrent first calls build a single client and pool.
     */
    protected synchronized static void initHttpClient() {
        // lazy init httpClient
        if (httpClient == null) {
            // The pool size comes from a system property, default 1024, and is used for both the
            // total and the per-route limit. A non-numeric value throws NumberFormatException.
            int connectionManagerConcurrency = Integer.parseInt(
                    System.getProperty("cz.jdbc.api.connection.manager.concurrency", "1024"));
            // init connection manager, connections live at most 1 hour
            connectionManager = new PoolingHttpClientConnectionManager(3600L, TimeUnit.SECONDS);
            connectionManager.setMaxTotal(connectionManagerConcurrency);
            connectionManager.setDefaultMaxPerRoute(connectionManagerConcurrency);

            // All three timeouts are 120000 ms, covering connecting, leasing a pooled connection
            // and waiting between socket reads.
            RequestConfig requestConfig = RequestConfig.custom()
                    .setConnectTimeout(120000) //2min
                    .setConnectionRequestTimeout(120000) //2min
                    .setSocketTimeout(120000) //2min
                    .build();

            httpClient = HttpClientBuilder.create()
                    .setConnectionManager(connectionManager)
                    .setDefaultRequestConfig(requestConfig)
                    .build();
        }
    }

    /**
     * Maps the two-character escape text (a backslash plus a letter or symbol) to the character it
     * denotes. For example, the key made of '\' and 'n' maps to a newline.
     */
    static Map escapeMap = new HashMap<String, Character>() {
        {
            put("\\t", '\t');
            put("\\b", '\b');
            put("\\n", '\n');
            put("\\r", '\r');
            put("\\f", '\f');
            put("\\'", '\'');
            put("\\\"", '\"');
            put("\\\\", '\\');
        }
    };
}
