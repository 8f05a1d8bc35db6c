/*
 * Adapts Amazon S3 to the synchronous ObjectStorageClient interface through the CRT-based
 * S3AsyncClient: each method builds a request, issues it asynchronously and blocks on join().
 * Streaming uploads use BlockingInputStreamAsyncRequestBody, where the request is started first,
 * the caller's stream is then written into the body, and the response future is joined last.
 * Multipart uploads pass the upload id from initializeMultiPartUpload to the later calls. Each
 * part yields an AwsObjectStoragePartTag wrapping a CompletedPart, which completeMultiPartUpload
 * casts back. SDK failures surface from join() as CompletionException, which objectExists unwraps.
 */
package com.elveria.cal.aws.objectstorage;

import com.elveria.cal.spi.objectstorage.CALObjectMetadata;
import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import software.amazon.awssdk.auth.credentials.AwsSessionCredentials;
import software.amazon.awssdk.core.async.AsyncResponseTransformer;
import software.amazon.awssdk.core.async.BlockingInputStreamAsyncRequestBody;
import software.amazon.awssdk.regions.Region;
import software.amazon.awssdk.services.s3.S3AsyncClient;
import software.amazon.awssdk.services.s3.model.AbortMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.CompleteMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.CompletedMultipartUpload;
import software.amazon.awssdk.services.s3.model.CompletedPart;
import software.amazon.awssdk.services.s3.model.CreateMultipartUploadRequest;
import software.amazon.awssdk.services.s3.model.DeleteObjectRequest;
import software.amazon.awssdk.services.s3.model.GetObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectRequest;
import software.amazon.awssdk.services.s3.model.HeadObjectResponse;
import software.amazon.awssdk.services.s3.model.NoSuchBucketException;
import software.amazon.awssdk.services.s3.model.NoSuchKeyException;
import software.amazon.awssdk.services.s3.model.PutObjectResponse;
import software.amazon.awssdk.services.s3.model.UploadPartRequest;
import software.amazon.awssdk.services.s3.model.UploadPartResponse;

public class AwsObjectStorageClient implements ObjectStorageClient {
    private final S3AsyncClient s3Client;

    public AwsObjectStorageClient(
            String akId,
            String akSecret,
            String stsToken,
            String endpoint,
            Map<String, String> properties) {
        // The endpoint argument is used as a region id, e.g. "us-east-1", not as a URL.
        Region region = Region.of(endpoint);
        String use_eks = "use_eks";
        // The flag matches "true" ignoring case, so "TRUE" also selects this branch; any other
        // value, or null properties, uses the supplied keys.
        if (properties != null && properties.containsKey(use_eks) && properties.get(use_eks).equalsIgnoreCase("true")) {
            // Rely on the SDK's default credentials provider chain.
            s3Client = S3AsyncClient.crtBuilder()
                    .region(region)
                    .build();
        } else {
            // The session credentials are fixed for the lifetime of the client; the lambda returns
            // the same object on every request.
            AwsSessionCredentials awsCreds = AwsSessionCredentials.create(akId, akSecret, stsToken);
            s3Client = S3AsyncClient.crtBuilder()
                    .credentialsProvider(() -> awsCreds)
                    .region(region)
                    .build();
        }
    }

    @Override
    public void deleteObject(String bucket, String object) throws IOException {
        Consumer<DeleteObjectRequest.Builder> deleteObjectRequest = b -> b.bucket(bucket).key(object);
        DeleteObjectRequest.Builder deleteObjectRequestBuilder = DeleteObjectRequest.builder();
        deleteObjectRequest.accept(deleteObjectRequestBuilder);
        // The Consumer overload lets the SDK build the request itself; join() blocks until the
        // delete completes or throws.
        s3Client.deleteObject(deleteObjectRequest).join();
    }

    @Override
    public InputStream getObjectContentStream(String bucket, String object) throws IOException {
        final GetObjectRequest getObjectRequest = GetObjectRequest.builder()
                .bucket(bucket)
                .key(object)
                .build();
        // join() waits for the response to begin, then the returned stream yields the body as it
        // arrives.
        return s3Client.getObject(
                getObjectRequest,
                AsyncResponseTransformer.toBlockingInputStream()
        ).join();
    }

    @Override
    public void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters) throws IOException {
        // subscribeTimeout bounds how long writeInputStream waits for the SDK to subscribe to the
        // body; no content length is given here, unlike in uploadMultiParts.
        BlockingInputStreamAsyncRequestBody body =
                BlockingInputStreamAsyncRequestBody.builder()
                        .subscribeTimeout(Duration.ofSeconds(30))
                        .build();
        // The request must be started before writeInputStream, because the write waits for this
        // request to subscribe; in the reverse order the write would wait until the 30-second
        // timeout.
        CompletableFuture<PutObjectResponse> responseFuture =
                s3Client.putObject(r -> r.bucket(bucket).key(object), body);
        // Blocks the calling thread until the whole stream has been handed to the body.
        body.writeInputStream(stream);
        responseFuture.join();
    }

    @Override
    public String initializeMultiPartUpload(String bucket, String object, Map<String, String> parameters) throws IOException {
        CreateMultipartUploadRequest.Builder requestBuilder = CreateMultipartUploadRequest.builder()
                .bucket(bucket)
                .key(object);
        return s3Client.createMultipartUpload(requestBuilder.build()).join().uploadId();
    }

    @Override
    public <T> ObjectStoragePartTag<T> uploadMultiParts(String bucket, String object, String uploadId, PartTagInputStream in) throws IOException {
        final UploadPartRequest uploadRequest = UploadPartRequest.builder()
                .bucket(bucket)
                .key(object)
                .uploadId(uploadId)
                .partNumber(in.partId())
                .contentLength(in.partSize())
                .build();
        // Called before the stream's bytes are written into the body below.
        in.initStream();
        // The same partSize is set on the request and the body, so a part of 5242880 bytes
        // declares 5242880 in both.
        BlockingInputStreamAsyncRequestBody body =
                BlockingInputStreamAsyncRequestBody.builder()
                        .contentLength(in.partSize())
                        .subscribeTimeout(Duration.ofSeconds(30))
                        .build();
        CompletableFuture<UploadPartResponse> future =
                s3Client.uploadPart(uploadRequest, body);
        body.writeInputStream(in);
        // join() waits for S3 to accept the part; its ETag is paired with the request's part
        // number into the CompletedPart that completeMultiPartUpload needs.
        String eTag = future.join().eTag();
        return (ObjectStoragePartTag<T>) new AwsObjectStoragePartTag(CompletedPart.builder().eTag(eTag).partNumber(uploadRequest.partNumber()).build());
    }

    @Override
    public <T> void completeMultiPartUpload(String bucket, String object, String uploadId, Collection<ObjectStoragePartTag<T>> tags) throws IOException {
        // Each tag's original must be a CompletedPart from uploadMultiParts above; parts are
        // listed in the collection's iteration order.
        List<CompletedPart> partETags = tags.stream().map(tag -> (CompletedPart) tag.getOriginal()).collect(Collectors.toList());
        CompleteMultipartUploadRequest uploadRequest
                = CompleteMultipartUploadRequest.builder()
                .bucket(bucket)
                .key(object)
                .uploadId(uploadId)
                .multipartUpload(CompletedMultipartUpload.builder().parts(partETags).build())
                .build();
        s3Client.completeMultipartUpload(uploadRequest).join();
    }

    @Override
    public void abortMultiPartUpload(String bucket, String object, String uploadId) throws IOException {
        AbortMultipartUploadRequest request = AbortMultipartUploadRequest
                .builder()
                .bucket(bucket)
                .key(object)
                .uploadId(uploadId)
                .build();
        s3Client.abortMultipartUpload(request).join();
    }

    @Override
    public void shutDown() {
        s3Client.close();
    }

    @Override
    public CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException {
        HeadObjectRequest headObjectRequest = HeadObjectRequest.builder()
                .bucket(bucket)
                .key(object)
                .build();

        CompletableFuture<HeadObjectResponse> future = s3Client.headObject(headObjectRequest);
        // join() rethrows SDK failures wrapped in CompletionException, which objectExists
        // inspects.
        return new CALObjectMetadata(future.join());
    }

    @Override
    public long getContentLength(String bucket, String object) throws IOException {
        CALObjectMetadata metadata = getObjectMetadata(bucket, object);
        // Casts back the HeadObjectResponse that getObjectMetadata wrapped.
        return ((HeadObjectResponse) metadata.getObjectMetadata()).contentLength();
    }

    @Override
    public boolean objectExists(String bucket, String object) throws IOException {
        // Existence is tested with a HEAD request: success gives true, a missing bucket or key
        // gives false.
        try {
            getObjectMetadata(bucket, object);
            return true;
        } catch (CompletionException e) {
            if (e.getCause() instanceof NoSuchBucketException || e.getCause() instanceof NoSuchKeyException) {
                return false;
            } else {
                // Any other failure, such as a permission error, is rethrown instead of being
                // reported as absent.
                throw e;
            }
        } catch (NoSuchBucketException | NoSuchKeyException e) {
            return false;
        }
    }
}
