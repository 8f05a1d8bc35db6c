/*
 * Defines the storage operations a provider client must offer and a shared retry wrapper around
 * them. A multipart upload runs in order: initializeMultiPartUpload returns an upload id,
 * uploadMultiParts sends each part under that id and returns a tag, then completeMultiPartUpload
 * takes the collected tags, or abortMultiPartUpload discards the upload. Implementations route
 * calls through handleRetryCall by wrapping the work in an InternalCallable.
 */
package com.elveria.cal.spi.objectstorage;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public interface ObjectStorageClient {

    Logger logger = LoggerFactory.getLogger(ObjectStorageClient.class);

    /**
     * R is inferred at each call site, so implementations return their value through an unchecked
     * cast.
     */
    interface InternalCallable {
        <R> R call() throws IOException;
    }

    /**
     * With maxRetry 3 the callable runs at most four times: failures one to three each sleep 200
     * ms, and the fourth raises retry to 4 and throws without sleeping.
     */
    default <R> R handleRetryCall(String prefix, InternalCallable callable) throws IOException {
        int maxRetry = 3;
        int retryIntervalMs = 200;
        int retry = 0;
        // Keeps only the latest failure; the final IOException carries its string form in the
        // message, not as a cause.
        AtomicReference<Throwable> finalCause = new AtomicReference<>();
        while (true) {
            try {
                return callable.call();
            } catch (Throwable t) {
                finalCause.set(t);
                logger.warn(String.format("%s hit %s. sleep in %s Ms and retry %s times", prefix, t.getMessage(), retryIntervalMs, ++retry));
                if (retry <= maxRetry) {
                    try {
                        Thread.sleep(retryIntervalMs);
                    } catch (InterruptedException e) {
                        // An interrupted sleep ends the retries at once with the
                        // InterruptedException wrapped in an IOException.
                        throw new IOException(e);
                    }
                }
            }
            if (retry > maxRetry) {
                throw new IOException(String.format("%s failed after max retry reached. Error detail is: %s", prefix, finalCause.get()));
            }
        }
    }

    void deleteObject(String bucket, String object) throws IOException;

    InputStream getObjectContentStream(String bucket, String object) throws IOException;

    void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters) throws IOException;

    /**
     * Defaults to true, so a client supports multipart unless it overrides this.
     */
    default boolean multiPartSupport() {
        return true;
    }

    String initializeMultiPartUpload(String bucket, String object, Map<String, String> parameters) throws IOException;

    <T> ObjectStoragePartTag<T> uploadMultiParts(String bucket, String object, String uploadId, PartTagInputStream in) throws IOException;

    <T> void completeMultiPartUpload(String bucket, String object, String uploadId, Collection<ObjectStoragePartTag<T>> tags) throws IOException;

    void abortMultiPartUpload(String bucket, String object, String uploadId) throws IOException;

    void shutDown();

    CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException;

    long getContentLength(String bucket, String object) throws IOException;

    boolean objectExists(String bucket, String object) throws IOException;

}
