/*
 * Holds the settings for StreamingPipeCmd as public fields with no behaviour. JsonParser fills
 * them from JSON, and parameterParser then overwrites some of them with command-line values.
 */
package com.elveria.platform.client.tools;

import java.util.LinkedHashMap;
import java.util.List;

public class PipeCmdConf {

    public enum ActionType {
        STREAMING_PIPE_INGEST,
        CREATE_CHANNEL,
        LIST_CHANNEL,
        GET_CHANNEL,
        DELETE_CHANNEL
    }

    public Long instanceId;

    public String workspaceName;

    public String schemaName;

    public String tableName;

    public String username;

    public String password;

    public String jdbcUrl;

    public LinkedHashMap<String, String> properties;

    /**
     * Matched case-insensitively against fieldMap keys to choose the column whose value keys each
     * written row.
     */
    public String rowKey;

    /**
     * Column name to type name. Its insertion order is the column order of each input line.
     */
    public LinkedHashMap<String, String> fieldMap;

    public List<String> filePath;

    public String delimiter;

    /**
     * Set from the -c option, not from JSON; relative filePath entries resolve against its parent
     * directory.
     */
    public String configurePath;

    public Long channelId;

    public ActionType action;
}
