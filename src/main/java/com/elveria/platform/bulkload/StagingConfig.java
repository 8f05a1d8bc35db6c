/*
 * Holds the location and credentials of a staging area and turns them into an Iceberg FileIO.
 * createFileIO builds a property map from the stored credentials, the endpoint choice and the
 * transport flag, then overlays the caller's parameters. It returns a CALFileIO set up for the
 * path's object-store scheme, or a local-filesystem FileIO that ignores all properties when the
 * path matches no known prefix. Either way the FileIO comes back already initialized.
 */
package com.elveria.platform.bulkload;

import cz.calvadex.FileSystem;
import org.apache.iceberg.Files;
import cz.elritec.org.apache.iceberg.cz.cal.CALFileIO;
import org.apache.iceberg.io.FileIO;
import org.apache.iceberg.io.InputFile;
import org.apache.iceberg.io.OutputFile;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StagingConfig {
    private static final Logger LOG = LoggerFactory.getLogger(StagingConfig.class);
    private static final String OSS_PREFIX = "oss://";
    private static final String COS_PREFIX = "cos://";
    private static final String S3_PREFIX = "s3://";
    private static final String GS_PREFIX = "gs://";
    private static final String OBS_PREFIX = "obs://";
    private static final String TOS_PREFIX = "tos://";

    private String path;
    private String id;
    private String secret;
    private String token;
    private String endpoint;
    private String internalEndpoint;
    /**
     * Stored and returned only; nothing in this class checks it against the clock.
     */
    private Long expireTimestamp;

    /**
     * Used only when the path has the oss prefix.
     */
    private String region;

    public StagingConfig(String path,
                         String id,
                         String secret,
                         String token,
                         String endpoint,
                         String internalEndpoint,
                         Long expireTimestamp,
                         String region) {
        this.path = path;
        this.id = id;
        this.secret = secret;
        this.token = token;
        this.endpoint = endpoint;
        this.internalEndpoint = internalEndpoint;
        this.expireTimestamp = expireTimestamp;
        this.region = region;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return id;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getInternalEndpoint() {
        return internalEndpoint;
    }

    public Long getExpireTimestamp() {
        return expireTimestamp;
    }

    /**
     * Property order matters: caller parameters are applied after the credential, endpoint and
     * https entries and so can override them, while the scheme-specific entries set afterwards
     * override the caller's. A null path throws NullPointerException at the first startsWith.
     */
    public FileIO createFileIO(boolean preferInternalEndpoint, boolean useHttp, Map<String, String> parameters, boolean useAwsEks) {
        Map<String, String> properties = new HashMap<>();
        properties.put("cal.token", this.token);
        properties.put("client.access-key-id", this.id);
        properties.put("client.access-key-secret", this.secret);
        // The internal endpoint wins only when requested and non-empty; otherwise the public
        // endpoint is used, even when it is null.
        if (preferInternalEndpoint && this.internalEndpoint != null && !this.internalEndpoint.isEmpty()) {
            LOG.info("using internal endpoint {}", this.internalEndpoint);
            properties.put("cal.endpoint", this.internalEndpoint);
        } else {
            properties.put("cal.endpoint", this.endpoint);
        }
        // The flag is inverted into the https property, so useHttp=true writes "false".
        if (useHttp) {
            properties.put("cz.fs.object.store.use.https", "false");
        } else {
            properties.put("cz.fs.object.store.use.https", "true");
        }
        if (parameters != null) {
            properties.putAll(parameters);
        }
        FileIO fileIO = new CALFileIO();
        if (this.path.startsWith(OSS_PREFIX)) {
            properties.put("cz.fs.object.store.region", this.region);
            properties.put("url.scheme", FileSystem.FileSystemType.OSS.name().toLowerCase());
        } else if (this.path.startsWith(COS_PREFIX)) {
            properties.put("url.scheme", FileSystem.FileSystemType.COS.name().toLowerCase());
        } else if (this.path.startsWith(S3_PREFIX)) {
            properties.put("url.scheme", FileSystem.FileSystemType.S3.name().toLowerCase());
            properties.put("use_eks", String.valueOf(useAwsEks));
        } else if (this.path.startsWith(GS_PREFIX)) {
            properties.put("url.scheme", "gs");
        } else if (this.path.startsWith(OBS_PREFIX)) {
            properties.put("url.scheme", FileSystem.FileSystemType.OBS.name().toLowerCase());
        } else if (this.path.startsWith(TOS_PREFIX)) {
            properties.put("url.scheme", FileSystem.FileSystemType.TOS.name().toLowerCase());
        } else {
            fileIO = new LocalFileIO();
        }
        if (LOG.isDebugEnabled()) {
            // credentials are masked before logging
            Map<String, String> loggedProperties = new HashMap<>(properties);
            loggedProperties.replace("cal.token", "***");
            loggedProperties.replace("client.access-key-secret", "***");
            LOG.debug("cz file io Properties: {}", loggedProperties);
        }
        fileIO.initialize(properties);
        return fileIO;
    }

    @Override
    public String toString() {
        return "StagingConf{" +
                "path='" + path + '\'' +
                ", id='" + id + '\'' +
                ", secret='" + secret + '\'' +
                ", token='" + (token != null ? token : "") + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", internalEndpoint='" + internalEndpoint + '\'' +
                ", expireTimestamp='" + expireTimestamp + '\'' +
                ", region='" + region + '\'' +
                '}';
    }

    /**
     * Reads and writes go through Iceberg's local-file helpers on the given location, and deletion
     * always throws UnsupportedOperationException.
     */
    class LocalFileIO implements FileIO {

        @Override
        public OutputFile newOutputFile(String location) {
            return Files.localOutput(location);
        }

        @Override
        public InputFile newInputFile(String location) {
            return Files.localInput(location);
        }

        @Override
        public void deleteFile(String location) {
            throw new UnsupportedOperationException("deleteFile is not supported");
        }

        @Override
        public void initialize(Map<String, String> properties) {
            // do nothing
        }
    }
}
