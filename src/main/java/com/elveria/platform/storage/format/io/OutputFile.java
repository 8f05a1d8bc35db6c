package com.elveria.platform.storage.format.io;

import java.io.IOException;

/**
 * the file to be written
 *
 */
public interface OutputFile {

    /**
     * create and return an output stream
     */
    PositionOutputStream create() throws IOException;

    /**
     * create and return an output stream, which will overwrite any existing file
     */
    PositionOutputStream createOrOverwrite() throws IOException;

    /**
     * return the location
     */
    String location();
}
