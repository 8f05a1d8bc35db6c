/*
 * Holds the fixed settings of one realtime stream together with a mutable Properties bag, which a
 * Configure wraps for free-form lookups. Options are made only through Builder, whose fields start
 * at the Constant defaults; the constructor copies them and turns the optional retry codes into a
 * RegisterStatus. toBuilder goes the other way, so a changed copy can be built from existing
 * options without touching their properties.
 */
package com.elveria.platform.client.api;

import com.elveria.platform.client.RegisterStatus;
import com.elveria.platform.common.Configure;
import com.elveria.platform.common.Constant;

import java.util.Properties;

/**
 * Settings of one realtime stream: flush mode and buffers, request retries, and free-form
 * properties read through getConfigure(). Defaults come from Constant.
 */
public class Options {

    /**
     * Shared default. Its properties are mutable, so a stream that puts a property here changes it
     * for every later user of DEFAULT.
     */
    public static final Options DEFAULT = Options.builder().build();

    private final ProtocolType protocolType;
    private final FlushMode flushMode;
    private final long flushInterval;
    private final int mutationBufferSpace;
    private final int mutationBufferMaxNum;
    private final int mutationBufferLinesNum;
    private final boolean requestFailedRetryEnable;
    private final int requestFailedRetryTimes;
    private final RegisterStatus requestFailedRetryStatus;
    /**
     * Kept as given so toBuilder can pass the same codes on; streams read the RegisterStatus built
     * from them.
     */
    private final RegisterStatus.RetryStatus[] retryStatuses;
    private final ErrorTypeHandler errorTypeHandler;
    private final Properties properties;
    private final Configure configure;

    private Options(Builder builder) {
        this.protocolType = builder.protocolType;
        this.flushMode = builder.flushMode;
        this.flushInterval = builder.flushInterval;
        this.mutationBufferSpace = builder.mutationBufferSpace;
        this.mutationBufferMaxNum = builder.mutationBufferMaxNum;
        this.mutationBufferLinesNum = builder.mutationBufferLinesNum;
        this.requestFailedRetryEnable = builder.requestFailedRetryEnable;
        this.requestFailedRetryTimes = builder.requestFailedRetryTimes;
        this.retryStatuses = builder.retryStatuses;
        // Null, the builder default, reuses the shared RegisterStatus.DEFAULT; any array, even an
        // empty one, builds a fresh RegisterStatus holding exactly its codes, so an empty array
        // registers none.
        if (builder.retryStatuses == null) {
            this.requestFailedRetryStatus = RegisterStatus.DEFAULT;
        } else {
            this.requestFailedRetryStatus = new RegisterStatus();
            for (RegisterStatus.RetryStatus retryStatus : builder.retryStatuses) {
                this.requestFailedRetryStatus.registerCode(retryStatus);
            }
        }
        this.errorTypeHandler = builder.errorTypeHandler;
        // This is the builder's own Properties object, not a copy: withProperties calls made on
        // the same builder after build, and every other Options built from it, share these
        // entries.
        this.properties = builder.properties;
        // Configure reads the same Properties object, so later puts are seen by both.
        this.configure = new Configure(this.properties);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * A builder holding these settings and a copy of the properties.
     */
    public Builder toBuilder() {
        // A fresh builder whose Properties is new, so edits on it do not reach this Options.
        Builder builder = new Builder();
        builder.protocolType = protocolType;
        builder.flushMode = flushMode;
        builder.flushInterval = flushInterval;
        builder.mutationBufferSpace = mutationBufferSpace;
        builder.mutationBufferMaxNum = mutationBufferMaxNum;
        builder.mutationBufferLinesNum = mutationBufferLinesNum;
        builder.requestFailedRetryEnable = requestFailedRetryEnable;
        builder.requestFailedRetryTimes = requestFailedRetryTimes;
        // The same array reference, so a rebuilt Options registers the same codes, and null still
        // selects RegisterStatus.DEFAULT.
        builder.retryStatuses = retryStatuses;
        builder.errorTypeHandler = errorTypeHandler;
        builder.properties.putAll(properties);
        return builder;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public FlushMode getFlushMode() {
        return flushMode;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public int getMutationBufferSpace() {
        return mutationBufferSpace;
    }

    public int getMutationBufferMaxNum() {
        return mutationBufferMaxNum;
    }

    public int getMutationBufferLinesNum() {
        return mutationBufferLinesNum;
    }

    public boolean isRequestFailedRetryEnable() {
        return requestFailedRetryEnable;
    }

    public int getRequestFailedRetryTimes() {
        return requestFailedRetryTimes;
    }

    public RegisterStatus getRequestFailedRetryStatus() {
        return requestFailedRetryStatus;
    }

    public ErrorTypeHandler getErrorTypeHandler() {
        return errorTypeHandler;
    }

    public Properties getProperties() {
        return properties;
    }

    public Configure getConfigure() {
        return configure;
    }

    @Override
    public String toString() {
        // Prints requestFailedRetryStatus, the RegisterStatus built in the constructor, rather
        // than the raw retry codes.
        return "Options{" +
                "protocolType=" + protocolType +
                ", flushMode=" + flushMode +
                ", flushInterval=" + flushInterval +
                ", mutationBufferSpace=" + mutationBufferSpace +
                ", mutationBufferMaxNum=" + mutationBufferMaxNum +
                ", mutationBufferLinesNum=" + mutationBufferLinesNum +
                ", requestFailedRetryEnable=" + requestFailedRetryEnable +
                ", requestFailedRetryTimes=" + requestFailedRetryTimes +
                ", requestFailedRetryStatus=" + requestFailedRetryStatus +
                ", errorTypeHandler=" + errorTypeHandler +
                ", properties=" + properties +
                '}';
    }

    /**
     * Defaults: V2, AUTO_FLUSH_BACKGROUND, the Constant.MUTATION_* buffer settings, retries on
     * (3 times, codes of RegisterStatus.DEFAULT) and empty properties.
     */
    public static class Builder {
        private ProtocolType protocolType = ProtocolType.V2;
        private FlushMode flushMode = FlushMode.AUTO_FLUSH_BACKGROUND;
        private long flushInterval = Constant.MUTATION_FLUSH_INTERVAL;
        private int mutationBufferSpace = Constant.MUTATION_BUFFER_SIZE;
        private int mutationBufferMaxNum = Constant.MUTATION_BUFFER_MAX_NUM;
        private int mutationBufferLinesNum = Constant.MUTATION_LINES_NUM;
        private boolean requestFailedRetryEnable = true;
        private int requestFailedRetryTimes = 3;
        /**
         * Null makes the Options constructor use RegisterStatus.DEFAULT.
         */
        private RegisterStatus.RetryStatus[] retryStatuses = null;
        private ErrorTypeHandler errorTypeHandler = ErrorTypeHandler.TERMINATE;
        /**
         * Created once per builder; build hands this very object to each Options it makes.
         */
        private final Properties properties = new Properties();

        public Builder withFlushMode(FlushMode flushMode) {
            this.flushMode = flushMode;
            return this;
        }

        public Builder withFlushInterval(long flushInterval) {
            this.flushInterval = flushInterval;
            return this;
        }

        public Builder withMutationBufferSpace(int mutationBufferSpace) {
            this.mutationBufferSpace = mutationBufferSpace;
            return this;
        }

        public Builder withMutationBufferMaxNum(int mutationBufferMaxNum) {
            this.mutationBufferMaxNum = mutationBufferMaxNum;
            return this;
        }

        public Builder withMutationBufferLinesNum(int mutationBufferLinesNum) {
            this.mutationBufferLinesNum = mutationBufferLinesNum;
            return this;
        }

        public Builder withRequestFailedRetryEnable(boolean requestFailedRetryEnable) {
            this.requestFailedRetryEnable = requestFailedRetryEnable;
            return this;
        }

        public Builder withRequestFailedRetryTimes(int requestFailedRetryTimes) {
            this.requestFailedRetryTimes = requestFailedRetryTimes;
            return this;
        }

        /**
         * Replaces the retried codes; an empty array retries none.
         */
        public Builder withRequestFailedRetryStatus(RegisterStatus.RetryStatus... retryStatuses) {
            // The varargs array is stored as given; a call with no arguments passes an empty
            // array, not null.
            this.retryStatuses = retryStatuses;
            return this;
        }

        public Builder withErrorTypeHandler(ErrorTypeHandler errorTypeHandler) {
            this.errorTypeHandler = errorTypeHandler;
            return this;
        }

        /**
         * Properties is a Hashtable, so a null key or value throws NullPointerException.
         */
        public Builder withProperties(Object key, Object value) {
            this.properties.put(key, value);
            return this;
        }

        /**
         * Null or empty input is ignored; otherwise entries are merged over the existing ones.
         */
        public Builder withProperties(Properties properties) {
            // Incoming keys replace equal existing ones, and existing keys absent from the input
            // stay.
            if (properties != null && !properties.isEmpty()) {
                this.properties.putAll(properties);
            }
            return this;
        }

        public Options build() {
            // Nothing is checked here; each value reaches the Options exactly as set.
            return new Options(this);
        }
    }
}
