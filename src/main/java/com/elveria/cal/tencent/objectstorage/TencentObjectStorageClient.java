/*
 * Implements the storage client contract on top of the Tencent COS SDK, using one COSClient built
 * from credentials, region and optional properties. Deletes, reads and every multipart step go
 * through handleRetryCall, while putObject and metadata lookups call the SDK once. Encryption
 * settings from a parameter map become object metadata that is attached to single puts and to
 * multipart initiation. Part tags carry the SDK's PartETag, which completion unwraps, so tags
 * passed to completeMultiPartUpload must come from this client's uploadMultiParts. shutDown
 * releases the shared COSClient.
 */
package com.elveria.cal.tencent.objectstorage;

import static com.elveria.cal.spi.objectstorage.ObjectStoreProperties.CZ_FS_OBJECT_STORE_ENCRYPTION_ALGORITHM;
import static com.elveria.cal.spi.objectstorage.ObjectStoreProperties.CZ_FS_OBJECT_STORE_ENCRYPTION_TYPE;
import static com.elveria.cal.spi.objectstorage.ObjectStoreProperties.CZ_FS_OBJECT_STORE_USE_HTTPS;

import com.elveria.cal.spi.objectstorage.CALObjectMetadata;
import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.auth.BasicSessionCredentials;
import com.qcloud.cos.auth.COSCredentials;
import com.qcloud.cos.exception.CosServiceException;
import com.qcloud.cos.http.HttpProtocol;
import com.qcloud.cos.model.AbortMultipartUploadRequest;
import com.qcloud.cos.model.CompleteMultipartUploadRequest;
import com.qcloud.cos.model.InitiateMultipartUploadRequest;
import com.qcloud.cos.model.InitiateMultipartUploadResult;
import com.qcloud.cos.model.ObjectMetadata;
import com.qcloud.cos.model.PartETag;
import com.qcloud.cos.model.PutObjectRequest;
import com.qcloud.cos.model.UploadPartRequest;
import com.qcloud.cos.model.UploadPartResult;
import com.qcloud.cos.region.Region;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TencentObjectStorageClient implements ObjectStorageClient {

    /**
     * Shared by every call on this instance and released only by shutDown.
     */
    private final COSClient cosClient;

    public TencentObjectStorageClient(String akId, String akSecret, String stsToken, String region,
                                       Map<String, String> properties) {
        COSCredentials cred = null;
        // A non-empty token selects temporary session credentials; null or empty falls back to a
        // plain key pair.
        if (stsToken != null && !stsToken.isEmpty()) {
            cred = new BasicSessionCredentials(akId, akSecret, stsToken);
        } else {
            cred = new BasicCOSCredentials(akId, akSecret);
        }
        ClientConfig clientConfig = new ClientConfig();
        clientConfig.setRegion(new Region(region));
        // With null or empty properties the protocol is left at the ClientConfig default rather
        // than forced to http.
        if (properties != null && !properties.isEmpty()) {
            boolean useHttps = Boolean.parseBoolean(properties.getOrDefault(CZ_FS_OBJECT_STORE_USE_HTTPS, "false"));
            clientConfig.setHttpProtocol(useHttps ? HttpProtocol.https : HttpProtocol.http);
        }
        cosClient = new COSClient(cred, clientConfig);
    }

    @Override
    public void deleteObject(String bucket, String object) throws IOException {
        String prefix = "deleteCosObject";
        // The callable returns null because a delete has no result to hand back.
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                cosClient.deleteObject(bucket, object);
                return null;
            }
        });
    }

    @Override
    public InputStream getObjectContentStream(String bucket, String object) throws IOException {
        String prefix = "getCosObjectContentStream";
        return handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                // Returns the open content stream itself, so the caller must close it; a retry
                // covers only opening the stream, not later reads.
                return (R) cosClient.getObject(bucket, object).getObjectContent();
            }
        });
    }

    @Override
    public void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters) throws IOException {
        // Sent once outside handleRetryCall, so any failure reaches the caller directly, and the
        // stream is read only by that one attempt.
        ObjectMetadata metadata = internalBuildObjectMetadata(parameters);
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, object, stream, metadata);
        cosClient.putObject(putObjectRequest);
    }

    /**
     * Returns empty metadata unless the parameters request FULL_MANAGED encryption; for example,
     * type FULL_MANAGED with a non-empty algorithm sets that algorithm as server-side encryption,
     * while any other type adds nothing.
     */
    private ObjectMetadata internalBuildObjectMetadata(Map<String, String> parameters) {
        ObjectMetadata metaData = new ObjectMetadata();
        if (parameters != null && !parameters.isEmpty()) {
            String encryptionType = parameters.get(CZ_FS_OBJECT_STORE_ENCRYPTION_TYPE);
            String encryptionAlgorithm = parameters.get(CZ_FS_OBJECT_STORE_ENCRYPTION_ALGORITHM);
            if (encryptionType != null && encryptionType.equals("FULL_MANAGED") && encryptionAlgorithm != null && !encryptionAlgorithm.isEmpty()) {
                metaData.setServerSideEncryption(encryptionAlgorithm);
            }
        }
        return metaData;
    }

    @Override
    public String initializeMultiPartUpload(String bucket, String object, Map<String, String> parameters) throws IOException {
        // The metadata is built once, outside the callable, and reused by every retry attempt.
        ObjectMetadata metadata = internalBuildObjectMetadata(parameters);
        String prefix = "initializeCosMultiPartUpload";
        return handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                InitiateMultipartUploadRequest request = new InitiateMultipartUploadRequest(bucket, object, metadata);
                InitiateMultipartUploadResult result = cosClient.initiateMultipartUpload(request);
                // The returned upload id is required by the later part, complete and abort calls
                // for the same bucket and object.
                return (R) result.getUploadId();
            }
        });
    }

    @Override
    public <T> ObjectStoragePartTag<T> uploadMultiParts(String bucket, String object, String uploadId, PartTagInputStream in) throws IOException {
        String prefix = "uploadCosMultiParts";
        return handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                UploadPartRequest uploadPartRequest = new UploadPartRequest();
                uploadPartRequest.setBucketName(bucket);
                uploadPartRequest.setKey(object);
                uploadPartRequest.setUploadId(uploadId);
                // Called inside the callable, so it runs again before each retry attempt, and the
                // partId and partSize read next come from the same stream.
                in.initStream();
                uploadPartRequest.setPartNumber(in.partId());
                uploadPartRequest.setPartSize(in.partSize());
                uploadPartRequest.setInputStream(in);
                UploadPartResult uploadPartResult = cosClient.uploadPart(uploadPartRequest);
                // The part number in the tag comes from the returned PartETag, not from
                // in.partId().
                return (R) new TencentObjectStoragePartTag(uploadPartResult.getPartETag());
            }
        });
    }

    @Override
    public <T> void completeMultiPartUpload(String bucket, String object, String uploadId, Collection<ObjectStoragePartTag<T>> tags) throws IOException {
        String prefix = "completeCosMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                // Each tag's original value is cast to PartETag, so a tag from another provider
                // fails here with ClassCastException, and that failure is retried like any other.
                List<PartETag> partETags = tags.stream().map(tag -> (PartETag) tag.getOriginal()).
                        collect(Collectors.toList());
                CompleteMultipartUploadRequest uploadRequest = new CompleteMultipartUploadRequest(bucket, object, uploadId, partETags);
                // The SDK result is returned only to satisfy the callable; the caller discards it.
                return (R) cosClient.completeMultipartUpload(uploadRequest);
            }
        });
    }

    @Override
    public void abortMultiPartUpload(String bucket, String object, String uploadId) throws IOException {
        String prefix = "abortCosMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                AbortMultipartUploadRequest uploadRequest = new AbortMultipartUploadRequest(bucket, object, uploadId);
                cosClient.abortMultipartUpload(uploadRequest);
                return null;
            }
        });
    }

    @Override
    public void shutDown() {
        cosClient.shutdown();
    }

    @Override
    public CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException {
        // Not retried, so a missing object surfaces here as the SDK's CosServiceException.
        return new CALObjectMetadata(cosClient.getObjectMetadata(bucket, object));
    }

    @Override
    public long getContentLength(String bucket, String object) throws IOException {
        CALObjectMetadata metadata = getObjectMetadata(bucket, object);
        // The cast holds because getObjectMetadata above always wraps a COS ObjectMetadata.
        return ((ObjectMetadata) metadata.getObjectMetadata()).getContentLength();
    }

    @Override
    public boolean objectExists(String bucket, String object) throws IOException {
        // for Not Found, return false
        try {
            getObjectMetadata(bucket, object);
            return true;
        } catch (CosServiceException e) {
            // Only these three error codes mean absent; any other service error is rethrown
            // unchanged.
            if (e.getErrorCode().equals("NoSuchBucket") || e.getErrorCode().equals("NoSuchKey")
                    || e.getErrorCode().equals("404 Not Found")) {
                return false;
            } else {
                throw e;
            }
        }
    }
}
