/*
 * Adapts Alibaba Cloud OSS to the ObjectStorageClient interface: the constructor builds one OSS
 * client from access-key credentials, an endpoint and optional properties, and each operation then
 * delegates to that client. Most operations put their SDK call inside an InternalCallable and hand
 * it to handleRetryCall with a label string, while putObject and objectExists call the SDK
 * directly. A multipart upload runs as initializeMultiPartUpload, then uploadMultiParts once per
 * part, then completeMultiPartUpload or abortMultiPartUpload. The upload id from the first call is
 * passed to the rest, and the part tags returned for each part are passed back to complete. Single
 * and multipart uploads share the metadata rules of internalBuildObjectMetadata.
 */
package com.elveria.cal.aliyun.objectstorage;

import com.elveria.cal.spi.objectstorage.CALObjectMetadata;
import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;

import com.aliyun.oss.ClientBuilderConfiguration;
import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.OSSEncryptionClient;
import com.aliyun.oss.common.auth.DefaultCredentialProvider;
import com.aliyun.oss.common.comm.Protocol;
import com.aliyun.oss.common.comm.SignVersion;
import com.aliyun.oss.model.AbortMultipartUploadRequest;
import com.aliyun.oss.model.CompleteMultipartUploadRequest;
import com.aliyun.oss.model.InitiateMultipartUploadRequest;
import com.aliyun.oss.model.InitiateMultipartUploadResult;
import com.aliyun.oss.model.ObjectMetadata;
import com.aliyun.oss.model.PartETag;
import com.aliyun.oss.model.PutObjectRequest;
import com.aliyun.oss.model.UploadPartRequest;
import com.aliyun.oss.model.UploadPartResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class AliyunObjectStorageClient implements ObjectStorageClient {
    /**
     * Built once in the constructor; every operation below, and shutDown, uses this one instance.
     */
    private final OSS ossClient;
    // Never configured, so all calls go through ossClient.
    private final OSSEncryptionClient ossEncryptionClient = null;

    /**
     * Credentials are an access key id, secret and STS token; properties may be null, in which
     * case no property-driven settings are applied.
     */
    public AliyunObjectStorageClient(
            String akId,
            String akSecret,
            String stsToken,
            String endpoint,
            Map<String, String> properties) {
        ClientBuilderConfiguration conf = new ClientBuilderConfiguration();
        // The protocol is only set when properties is non-empty, so a null or empty map leaves the
        // ClientBuilderConfiguration default. Boolean.parseBoolean ignores case, so "TRUE" gives
        // HTTPS, while "yes", "1" or an absent key give HTTP.
        if (properties != null && !properties.isEmpty()) {
            boolean useHttps = Boolean.parseBoolean(
                    properties.getOrDefault("cz.fs.object.store.use.https", "false")
            );
            conf.setProtocol(useHttps ? Protocol.HTTPS : Protocol.HTTP);
        }

        OSSClientBuilder.OSSClientBuilderImpl builder = OSSClientBuilder.create()
                .endpoint(endpoint)
                .credentialsProvider(new DefaultCredentialProvider(akId, akSecret, stsToken));
        // Null properties, a missing key and an empty string all end as an empty Optional, because
        // mapping to null empties it.
        Optional<String> region = Optional.ofNullable(properties)
                .map(p -> p.get("cz.fs.object.store.region"))
                .map(r -> (r == null || r.isEmpty()) ? null : r);
        if (region.isPresent()) {
            builder.region(region.get());
            // V4 signing is only switched on together with an explicit region, e.g. a region of
            // "cn-hangzhou" sets both; it must be set on conf before the build below, which reads
            // conf.
            conf.setSignatureVersion(SignVersion.V4);
        }
        ossClient = builder.clientConfiguration(conf).build();
    }

    @Override
    public void deleteObject(String bucket, String object) throws IOException {
        // The label is passed to handleRetryCall with the callable; the same pattern repeats in
        // the operations below.
        final String prefix = "deleteOssObject";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                if (ossEncryptionClient != null) {
                    ossEncryptionClient.deleteObject(bucket, object);
                } else {
                    ossClient.deleteObject(bucket, object);
                }
                return null;
            }
        });
    }

    @Override
    public InputStream getObjectContentStream(String bucket, String object) throws IOException {
        final String prefix = "getOssObjectContentStream";
        // handleRetryCall returns an untyped result, so the generic R from call() is cast back to
        // InputStream here.
        return (InputStream) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                if (ossEncryptionClient != null) {
                    return (R) ossEncryptionClient.getObject(bucket, object).getObjectContent();
                } else {
                    return (R) ossClient.getObject(bucket, object).getObjectContent();
                }
            }
        });
    }

    @Override
    public void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters) throws IOException {
        // Unlike the other operations, the upload is not wrapped in handleRetryCall; the caller's
        // stream is passed straight to the request.
        ObjectMetadata metaData = internalBuildObjectMetadata(parameters);
        PutObjectRequest request = new PutObjectRequest(bucket, object, stream, metaData);
        if (ossEncryptionClient != null) {
            ossEncryptionClient.putObject(request);
        } else {
            ossClient.putObject(request);
        }
    }

    /**
     * Returns empty metadata unless the encryption type is exactly "FULL_MANAGED" (case-sensitive)
     * and an algorithm is non-empty. For example type "FULL_MANAGED" with algorithm "AES256" sets
     * server-side encryption to "AES256", while type "full_managed" or an empty algorithm sets
     * nothing.
     */
    private ObjectMetadata internalBuildObjectMetadata(Map<String, String> parameters) {
        ObjectMetadata metaData = new ObjectMetadata();
        if (parameters != null && !parameters.isEmpty()) {
            final String encryptionType =
                    parameters.get("cz.fs.object.store.encryption.type");
            final String encryptionAlgorithm =
                    parameters.get("cz.fs.object.store.encryption.algorithm");
            if (encryptionType != null
                    && encryptionType.equals("FULL_MANAGED")
                    && encryptionAlgorithm != null
                    && !encryptionAlgorithm.isEmpty()) {
                metaData.setServerSideEncryption(encryptionAlgorithm);
            }
        }
        return metaData;
    }

    @Override
    public String initializeMultiPartUpload(String bucket, String object, Map<String, String> parameters) throws IOException {
        // Metadata is built once, outside the callable, so every invocation of call() uses the
        // same object.
        ObjectMetadata metadata = internalBuildObjectMetadata(parameters);
        final String prefix = "initializeOssMultiPartUpload";
        return (String) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                InitiateMultipartUploadRequest uploadRequest = new InitiateMultipartUploadRequest(bucket, object, metadata);
                InitiateMultipartUploadResult uploadResult = ossClient.initiateMultipartUpload(uploadRequest);
                return (R) uploadResult.getUploadId();
            }
        });
    }

    @Override
    public <T> ObjectStoragePartTag<T> uploadMultiParts(String bucket, String object, String uploadId, PartTagInputStream in) throws IOException {
        final String prefix = "uploadOssMultiParts";
        return (ObjectStoragePartTag<T>) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                UploadPartRequest uploadPartRequest = new UploadPartRequest();
                uploadPartRequest.setBucketName(bucket);
                uploadPartRequest.setKey(object);
                uploadPartRequest.setUploadId(uploadId);
                // initStream runs inside call(), before partId and partSize are read and before
                // the stream goes to the SDK, so each time call() runs the stream is set up again.
                in.initStream();
                uploadPartRequest.setPartNumber(in.partId());
                uploadPartRequest.setPartSize(in.partSize());
                uploadPartRequest.setInputStream(in);
                UploadPartResult uploadPartResult = ossClient.uploadPart(uploadPartRequest);
                // The OSS PartETag carries the part number and ETag that completeMultiPartUpload
                // later sends back.
                return (R) new AliyunObjectStoragePartTag(uploadPartResult.getPartETag());
            }
        });
    }

    @Override
    public <T> void completeMultiPartUpload(String bucket, String object, String uploadId, Collection<ObjectStoragePartTag<T>> tags) throws IOException {
        final String prefix = "completeOssMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                // Each tag's original must be a PartETag, as produced by uploadMultiParts above; a
                // tag from another client fails this cast with ClassCastException. Parts are sent
                // in the collection's iteration order.
                List<PartETag> partETags = tags.stream().map(tag -> (PartETag) tag.getOriginal()).collect(Collectors.toList());
                CompleteMultipartUploadRequest uploadRequest
                        = new CompleteMultipartUploadRequest(bucket, object, uploadId, partETags);
                return (R) ossClient.completeMultipartUpload(uploadRequest);
            }
        });
    }

    @Override
    public void abortMultiPartUpload(String bucket, String object, String uploadId) throws IOException {
        final String prefix = "abortOssMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                AbortMultipartUploadRequest uploadRequest
                        = new AbortMultipartUploadRequest(bucket, object, uploadId);
                ossClient.abortMultipartUpload(uploadRequest);
                return null;
            }
        });
    }

    @Override
    public void shutDown() {
        // After shutdown the client is closed; later calls on this object use the closed client.
        ossClient.shutdown();
    }

    @Override
    public CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException {
        final String prefix = "getOssObjectMetadata";
        return (CALObjectMetadata) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                if (ossEncryptionClient != null) {
                    return (R) new CALObjectMetadata(ossEncryptionClient.getObjectMetadata(bucket, object));
                } else {
                    return (R) new CALObjectMetadata(ossClient.getObjectMetadata(bucket, object));
                }
            }
        });
    }

    @Override
    public long getContentLength(String bucket, String object) throws IOException {
        CALObjectMetadata metadata = getObjectMetadata(bucket, object);
        // The CALObjectMetadata was built from an OSS ObjectMetadata in getObjectMetadata, so the
        // cast back matches it.
        return ((ObjectMetadata) metadata.getObjectMetadata()).getContentLength();
    }

    @Override
    public boolean objectExists(String bucket, String object) throws IOException {
        // Answered by the SDK directly, without handleRetryCall.
        return ossClient.doesObjectExist(bucket, object);
    }
}
