/*
 * Adapts Google Cloud Storage to the ObjectStorageClient interface. The constructor builds one
 * Storage service from a service-account JSON passed in akId, or from a bare access token in
 * stsToken. If that fails, gcpClient stays null and the reason is kept in errorMsg; every storage
 * method checks this first and throws IOException carrying that reason. Lookups use Storage.get,
 * which returns null for an absent object. Delete, read and put wrap their call in a loop of up to
 * maxRetry attempts and rethrow the last exception. Multipart upload is not offered:
 * multiPartSupport returns false and the four multipart methods throw
 * UnsupportedOperationException.
 */
package com.elveria.cal.gcp.objectstorage;

import com.elveria.cal.spi.objectstorage.CALObjectMetadata;
import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;

import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.GoogleCredentials;
import com.google.cloud.ReadChannel;
import com.google.cloud.storage.Blob;
import com.google.cloud.storage.BlobId;
import com.google.cloud.storage.BlobInfo;
import com.google.cloud.storage.Storage;
import com.google.cloud.storage.StorageOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.util.Collection;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GcpObjectStorageClient implements ObjectStorageClient {

    private static final Logger logger = LoggerFactory.getLogger(GcpObjectStorageClient.class.getName());
    /**
     * Null when construction failed, which makes every storage method throw instead of calling the
     * service.
     */
    private Storage gcpClient = null;
    /**
     * Set only on a failed construction and appended to each later "gcs client init fail" message.
     */
    private String errorMsg;
    /**
     * With the test "retry++ < maxRetry", the loop body runs with retry equal to 1, 2 and 3. A
     * failure at 3 meets "retry >= maxRetry" and rethrows, so there are at most three attempts.
     */
    private final int maxRetry = 3;

    public GcpObjectStorageClient(String akId, String akSecret, String stsToken,
                                  String endpoint, Map<String, String> properties) {
        // Construction never throws; any failure, including a NullPointerException from a null
        // akId or stsToken, is caught below and recorded in errorMsg. akId is checked first, so a
        // non-empty akId wins even when a token is also given.
        try {
            if (! akId.isEmpty()) {
                // akId is Service Account Json.
                StorageOptions.Builder builder = StorageOptions.newBuilder();
                InputStream jsonKeyInputStream = new ByteArrayInputStream(akId.getBytes());
                GoogleCredentials credentials = GoogleCredentials.fromStream(jsonKeyInputStream);
                builder.setCredentials(credentials);
                gcpClient = builder.build().getService();
            } else if (! stsToken.isEmpty()) {
                // use token directly.
                StorageOptions.Builder builder = StorageOptions.newBuilder();
                builder.setCredentials(GoogleCredentials.newBuilder().
                        setAccessToken(new AccessToken(stsToken, null)).build());
                gcpClient = builder.build().getService();
            } else {
                errorMsg = "service account json or token is not given.";
                logger.error("create gcs object storage client fail {}", errorMsg);
            }
        } catch (Exception e) {
            errorMsg = e.getMessage();
            logger.error("create gcs object storage client fail {}", errorMsg);
        }
    }

    @Override
    public void deleteObject(String bucket, String object) throws IOException {
        if (gcpClient == null) {
            throw new IOException("gcs client init fail: " + errorMsg);
        }
        // The blob is read first so an absent object returns quietly, and so its generation can
        // guard the delete.
        Blob blob = gcpClient.get(bucket, object);
        if (blob == null) {
            logger.warn("object not found {} {}", bucket, object);
            return;
        }
        int retry = 0;
        while (retry++ < maxRetry) {
            try {
                // generationMatch lets the delete go through only while the object still has the
                // generation read above. If it was rewritten in between, the service rejects the
                // call. The generation is read once outside the loop, so every retry uses the same
                // value.
                Storage.BlobSourceOption precondition = Storage.BlobSourceOption.generationMatch(blob.getGeneration().longValue());
                // The boolean result is only logged; either outcome returns normally.
                boolean deleted = gcpClient.delete(bucket, object, precondition);
                logger.info("delete object {} {} {}", deleted, bucket, object);
                return;
            } catch (Exception e) {
                logger.error("delete object {} {} retry time {} exception {}", bucket, object, retry, e.getMessage());
                if (retry >= maxRetry) {
                    throw e;
                }
            }
        }
        throw new IOException("deleteOssObject fail.");
    }

    @Override
    public InputStream getObjectContentStream(String bucket, String object) throws IOException {
        if (gcpClient == null) {
            throw new IOException("gcs client init fail: " + errorMsg);
        }
        Blob blob = gcpClient.get(bucket, object);
        // Unlike deleteObject, an absent object is an error here.
        if (blob == null) {
            logger.warn("object not found {} {}", bucket, object);
            throw new IOException("object not exists");
        }
        int retry = 0;
        while (retry++ < maxRetry) {
            try {
                // The caller owns the returned stream and should close it, which also closes the
                // underlying ReadChannel.
                ReadChannel readChannel = blob.reader();
                return Channels.newInputStream(readChannel);
            } catch (Exception e) {
                logger.error("get object stream {} {} retry time {} exception {}", bucket, object, retry, e.getMessage());
                if (retry >= maxRetry) {
                    throw e;
                }
            }
        }
        throw new IOException("getOssObjectContentStream fail.");
    }

    @Override
    public void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters) throws IOException {
        if (gcpClient == null) {
            throw new IOException("gcs client init fail: " + errorMsg);
        }
        int retry = 0;
        while (retry++ < maxRetry) {
            try {
                BlobId blobId = BlobId.of(bucket, object);
                BlobInfo blobInfo = BlobInfo.newBuilder(blobId).build();
                // No precondition or metadata is set, so this writes the stream's bytes over any
                // existing object with the same name.
                gcpClient.createFrom(blobInfo, stream);

                logger.info("put object success {} {}", bucket, object);
                return;
            } catch (Exception e) {
                logger.error("put object {} {} retry time {} exception {}", bucket, object, retry, e.getMessage());
                if (retry >= maxRetry) {
                    throw e;
                }
            }
        }
        throw new IOException("putOssObject fail.");
    }

    @Override
    public boolean multiPartSupport() {
        // Callers must test this before using the multipart methods, which all throw here.
        return false;
    }

    @Override
    public String initializeMultiPartUpload(String bucket, String object, Map<String, String> parameters) throws IOException {
        throw new UnsupportedOperationException("not support.");
    }

    @Override
    public <T> ObjectStoragePartTag<T> uploadMultiParts(String bucket, String object, String uploadId, PartTagInputStream in) throws IOException {
        throw new UnsupportedOperationException("not support.");
    }

    @Override
    public <T> void completeMultiPartUpload(String bucket, String object, String uploadId, Collection<ObjectStoragePartTag<T>> tags) throws IOException {
        throw new UnsupportedOperationException("not support.");
    }

    @Override
    public void abortMultiPartUpload(String bucket, String object, String uploadId) throws IOException {
        throw new UnsupportedOperationException("not support.");
    }

    @Override
    public void shutDown() {
        // Only logs; the Storage service is left as it is.
        logger.info("shutdown called");
    }

    @Override
    public CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException {
        if (gcpClient == null) {
            throw new IOException("gcs client init fail: " + errorMsg);
        }
        Blob blob = gcpClient.get(bucket, object);
        if (blob == null) {
            logger.warn("object not found {} {}", bucket, object);
            throw new IOException("object not exists");
        }

        // Wraps the blob's user-defined metadata map, not the system fields such as size or
        // generation.
        return new CALObjectMetadata(blob.getMetadata());
    }

    @Override
    public long getContentLength(String bucket, String object) throws IOException {
        if (gcpClient == null) {
            throw new IOException("gcs client init fail: " + errorMsg);
        }
        Blob blob = gcpClient.get(bucket, object);
        if (blob == null) {
            logger.warn("object not found {} {}", bucket, object);
            throw new IOException("object not exists");
        }

        // The object's size in bytes, unboxed from the Long the blob reports.
        return blob.getSize();
    }

    @Override
    public boolean objectExists(String bucket, String object) throws IOException {
        if (gcpClient == null) {
            throw new IOException("gcs client init fail: " + errorMsg);
        }
        // There is no retry here; errors from get propagate, and only a null result counts as
        // absent.
        Blob blob = gcpClient.get(bucket, object);
        if (blob == null) {
            return false;
        }
        return true;
    }

}
