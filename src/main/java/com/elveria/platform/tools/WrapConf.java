/*
 * Holds the settings for one import run: the connection target and table, how input files are read
 * and checked, and flags for releasing resources, bulk-load mode, process exit and failure
 * handling. Every field is public and most also have a getter and setter, so callers can fill an
 * instance either way. The three nested holders keep nullable settings and turn them into client
 * API objects through builders, copying only the values that are set so unset ones keep the
 * builder defaults. toString masks the stream URL and leaves out username, password and
 * throwOnFailure.
 */
package com.elveria.platform.tools;

import com.elveria.platform.client.RegisterStatus;
import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.ErrorTypeHandler;
import com.elveria.platform.client.api.FlushMode;
import com.elveria.platform.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.Properties;

public class WrapConf {
    // connect info
    public Long instanceId;
    public String workspace;
    public String schemaName;
    public String tableName;
    /**
     * Boxed, so it stays null until set, unlike crlPort below, which is a primitive and reads 0
     * when never assigned.
     */
    public Integer tabletNum;
    public String crlHost;

    public int crlPort;
    public String username;

    /**
     * Has no getter or setter and is not printed by toString, so it can only be read or written
     * through the field itself.
     */
    public String password;
    public List<String> workerAddrs;
    public String streamUrl;
    /**
     * LinkedHashMap keeps insertion order, so iterating these entries yields them in the order
     * they were put in; the same holds for fieldMap and nullTypeString below.
     */
    public LinkedHashMap<String, String> properties;
    public Options options;
    public BulkLoadOptions bulkLoadOptions;
    public BulkLoadCommitOptions bulkLoadCommitOptions;

    // file info
    public LinkedHashMap<String, String> fieldMap;
    public LinkedHashMap<String, List<String>> nullTypeString;
    public List<String> skipCheckFields;
    public String operator;
    public List<String> filePath;
    public String delimiter;
    /**
     * The accessors are isAutoCompletion and setAutoCompletion, so bean-style tools see a property
     * named autoCompletion while the field itself is named isAutoCompletion.
     */
    public boolean isAutoCompletion;
    public boolean skipErrorData;

    // release resource info
    public boolean releaseResource;

    // config file info
    public String configurePath;
    // bulk load mode info
    public boolean bulkLoadMode;
    // force exit of current process after execution completed.
    public boolean forceExit = true;
    // throw if import failed.
    public boolean throwOnFailure = false;

    public WrapCmd command;

    /**
     * Leaves every reference field null, booleans false except forceExit, and crlPort at 0, so
     * callers fill the instance afterwards.
     */
    public WrapConf() {
    }

    /**
     * Stores each reference as given without copying, so later changes to the passed lists or maps
     * show through this object. configurePath, username, password and throwOnFailure are not
     * parameters and keep their defaults (null, null, null, false).
     */
    public WrapConf(Long instanceId, String workspace, String schemaName, String tableName,
                    Integer tabletNum, String crlHost, int crlPort, List<String> workerAddrs, String streamUrl,
                    LinkedHashMap<String, String> properties, Options options,
                    BulkLoadOptions bulkLoadOptions, BulkLoadCommitOptions bulkLoadCommitOptions,
                    LinkedHashMap<String, String> fieldMap,
                    LinkedHashMap<String, List<String>> nullTypeString, List<String> skipCheckFields,
                    String operator, List<String> filePath, String delimiter,
                    boolean isAutoCompletion, boolean skipErrorData, boolean releaseResource, boolean bulkLoadMode, boolean forceExit, WrapCmd command) {
        this.instanceId = instanceId;
        this.workspace = workspace;
        this.schemaName = schemaName;
        this.tableName = tableName;
        this.tabletNum = tabletNum;
        this.crlHost = crlHost;
        this.crlPort = crlPort;
        this.workerAddrs = workerAddrs;
        this.streamUrl = streamUrl;
        this.properties = properties;
        this.options = options;
        this.bulkLoadOptions = bulkLoadOptions;
        this.bulkLoadCommitOptions = bulkLoadCommitOptions;
        this.fieldMap = fieldMap;
        this.nullTypeString = nullTypeString;
        this.skipCheckFields = skipCheckFields;
        this.operator = operator;
        this.filePath = filePath;
        this.delimiter = delimiter;
        this.isAutoCompletion = isAutoCompletion;
        this.skipErrorData = skipErrorData;
        this.releaseResource = releaseResource;
        this.bulkLoadMode = bulkLoadMode;
        this.forceExit = forceExit;
        this.command = command;
    }

    /**
     * Getters hand back the stored references themselves, so changing a returned list or map
     * changes this configuration.
     */
    public Long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(Long instanceId) {
        this.instanceId = instanceId;
    }

    public String getWorkspace() {
        return workspace;
    }

    public void setWorkspace(String workspace) {
        this.workspace = workspace;
    }

    public String getSchemaName() {
        return schemaName;
    }

    public void setSchemaName(String schemaName) {
        this.schemaName = schemaName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public Integer getTabletNum() {
        return tabletNum;
    }

    public void setTabletNum(Integer tabletNum) {
        this.tabletNum = tabletNum;
    }

    public String getCrlHost() {
        return crlHost;
    }

    public void setCrlHost(String crlHost) {
        this.crlHost = crlHost;
    }

    /**
     * Returns 0 when no port was ever set, since the field is a primitive int.
     */
    public int getCrlPort() {
        return crlPort;
    }

    public void setCrlPort(int crlPort) {
        this.crlPort = crlPort;
    }

    public List<String> getWorkerAddrs() {
        return workerAddrs;
    }

    public void setWorkerAddrs(List<String> workerAddrs) {
        this.workerAddrs = workerAddrs;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public LinkedHashMap<String, String> getProperties() {
        return properties;
    }

    public void setProperties(LinkedHashMap<String, String> properties) {
        this.properties = properties;
    }

    public Options getOptions() {
        return options;
    }

    public void setOptions(Options options) {
        this.options = options;
    }

    public LinkedHashMap<String, String> getFieldMap() {
        return fieldMap;
    }

    public void setFieldMap(LinkedHashMap<String, String> fieldMap) {
        this.fieldMap = fieldMap;
    }

    public LinkedHashMap<String, List<String>> getNullTypeString() {
        return nullTypeString;
    }

    public void setNullTypeString(LinkedHashMap<String, List<String>> nullTypeString) {
        this.nullTypeString = nullTypeString;
    }

    public List<String> getSkipCheckFields() {
        return skipCheckFields;
    }

    public void setSkipCheckFields(List<String> skipCheckFields) {
        this.skipCheckFields = skipCheckFields;
    }

    public String getConfigurePath() {
        return configurePath;
    }

    public void setConfigurePath(String configurePath) {
        this.configurePath = configurePath;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public List<String> getFilePath() {
        return filePath;
    }

    public void setFilePath(List<String> filePath) {
        this.filePath = filePath;
    }

    public String getDelimiter() {
        return delimiter;
    }

    public void setDelimiter(String delimiter) {
        this.delimiter = delimiter;
    }

    /**
     * Reads the field isAutoCompletion; see the field note on the differing property name.
     */
    public boolean isAutoCompletion() {
        return isAutoCompletion;
    }

    public void setAutoCompletion(boolean autoCompletion) {
        isAutoCompletion = autoCompletion;
    }

    public boolean isSkipErrorData() {
        return skipErrorData;
    }

    public void setSkipErrorData(boolean skipErrorData) {
        this.skipErrorData = skipErrorData;
    }

    public boolean isReleaseResource() {
        return releaseResource;
    }

    public void setReleaseResource(boolean releaseResource) {
        this.releaseResource = releaseResource;
    }

    public BulkLoadOptions getBulkLoadOptions() {
        return bulkLoadOptions;
    }

    public void setBulkLoadOptions(BulkLoadOptions bulkLoadOptions) {
        this.bulkLoadOptions = bulkLoadOptions;
    }

    public BulkLoadCommitOptions getBulkLoadCommitOptions() {
        return bulkLoadCommitOptions;
    }

    public void setBulkLoadCommitOptions(BulkLoadCommitOptions bulkLoadCommitOptions) {
        this.bulkLoadCommitOptions = bulkLoadCommitOptions;
    }

    public boolean isForceExit() {
        return forceExit;
    }

    public void setForceExit(boolean forceExit) {
        this.forceExit = forceExit;
    }

    public boolean isBulkLoadMode() {
        return bulkLoadMode;
    }

    public void setBulkLoadMode(boolean bulkLoadMode) {
        this.bulkLoadMode = bulkLoadMode;
    }

    public boolean isThrowOnFailure() {
        return throwOnFailure;
    }

    public void setThrowOnFailure(boolean throwOnFailure) {
        this.throwOnFailure = throwOnFailure;
    }

    /**
     * Builds the text by plain concatenation, so null fields print as "null" and nested option
     * holders print through their own toString.
     */
    @Override
    public String toString() {
        return "WrapConf{" +
                "instanceId=" + instanceId +
                ", workspace='" + workspace + '\'' +
                ", schemaName='" + schemaName + '\'' +
                ", tableName='" + tableName + '\'' +
                ", tabletNum=" + tabletNum +
                ", crlHost='" + crlHost + '\'' +
                ", crlPort=" + crlPort +
                ", workerAddrs=" + workerAddrs +
                ", streamUrl='" + StringUtil.replaceSensitiveInfo(streamUrl) + '\'' +
                ", properties=" + properties +
                ", options=" + options +
                ", bulkLoadOptions=" + bulkLoadOptions +
                ", bulkLoadCommitOptions=" + bulkLoadCommitOptions +
                ", fieldMap=" + fieldMap +
                ", nullTypeString=" + nullTypeString +
                ", skipCheckFields=" + skipCheckFields +
                ", operator='" + operator + '\'' +
                ", filePath=" + filePath +
                ", delimiter='" + delimiter + '\'' +
                ", isAutoCompletion=" + isAutoCompletion +
                ", skipErrorData=" + skipErrorData +
                ", releaseResource=" + releaseResource +
                ", configurePath='" + configurePath + '\'' +
                ", bulkLoadMode=" + bulkLoadMode +
                ", forceExit=" + forceExit +
                ", command=" + command +
                '}';
    }

    /**
     * Fields are boxed so that null can mean "not set"; toCZSessionOptions skips each null field
     * and leaves the client builder's default in its place.
     */
    public static class Options {
        public FlushMode flushMode;
        public Long flushInterval;
        public Integer mutationBufferSpace;
        public Integer mutationBufferMaxNum;
        public Integer mutationBufferLinesNum;
        public Boolean requestFailedRetryEnable;
        public Integer requestFailedRetryTimes;
        /**
         * Each Options instance gets its own list holding STREAM_UNAVAILABLE and THROTTLED, built
         * with double-brace initialisation, which creates an anonymous ArrayList subclass. Setting
         * it to null makes toCZSessionOptions skip retry statuses entirely, while an empty list is
         * still passed on as an empty array.
         */
        public List<RegisterStatus.RetryStatus> requestFailedRetryStatus = new ArrayList<RegisterStatus.RetryStatus>() {{
            add(RegisterStatus.RetryStatus.STREAM_UNAVAILABLE);
            add(RegisterStatus.RetryStatus.THROTTLED);
        }};
        /**
         * Has no constructor parameter, so it stays null, and is not passed to the builder, until
         * setErrorTypeHandler or a field write sets it.
         */
        public ErrorTypeHandler errorTypeHandler;

        public Options() {
        }

        /**
         * Does not touch requestFailedRetryStatus or errorTypeHandler, so those keep the two
         * default statuses and null respectively.
         */
        public Options(FlushMode flushMode, Long flushInterval, Integer mutationBufferSpace, Integer mutationBufferMaxNum,
                       Integer mutationBufferLinesNum, Boolean requestFailedRetryEnable, Integer requestFailedRetryTimes) {
            this.flushMode = flushMode;
            this.flushInterval = flushInterval;
            this.mutationBufferSpace = mutationBufferSpace;
            this.mutationBufferMaxNum = mutationBufferMaxNum;
            this.mutationBufferLinesNum = mutationBufferLinesNum;
            this.requestFailedRetryEnable = requestFailedRetryEnable;
            this.requestFailedRetryTimes = requestFailedRetryTimes;
        }

        public FlushMode getFlushMode() {
            return flushMode;
        }

        public void setFlushMode(FlushMode flushMode) {
            this.flushMode = flushMode;
        }

        public Long getFlushInterval() {
            return flushInterval;
        }

        public void setFlushInterval(Long flushInterval) {
            this.flushInterval = flushInterval;
        }

        /**
         * Returns a primitive int, so it unboxes the field and throws NullPointerException while
         * mutationBufferSpace is null; call it only after a value is set.
         */
        public int getMutationBufferSpace() {
            return mutationBufferSpace;
        }

        /**
         * Overloaded with the Integer version further down: an int argument selects this one,
         * while an Integer or a null argument selects the Integer one, which is the only way to
         * reset the field to null through a setter.
         */
        public void setMutationBufferSpace(int mutationBufferSpace) {
            this.mutationBufferSpace = mutationBufferSpace;
        }

        public Integer getMutationBufferMaxNum() {
            return mutationBufferMaxNum;
        }

        public void setMutationBufferMaxNum(Integer mutationBufferMaxNum) {
            this.mutationBufferMaxNum = mutationBufferMaxNum;
        }

        public Integer getMutationBufferLinesNum() {
            return mutationBufferLinesNum;
        }

        public void setMutationBufferLinesNum(Integer mutationBufferLinesNum) {
            this.mutationBufferLinesNum = mutationBufferLinesNum;
        }

        /**
         * Unboxes like getMutationBufferSpace, so it throws NullPointerException when the field is
         * null; getRequestFailedRetryEnable returns the boxed value and is null-safe.
         */
        public boolean isRequestFailedRetryEnable() {
            return requestFailedRetryEnable;
        }

        public void setRequestFailedRetryEnable(boolean requestFailedRetryEnable) {
            this.requestFailedRetryEnable = requestFailedRetryEnable;
        }

        /**
         * Unboxes the field, so it also needs requestFailedRetryTimes to be set first.
         */
        public int getRequestFailedRetryTimes() {
            return requestFailedRetryTimes;
        }

        public void setRequestFailedRetryTimes(int requestFailedRetryTimes) {
            this.requestFailedRetryTimes = requestFailedRetryTimes;
        }

        public void setMutationBufferSpace(Integer mutationBufferSpace) {
            this.mutationBufferSpace = mutationBufferSpace;
        }

        public Boolean getRequestFailedRetryEnable() {
            return requestFailedRetryEnable;
        }

        public void setRequestFailedRetryEnable(Boolean requestFailedRetryEnable) {
            this.requestFailedRetryEnable = requestFailedRetryEnable;
        }

        public void setRequestFailedRetryTimes(Integer requestFailedRetryTimes) {
            this.requestFailedRetryTimes = requestFailedRetryTimes;
        }

        /**
         * Returns the live list, so adding to it changes which statuses toCZSessionOptions passes
         * on.
         */
        public List<RegisterStatus.RetryStatus> getRequestFailedRetryStatus() {
            return requestFailedRetryStatus;
        }

        public void setRequestFailedRetryStatus(List<RegisterStatus.RetryStatus> requestFailedRetryStatus) {
            this.requestFailedRetryStatus = requestFailedRetryStatus;
        }

        public ErrorTypeHandler getErrorTypeHandler() {
            return errorTypeHandler;
        }

        public void setErrorTypeHandler(ErrorTypeHandler errorTypeHandler) {
            this.errorTypeHandler = errorTypeHandler;
        }

        /**
         * Copies each non-null setting into a fresh client builder and builds it. For example, an
         * instance with only flushInterval set to 1000 and the default status list yields options
         * with flush interval 1000 and the two retry statuses, with every other setting left at
         * the builder default. A new object is built on each call, so later changes here do not
         * reach options built earlier.
         */
        public com.elveria.platform.client.api.Options toCZSessionOptions() {
            com.elveria.platform.client.api.Options.Builder builder = com.elveria.platform.client.api.Options.builder();
            if (flushMode != null) {
                builder.withFlushMode(flushMode);
            }
            if (flushInterval != null) {
                builder.withFlushInterval(flushInterval);
            }
            if (mutationBufferSpace != null) {
                builder.withMutationBufferSpace(mutationBufferSpace);
            }
            if (mutationBufferMaxNum != null) {
                builder.withMutationBufferMaxNum(mutationBufferMaxNum);
            }
            if (mutationBufferLinesNum != null) {
                builder.withMutationBufferLinesNum(mutationBufferLinesNum);
            }
            if (requestFailedRetryEnable != null) {
                builder.withRequestFailedRetryEnable(requestFailedRetryEnable);
            }
            if (requestFailedRetryTimes != null) {
                builder.withRequestFailedRetryTimes(requestFailedRetryTimes);
            }
            if (requestFailedRetryStatus != null) {
                // toArray with a zero-length array returns a new array sized to the list, so two
                // default statuses become a two-element array.
                builder.withRequestFailedRetryStatus(requestFailedRetryStatus.toArray(new RegisterStatus.RetryStatus[0]));
            }
            if (errorTypeHandler != null) {
                builder.withErrorTypeHandler(errorTypeHandler);
            }
            return builder.build();
        }

        /**
         * Prints null fields as "null" and the retry status list through the list's own toString.
         */
        @Override
        public String toString() {
            return "Options{" +
                    "flushMode=" + flushMode +
                    ", flushInterval=" + flushInterval +
                    ", mutationBufferSpace=" + mutationBufferSpace +
                    ", mutationBufferMaxNum=" + mutationBufferMaxNum +
                    ", mutationBufferLinesNum=" + mutationBufferLinesNum +
                    ", requestFailedRetryEnable=" + requestFailedRetryEnable +
                    ", requestFailedRetryTimes=" + requestFailedRetryTimes +
                    ", requestFailedRetryStatus=" + requestFailedRetryStatus +
                    ", errorTypeHandler=" + errorTypeHandler +
                    '}';
        }
    }

    /**
     * Every field is a reference type, so null means "not set" and toCZBulkLoadOptions skips it.
     */
    public static class BulkLoadOptions {
        public BulkLoadOperation operation;
        public String partitionSpecs;
        public List<String> recordKeys;
        public Boolean preferInternalEndpoint;
        /**
         * java.util.Properties, distinct from the outer class's LinkedHashMap properties field;
         * each is read only by its own owner's code.
         */
        public Properties properties;

        public BulkLoadOptions() {
        }

        public BulkLoadOptions(BulkLoadOperation operation, String partitionSpecs, List<String> recordKeys, Boolean preferInternalEndpoint, Properties properties) {
            this.operation = operation;
            this.partitionSpecs = partitionSpecs;
            this.recordKeys = recordKeys;
            this.preferInternalEndpoint = preferInternalEndpoint;
            this.properties = properties;
        }

        public BulkLoadOperation getOperation() {
            return operation;
        }

        public void setOperation(BulkLoadOperation operation) {
            this.operation = operation;
        }

        public String getPartitionSpecs() {
            return partitionSpecs;
        }

        public void setPartitionSpecs(String partitionSpecs) {
            this.partitionSpecs = partitionSpecs;
        }

        public List<String> getRecordKeys() {
            return recordKeys;
        }

        public void setRecordKeys(List<String> recordKeys) {
            this.recordKeys = recordKeys;
        }

        public Boolean getPreferInternalEndpoint() {
            return preferInternalEndpoint;
        }

        public void setPreferInternalEndpoint(Boolean preferInternalEndpoint) {
            this.preferInternalEndpoint = preferInternalEndpoint;
        }

        public Properties getProperties() {
            return properties;
        }

        public void setProperties(Properties properties) {
            this.properties = properties;
        }

        /**
         * Builds client bulk-load options from the set fields only. partitionSpecs is the one
         * field also checked for emptiness: with "" or null nothing is passed, while "p=1" is
         * wrapped as Optional.of("p=1"). The other fields are checked only for null, so an empty
         * recordKeys list is still passed to the builder.
         */
        public com.elveria.platform.client.api.BulkLoadOptions toCZBulkLoadOptions() {
            com.elveria.platform.client.api.BulkLoadOptions.Builder builder = com.elveria.platform.client.api.BulkLoadOptions.newBuilder();
            if (operation != null) {
                builder.withOperation(operation);
            }
            if (partitionSpecs != null && !partitionSpecs.isEmpty()) {
                builder.withPartitionSpecs(Optional.of(partitionSpecs));
            }
            if (recordKeys != null) {
                builder.withRecordKeys(recordKeys);
            }
            if (preferInternalEndpoint != null) {
                builder.withPreferInternalEndpoint(preferInternalEndpoint);
            }
            if (properties != null) {
                builder.withProperties(properties);
            }
            return builder.build();
        }

        /**
         * Quotes partitionSpecs but not the other fields, and prints properties through
         * Properties' own toString.
         */
        @Override
        public String toString() {
            return "BulkLoadOptions{" +
                    "operation=" + operation +
                    ", partitionSpecs='" + partitionSpecs + '\'' +
                    ", recordKeys=" + recordKeys +
                    ", preferInternalEndpoint=" + preferInternalEndpoint +
                    ", properties=" + properties +
                    '}';
        }
    }

    /**
     * Only workspace and vc have accessors, are printed and reach the client object built by
     * toCZBulkLoadCommitOptions.
     */
    public static class BulkLoadCommitOptions {
        /**
         * Independent of the outer workspace field: setting one does not change the other.
         */
        public String workspace;
        public String vc;
        public Boolean asyncCommit;
        public Integer pollTimes;
        public Long pollIntervalMs;

        public BulkLoadCommitOptions() {
        }

        public BulkLoadCommitOptions(String workspace, String vc, Boolean asyncCommit, Integer pollTimes, Long pollIntervalMs) {
            this.workspace = workspace;
            this.vc = vc;
            this.asyncCommit = asyncCommit;
            this.pollTimes = pollTimes;
            this.pollIntervalMs = pollIntervalMs;
        }

        public String getWorkspace() {
            return workspace;
        }

        public void setWorkspace(String workspace) {
            this.workspace = workspace;
        }

        public String getVc() {
            return vc;
        }

        public void setVc(String vc) {
            this.vc = vc;
        }

        /**
         * Copies workspace and vc when they are non-null; unlike partitionSpecs, an empty string
         * is not filtered and is passed to the builder as is.
         */
        public com.elveria.platform.client.api.BulkLoadCommitOptions toCZBulkLoadCommitOptions() {
            com.elveria.platform.client.api.BulkLoadCommitOptions.Builder builder = com.elveria.platform.client.api.BulkLoadCommitOptions.newBuilder();
            if (workspace != null) {
                builder.withWorkspace(workspace);
            }
            if (vc != null) {
                builder.withVc(vc);
            }
            return builder.build();
        }

        /**
         * Unlike the outer toString, prints workspace and vc without quotes, so an empty value
         * shows as nothing after the equals sign.
         */
        @Override
        public String toString() {
            return "BulkLoadCommitOptions{" +
                    "workspace=" + workspace +
                    ", vc=" + vc +
                    '}';
        }
    }
}
