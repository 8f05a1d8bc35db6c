package com.elveria.platform.client.impl;

import java.io.Serializable;

/**
 * Committable of one streaming pipe file: the object-store path the writer started.
 */
public class CommittableFile implements Serializable {
    private final String path;

    public CommittableFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
