package com.elveria.platform.bulkload;

import com.elveria.platform.client.api.Row;

import java.io.Closeable;
import java.io.IOException;

/**
 * Appends the rows of a bulk load writer to one staged data file. length and recordCount tell the
 * writer when to roll to a new file; after close, length is the size of the finished file.
 */
public interface RowAppender extends Closeable {

    void append(Row... rows) throws IOException;

    long length();

    long recordCount();

    /**
     * Largest value, in bytes, a row may carry in a string, binary or json column.
     */
    class Options {
        private final long maxStringBytes;
        private final long maxBinaryBytes;
        private final long maxJsonBytes;

        private Options(long maxStringBytes, long maxBinaryBytes, long maxJsonBytes) {
            this.maxStringBytes = maxStringBytes;
            this.maxBinaryBytes = maxBinaryBytes;
            this.maxJsonBytes = maxJsonBytes;
        }

        public static Builder builder() {
            return new Builder();
        }

        public long getMaxStringBytes() {
            return maxStringBytes;
        }

        public long getMaxBinaryBytes() {
            return maxBinaryBytes;
        }

        public long getMaxJsonBytes() {
            return maxJsonBytes;
        }

        public static class Builder {
            private long maxStringBytes;
            private long maxBinaryBytes;
            private long maxJsonBytes;

            public Builder maxStringBytes(long maxStringBytes) {
                this.maxStringBytes = maxStringBytes;
                return this;
            }

            public Builder maxBinaryBytes(long maxBinaryBytes) {
                this.maxBinaryBytes = maxBinaryBytes;
                return this;
            }

            public Builder maxJsonBytes(long maxJsonBytes) {
                this.maxJsonBytes = maxJsonBytes;
                return this;
            }

            public Options build() {
                return new Options(maxStringBytes, maxBinaryBytes, maxJsonBytes);
            }
        }
    }
}
