/*
 * Splits a location at the first "://" and then at the next slash into bucket and key, keeping the
 * full string for location().
 */
package cz.elritec.org.apache.iceberg.cz.cal;

/**
 * An object location of the form scheme://bucket/key.
 */
public class CALObject {

    private final String location;
    private final String bucket;
    private final String key;

    public CALObject(String location) {
        this.location = location;
        int schemeEnd = location.indexOf("://");
        String path = schemeEnd < 0 ? "" : location.substring(schemeEnd + 3);
        int bucketEnd = path.indexOf('/');
        if (bucketEnd <= 0 || bucketEnd == path.length() - 1) {
            throw new IllegalArgumentException("Invalid object location: " + location);
        }
        this.bucket = path.substring(0, bucketEnd);
        this.key = path.substring(bucketEnd + 1);
    }

    public String bucket() {
        return bucket;
    }

    public String key() {
        return key;
    }

    public String location() {
        return location;
    }
}
