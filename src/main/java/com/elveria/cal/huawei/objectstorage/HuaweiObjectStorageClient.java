/*
 * Adapts the Huawei OBS SDK to the ObjectStorageClient interface through one ObsClient that the
 * constructor builds and shutDown closes. Delete, get, put, metadata and existence calls forward
 * directly to the SDK. The four multipart operations each wrap their SDK call in an
 * InternalCallable given to handleRetryCall with a label prefix, and cast the result back. Callers
 * use them in order: initializeMultiPartUpload yields an upload id, uploadMultiParts returns one
 * HuaweiObjectStoragePartTag per part, and completeMultiPartUpload sends those tags' PartEtags,
 * while abortMultiPartUpload discards the upload.
 */
package com.elveria.cal.huawei.objectstorage;

import com.elveria.cal.spi.objectstorage.CALObjectMetadata;
import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;
import com.obs.services.model.AbortMultipartUploadRequest;
import com.obs.services.model.CompleteMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadRequest;
import com.obs.services.model.InitiateMultipartUploadResult;
import com.obs.services.model.ObjectMetadata;
import com.obs.services.model.PartEtag;
import com.obs.services.model.UploadPartRequest;
import com.obs.services.model.UploadPartResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HuaweiObjectStorageClient implements ObjectStorageClient {

    private static final Logger logger = LoggerFactory.getLogger(HuaweiObjectStorageClient.class.getName());

    private final ObsClient obsClient;

    public HuaweiObjectStorageClient(String akId, String akSecret, String stsToken, String endpoint, Map<String, String> properties){
        final ObsConfiguration conf = new ObsConfiguration();
        conf.setEndPoint(endpoint);
        // HTTPS-only is set only when properties has entries; otherwise the ObsConfiguration
        // default stands. parseBoolean ignores case, so "TRUE" enables it and any other text, such
        // as "yes", disables it.
        if (properties != null && !properties.isEmpty()) {
            boolean useHttps = Boolean.parseBoolean(properties.getOrDefault("cz.fs.object.store.use.https", "false"));
            conf.setHttpsOnly(useHttps);
        }
        this.obsClient = new ObsClient(akId, akSecret, stsToken, conf);
    }

    @Override
    public void deleteObject(String bucket, String object) throws IOException {
        obsClient.deleteObject(bucket, object);
    }

    @Override
    public InputStream getObjectContentStream(String bucket, String object) throws IOException {
        // The returned stream is the response body; the caller owns it and should close it.
        return obsClient.getObject(bucket, object).getObjectContent();
    }

    @Override
    public void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters) throws IOException {
        // OBS reads the stream itself; no per-object metadata is sent.
        obsClient.putObject(bucket, object, stream);
    }

    @Override
    public String initializeMultiPartUpload(final String bucket, final String object, Map<String, String> parameters) throws IOException {
        String prefix = "initializeObsMultiPartUpload";
        // The cast to String fixes the generic result type R of the callable.
        return (String) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                final InitiateMultipartUploadRequest uploadRequest = new InitiateMultipartUploadRequest(
                        bucket, object);
                final InitiateMultipartUploadResult uploadResult =
                        obsClient.initiateMultipartUpload(uploadRequest);
                return (R) uploadResult.getUploadId();
            }
        });
    }

    @Override
    public <T> ObjectStoragePartTag<T> uploadMultiParts(final String bucket, final String object, final String uploadId, final PartTagInputStream in) throws IOException {
        String prefix = "uploadObsMultiParts";
        return (ObjectStoragePartTag) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                final UploadPartRequest uploadPartRequest = new UploadPartRequest();
                uploadPartRequest.setBucketName(bucket);
                uploadPartRequest.setObjectKey(object);
                uploadPartRequest.setUploadId(uploadId);
                // initStream runs inside call, so it runs on every invocation, and before partId,
                // partSize and the stream are handed to the request.
                in.initStream();
                uploadPartRequest.setPartNumber(in.partId());
                uploadPartRequest.setPartSize(in.partSize());
                uploadPartRequest.setInput(in);
                final UploadPartResult uploadPartResult = obsClient.uploadPart(uploadPartRequest);
                // The part number is taken from the service's result rather than from in.partId().
                final PartEtag partEtag = new PartEtag(uploadPartResult.getEtag(), uploadPartResult.getPartNumber());
                return (R) new HuaweiObjectStoragePartTag(partEtag);
            }
        });
    }

    @Override
    public <T> void completeMultiPartUpload(final String bucket, final String object, final String uploadId, final Collection<ObjectStoragePartTag<T>> tags) throws IOException {
        String prefix = "completeObsMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                final List<PartEtag> partETags =
                        tags.stream().map(tag -> (PartEtag) tag.getOriginal()).collect(Collectors.toList());
                final CompleteMultipartUploadRequest uploadRequest = new CompleteMultipartUploadRequest(
                        bucket, object, uploadId, partETags);
                // The completion result is returned to handleRetryCall, but the outer method
                // discards it.
                return (R) obsClient.completeMultipartUpload(uploadRequest);
            }
        });
    }

    @Override
    public void abortMultiPartUpload(final String bucket, final String object, final String uploadId) throws IOException {
        String prefix = "abortObsMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                final AbortMultipartUploadRequest uploadRequest = new AbortMultipartUploadRequest(
                        bucket, object, uploadId);
                obsClient.abortMultipartUpload(uploadRequest);
                // Abort has no result, so the callable returns null.
                return null;
            }
        });
    }

    @Override
    public void shutDown() {
        // Close failures are logged and swallowed, so shutDown never throws.
        try {
            obsClient.close();
        } catch (Exception e) {
            logger.error("close obsclient fail {}", e.getMessage());
        }
    }

    @Override
    public CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException {
        return new CALObjectMetadata(obsClient.getObjectMetadata(bucket, object));
    }

    @Override
    public long getContentLength(String bucket, String object) throws IOException {
        // The value wrapped by getObjectMetadata is the OBS ObjectMetadata, so it is cast back to
        // read the length.
        CALObjectMetadata metadata = getObjectMetadata(bucket, object);
        return ((ObjectMetadata) metadata.getObjectMetadata()).getContentLength();
    }

    @Override
    public boolean objectExists(String bucket, String object) throws IOException {
        return obsClient.doesObjectExist(bucket, object);
    }
}
