/*
 * Serializable value describing one item to commit: its kind, source path, optional user SQL and
 * configuration map. It also carries a destination path that starts as null and can be set later
 * only through the protected setter, so only from this package or a subclass.
 */
package com.elveria.platform.bulkload.adapt;

import java.io.Serializable;
import java.util.Map;

public class Committable implements Serializable {
    private final Type type;
    private final String path;
    private final String userDefinedSql;
    private final Map<String, String> conf;
    private String dstPath;

    public Committable(Type type, String path, String userDefinedSql) {
        // Leaves conf null, so callers of getConf must handle a missing map.
        this(type, path, userDefinedSql, null);
    }

    public Committable(Type type, String path, String userDefinedSql, Map<String, String> conf) {
        this.type = type;
        this.path = path;
        this.userDefinedSql = userDefinedSql;
        this.conf = conf;
    }

    public Type getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getUserDefinedSql() {
        return userDefinedSql;
    }

    public Map<String, String> getConf() {
        return conf;
    }

    public String getDstPath() {
        return dstPath;
    }

    protected void setDstPath(String dstPath) {
        this.dstPath = dstPath;
    }

    public enum Type {
        LOCAL_FILE,
        TABLE_VOLUME,
        USER_DEFINE
    }

    @Override
    public String toString() {
        return "Committable{" +
                "type=" + type +
                ", path='" + path + '\'' +
                ", userDefinedSql='" + userDefinedSql + '\'' +
                ", conf=" + conf +
                ", dstPath='" + dstPath + '\'' +
                '}';
    }
}
