/*
 * Streams the rows of a finished job's result files: each file is fetched whole by HTTP GET, split
 * into lines, and each line turned into a list of column values by CZLazySimpleSerDe according to
 * the file format. hasNext drives the reading, moving to the next file only when the current one's
 * rows are used up, and getNext must follow a true hasNext since it reads the current row
 * iterator. curRowSize counts lines across all files against maxRowSize, where 0 means no limit.
 * Opened response streams are collected and closed later on a shared pool of ten threads once the
 * rows run out.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class CZTextFileResult implements CZResult {
    /**
     * Static, so close tasks from every result queue on the same ten threads.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(10);

    /**
     * Closes each stream in turn and logs it under the file name at the same index, which lines up
     * because readFile appends to both lists together; a failed close is logged and the loop goes
     * on.
     */
    private static class CloseOssInputStreamTask implements Runnable {
        List<InputStream> inputStream;
        List<String> files;

        public CloseOssInputStreamTask(List<String> files,List<InputStream> is) {
            this.inputStream = is;
            this.files = files;
        }

        @Override
        public void run() {
            for (int i=0;i<inputStream.size();i++) {
                try {
                    inputStream.get(i).close();
                    logger.info("close oss file {} success",files.get(i));
                } catch (Exception e) {
                    logger.error("close oss file {} fail {}",files.get(i),e.getMessage());
                }
            }
        }
    }

    private List<String> openedFiles = new ArrayList<>();

    private List<InputStream> inputStreams = new ArrayList<>();
    private CloseableHttpClient httpClient = null;
    private CZLazySimpleSerDe.FileFormat format;
    private final static Logger logger = LoggerFactory.getLogger(CZTextFileResult.class);

    CZTextFileResult(CoordinatorServiceOuterClass.JobResultLocation jobResultLocation,
                     List<CZColumnMetaData> metaData,
                     int maxRowSize) throws Exception{
        this(jobResultLocation, metaData, maxRowSize, CZLazySimpleSerDe.FileFormat.TEXT);
    }
    CZTextFileResult(CoordinatorServiceOuterClass.JobResultLocation jobResultLocation, List<CZColumnMetaData> metaData,
                     int maxRowSize,
                     CZLazySimpleSerDe.FileFormat format) throws Exception {
        this.format = format;
        this.maxRowSize = maxRowSize;
        // Presigned URLs take precedence over plain locations; no file is opened until the first
        // hasNext.
        List<String> files = getFiles(jobResultLocation, format);
        fileIterator = files.iterator();
        recordIterator = null;
        httpClient = HttpClients.createDefault();
        // The deserializer is sized to the number of columns in the metadata.
        serDe = new CZLazySimpleSerDe(metaData.size());
        logger.info("FileCount: " + files.size());
    }

    private List<String> getFiles(CoordinatorServiceOuterClass.JobResultLocation jobResultLocation, CZLazySimpleSerDe.FileFormat format) {
        List<String> files = new ArrayList<>();
        if (jobResultLocation.getPresignedUrlsCount() > 0) {
            for (int i = 0 ; i < jobResultLocation.getPresignedUrlsCount(); i++) {
                files.add(jobResultLocation.getPresignedUrls(i));
            }
        } else {
            for(int i=0;i< jobResultLocation.getLocationCount();i++) {
                files.add(jobResultLocation.getLocation(i));
            }
        }
        if(files.isEmpty()){
            logger.info("no file in fileResultLocation.");
        }
        return files;
    }

    @Override
    public boolean hasNext() throws Exception {
        if (recordIterator != null && recordIterator.hasNext()) {
            return true;
        }
        // Files that yield no rows are skipped, and once curRowSize reaches a non-zero maxRowSize
        // no further file is opened. Example with maxRowSize 3 and files of 2 and 5 lines: the
        // first gives 2 rows, the second only 1, and the loop then stops.
        while ((maxRowSize == 0 || curRowSize < maxRowSize)&&fileIterator.hasNext()) {
            String nextFile = fileIterator.next();
            List<String> rows = readFile(nextFile);
            recordIterator = rows.iterator();
            if (recordIterator.hasNext()) {
                return true;
            }
        }
        // Resetting the counter means a later call starts a fresh row budget over any files not
        // yet read.
        curRowSize = 0;
        // 关闭已经读过文件
        executor.submit(new CloseOssInputStreamTask(openedFiles, inputStreams));
        return false;
    }

    @Override
    public List<Object> getNext() {
        // Throws NullPointerException before any file was read, and NoSuchElementException once
        // the current file's rows are used up.
        String rowStr = recordIterator.next();
        try {
            // TEXT rows use deserializeOwn and CSV rows deserialize; any other format, or a failed
            // deserialization, yields an empty list instead of an exception.
            if (format.equals(CZLazySimpleSerDe.FileFormat.TEXT)) {
                return serDe.deserializeOwn(rowStr);
            } else if (format.equals(CZLazySimpleSerDe.FileFormat.CSV)) {
                return serDe.deserialize(rowStr);
            }
        } catch (Exception e) {
            logger.error("LazySimpleSerDeFail", e);
        }
        return new ArrayList<>();
    }

    private List<String> readFile(String nextFile) throws Exception {
        // the query part of a presigned url carries its signature
        logger.info("ReadFileLocation: " + nextFile.split("\\?", 2)[0]);
        final URI uri = new URI(nextFile);
        // The URI path without its leading slash serves only as the name in the close logs.
        String file = uri.getPath().substring(1);
        HttpGet get = new HttpGet(nextFile);
        CloseableHttpResponse response = httpClient.execute(get);
        InputStream inputStream = response.getEntity().getContent();
        // Stream and name are appended together so the close task can pair them by index; the
        // whole file is read into memory before this returns.
        inputStreams.add(inputStream);
        openedFiles.add(file);
        List<String> rows = getContent(inputStream);
        logger.info("Rows: " + rows.size());
        logger.info("input stream: {}",file);
        return rows;
    }

    private List<String> getContent(InputStream inputStream) throws IOException {
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        List<String> rows = new ArrayList<>();
        try {
            while (maxRowSize == 0 || curRowSize < maxRowSize) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else {
                    // With maxRowSize 0 the counter stays at 0, which keeps the loop unbounded.
                    if (maxRowSize > curRowSize) {
                        curRowSize += 1;
                    }
                    rows.add(line);
                }
            }
            return rows;
        } catch (IOException e) {
            logger.error("IOException in reading data from file.");
        }
        return Collections.emptyList();
    }

    private int curRowSize = 0;
    private int maxRowSize = 0;
    private java.util.Iterator<String> fileIterator;
    private java.util.Iterator<String> recordIterator;
    private CZLazySimpleSerDe serDe;
}
