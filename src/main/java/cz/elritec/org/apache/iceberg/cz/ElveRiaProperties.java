package cz.elritec.org.apache.iceberg.cz;

import java.util.Map;

/**
 * The properties a CAL file IO was initialized with.
 */
public class ElveRiaProperties {

    private final Map<String, String> properties;

    public ElveRiaProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * Local directory for staging files before they are uploaded.
     */
    public String getStagingDirectory() {
        return System.getProperty("java.io.tmpdir");
    }
}
