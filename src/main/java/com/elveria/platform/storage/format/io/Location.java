package com.elveria.platform.storage.format.io;

/**
 * Each kind pairs a URI scheme prefix with the prefix put before its configuration keys, e.g.
 * "objectstore." gives "objectstore.fileio.buffer.size".
 */
public enum Location {
    LOCAL("file://", "local."),

    OBJECT_STORE("objectstore://", "objectstore."),
    OBJECT_STORE_LOCAL("objectstore_local://", "objectstore_local.");

    private final String prefix;
    private final String confPrefix;

    Location(String prefix, String confPrefix) {
        this.prefix = prefix;
        this.confPrefix = confPrefix;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getConfPrefix() {
        return confPrefix;
    }
}
