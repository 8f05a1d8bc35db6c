/*
 * Builds Parquet storage writers on top of a stream the caller supplies. create wraps that stream
 * and the path in a StreamOutputFile. It passes this, together with the properties from the format
 * options, to the ParquetBuilder. The appender it gets back is wrapped in a ParquetStorageWriter,
 * which also keeps the raw stream for close. StreamOutputFile is the bridge: each of its stream
 * factories returns a new Iceberg PositionOutputStream. That stream forwards position queries,
 * writes and flushes to the single wrapped stream, so no file is opened by path.
 */
package com.elveria.platform.storage.format.parquet;

import com.elveria.platform.storage.format.io.PositionOutputStream;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;

import com.google.common.base.Preconditions;
import org.apache.iceberg.io.FileAppender;
import org.apache.iceberg.io.InputFile;
import org.apache.iceberg.io.OutputFile;

import java.io.IOException;

public class ParquetWriterFactory<T> implements StorageWriter.Factory<T> {

    private static final long serialVersionUID = 1L;

    private final FormatOptions formatOptions;

    /**
     * Held by a Serializable factory. ParquetBuilder itself extends Serializable, so it can travel
     * with the factory.
     */
    private final ParquetBuilder<T> writerBuilder;

    public ParquetWriterFactory(FormatOptions formatOptions, ParquetBuilder<T> writerBuilder) {
        this.formatOptions = formatOptions;
        this.writerBuilder = writerBuilder;
    }

    @Override
    public StorageWriter<T> create(String path, PositionOutputStream out) throws IOException {
        // The path is reported only through location(). Every byte goes to out.
        OutputFile outputFile = new StreamOutputFile(path, out);
        FileAppender<T> writer =
                writerBuilder.createWriter(outputFile, formatOptions.formatConfigure().getProperties());
        return new ParquetStorageWriter<>(writer, out);
    }

    static class StreamOutputFile implements OutputFile {
        private final String outputFilePath;
        private final PositionOutputStream stream;

        StreamOutputFile(String outputFilePath, PositionOutputStream stream) {
            this.outputFilePath = Preconditions.checkNotNull(outputFilePath);
            this.stream = Preconditions.checkNotNull(stream);
        }

        @Override
        public org.apache.iceberg.io.PositionOutputStream create() {
            // Neither anonymous stream overrides close, and OutputStream.close does nothing by
            // default. Closing one therefore leaves the wrapped stream open.
            return new org.apache.iceberg.io.PositionOutputStream() {

                @Override
                public long getPos() throws IOException {
                    // The position comes from the wrapped stream. Any offsets the Parquet writer
                    // records therefore count from that stream's own position, including bytes
                    // written to it before this file began.
                    return StreamOutputFile.this.stream.getPos();
                }

                @Override
                public void write(int b) throws IOException {
                    StreamOutputFile.this.stream.write(b);
                }

                // Array writes are forwarded directly. The default OutputStream path would
                // otherwise break them into single-byte writes.
                @Override
                public void write(byte[] b) throws IOException {
                    StreamOutputFile.this.stream.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    StreamOutputFile.this.stream.write(b, off, len);
                }

                @Override
                public void flush() throws IOException {
                    StreamOutputFile.this.stream.flush();
                }
            };
        }

        @Override
        public org.apache.iceberg.io.PositionOutputStream createOrOverwrite() {
            // Behaves exactly like create(). There is no existing file to check or replace,
            // because all output goes to the one wrapped stream.
            return new org.apache.iceberg.io.PositionOutputStream() {

                @Override
                public long getPos() throws IOException {
                    return StreamOutputFile.this.stream.getPos();
                }

                @Override
                public void write(int b) throws IOException {
                    StreamOutputFile.this.stream.write(b);
                }

                @Override
                public void write(byte[] b) throws IOException {
                    StreamOutputFile.this.stream.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    StreamOutputFile.this.stream.write(b, off, len);
                }

                @Override
                public void flush() throws IOException {
                    StreamOutputFile.this.stream.flush();
                }
            };
        }

        @Override
        public String location() {
            return outputFilePath;
        }

        @Override
        public InputFile toInputFile() {
            return null;
        }
    }
}
