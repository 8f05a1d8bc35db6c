/*
 * Declares the file access used by the storage format layer and chooses an implementation from the
 * URI. FactoryBuilder.build turns the URI in FileOptions into a Location and returns a factory
 * bound to those options; each create call on that factory builds a new FileIO for local files,
 * the object store, or the local object store variant. Implementations must supply newOutputFile
 * and deleteFile by location string, while initialize and close default to doing nothing.
 */
package com.elveria.platform.storage.format.io;

import com.elveria.platform.client.CloseableInternal;
import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.io.local.LocalFileIO;
import com.elveria.platform.storage.format.io.object.ObjectStoreFileIO;
import com.elveria.platform.storage.format.io.object.local.ObjectStoreLocalFileIO;
import com.elveria.platform.storage.format.option.FileOptions;
import com.elveria.platform.storage.format.utils.Utils;

import java.io.IOException;
import java.io.Serializable;

public interface FileIO extends Serializable, CloseableInternal {


    OutputFile newOutputFile(String location);

    void deleteFile(String location) throws IOException;

    /**
     * Deletes by the file's location string, so implementations only need the String variant.
     */
    default void deleteFile(OutputFile file) throws IOException {
        deleteFile(file.location());
    }

    /**
     * Initialize FileIO with given conf.
     * Default callback do nothing
     *
     * @param configure the configure
     */
    default void initialize(Configure configure) {
    }

    @Override
    default void close(long wait_time_ms) throws IOException {
    }

    /**
     * interface to build file io
     */
    interface Factory {
        FileIO create();
    }

    /**
     * basic {@link FileIO} factory builder
     *
     */
    class FactoryBuilder {

        /**
         * Only the URI is read here; the whole FileOptions is kept by the factory and passed to
         * each FileIO it creates.
         */
        public static Factory build(FileOptions fileOptions) {
            Location location = Utils.toLocation(fileOptions.uri());
            switch (location) {
                case LOCAL:
                    return new LocalFileIOFactory(fileOptions);
                case OBJECT_STORE_LOCAL:
                    return new ObjectStoreLocalFileIOFactory(fileOptions);
                case OBJECT_STORE:
                    return new ObjectStoreFileIOFactory(fileOptions);
                default:
                    throw new UnsupportedOperationException("not support file io: " + location);
            }
        }
    }

    /**
     * Holds the options so create can be called repeatedly, each call constructing a fresh
     * LocalFileIO; the two object store factories below follow the same pattern.
     */
    final class LocalFileIOFactory implements Factory {
        private final FileOptions fileOptions;

        public LocalFileIOFactory(FileOptions fileOptions) {
            this.fileOptions = fileOptions;
        }

        @Override
        public FileIO create() {
            return new LocalFileIO(fileOptions);
        }
    }

    final class ObjectStoreLocalFileIOFactory implements Factory {
        private final FileOptions fileOptions;

        public ObjectStoreLocalFileIOFactory(FileOptions fileOptions) {
            this.fileOptions = fileOptions;
        }

        @Override
        public FileIO create() {
            return new ObjectStoreLocalFileIO(fileOptions);
        }
    }

    final class ObjectStoreFileIOFactory implements Factory {
        private final FileOptions fileOptions;

        public ObjectStoreFileIOFactory(FileOptions fileOptions) {
            this.fileOptions = fileOptions;
        }

        @Override
        public FileIO create() {
            return new ObjectStoreFileIO(fileOptions);
        }
    }
}
