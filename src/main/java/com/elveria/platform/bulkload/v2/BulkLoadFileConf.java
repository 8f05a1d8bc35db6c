/*
 * Adapts the storage format's per-file callback types. Request wraps a format request and forwards
 * every accessor to it unchanged. Response carries the path, the file properties and the
 * committable produced for one new file. AbstractBulkLoadWriter wraps each incoming request as a
 * Request before calling generateNextCommittable, then hands the resulting Response back to the
 * format.
 */
package com.elveria.platform.bulkload.v2;

import com.elveria.platform.storage.format.FileConf;

import java.util.Properties;

public class BulkLoadFileConf {
    public static class Request implements FileConf.Request {
        /**
         * Every accessor delegates to this request, so a null one fails on the first call.
         */
        private final FileConf.Request request;

        public Request(FileConf.Request request) {
            this.request = request;
        }

        @Override
        public int partition() {
            return request.partition();
        }

        @Override
        public String uri() {
            return request.uri();
        }

        @Override
        public String basePath() {
            return request.basePath();
        }

        @Override
        public String prefix() {
            return request.prefix();
        }

        @Override
        public String format() {
            return request.format();
        }
    }

    public static class Response<CommT> implements FileConf.Response<CommT> {
        private final String path;
        private final Properties fileProperties;
        private final CommT committable;

        public Response(String path, Properties fileProperties, CommT committable) {
            this.path = path;
            this.fileProperties = fileProperties;
            this.committable = committable;
        }

        @Override
        public String path() {
            return path;
        }

        @Override
        public Properties fileProperties() {
            return fileProperties;
        }

        @Override
        public CommT committable() {
            return committable;
        }
    }
}
