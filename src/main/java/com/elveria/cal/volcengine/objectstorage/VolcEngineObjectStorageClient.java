/*
 * Adapts the ObjectStorageClient interface to a TOS V2 SDK client that is built once in the
 * constructor and shared by every operation. Each method turns the bucket and key into an SDK
 * input object and forwards it. The four multipart methods run their request inside an
 * InternalCallable passed to handleRetryCall with a per-operation prefix. Callers go in order:
 * initializeMultiPartUpload yields an upload id, uploadMultiParts turns each part into a tag, and
 * completeMultiPartUpload takes the collected tags, or abortMultiPartUpload drops the upload.
 * getContentLength and objectExists both build on getObjectMetadata.
 */
package com.elveria.cal.volcengine.objectstorage;

import com.elveria.cal.spi.objectstorage.CALObjectMetadata;
import com.elveria.cal.spi.objectstorage.ObjectStorageClient;
import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.elveria.cal.spi.objectstorage.PartTagInputStream;
import com.volcengine.tos.TOSV2;
import com.volcengine.tos.TOSV2ClientBuilder;
import com.volcengine.tos.TosServerException;
import com.volcengine.tos.model.object.AbortMultipartUploadInput;
import com.volcengine.tos.model.object.CompleteMultipartUploadV2Input;
import com.volcengine.tos.model.object.CreateMultipartUploadInput;
import com.volcengine.tos.model.object.CreateMultipartUploadOutput;
import com.volcengine.tos.model.object.DeleteObjectInput;
import com.volcengine.tos.model.object.GetObjectV2Input;
import com.volcengine.tos.model.object.HeadObjectV2Input;
import com.volcengine.tos.model.object.HeadObjectV2Output;
import com.volcengine.tos.model.object.PutObjectInput;
import com.volcengine.tos.model.object.UploadPartV2Input;
import com.volcengine.tos.model.object.UploadPartV2Output;
import com.volcengine.tos.model.object.UploadedPartV2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolcEngineObjectStorageClient implements ObjectStorageClient {
    private static final Logger logger = LoggerFactory.getLogger(VolcEngineObjectStorageClient.class.getName());
    private final TOSV2 client;

    /**
     * The token decides which SDK build overload is used; a null stsToken is not accepted, because
     * isEmpty is called on it directly.
     */
    public VolcEngineObjectStorageClient(
            String akId,
            String akSecret,
            String stsToken,
            String region,
            Map<String, String> properties) {
        if (stsToken.isEmpty()) {
            client = new TOSV2ClientBuilder().build(region, "", akId, akSecret);
        } else {
            client = new TOSV2ClientBuilder().build(region, "", akId, akSecret, stsToken);
        }
    }

    @Override
    public void deleteObject(String bucket, String object) throws IOException {
        client.deleteObject(
                new DeleteObjectInput().setBucket(bucket).setKey(object));
    }

    @Override
    public InputStream getObjectContentStream(String bucket, String object) throws IOException {
        return client.getObject(
                new GetObjectV2Input().setBucket(bucket).setKey(object)).getContent();
    }

    @Override
    public void putObject(String bucket, String object, InputStream stream, Map<String, String> parameters)
            throws IOException {
        PutObjectInput putObjectInput = new PutObjectInput().setBucket(bucket).setKey(object).setContent(stream);
        client.putObject(putObjectInput);
    }

    @Override
    public String initializeMultiPartUpload(String bucket, String object, Map<String, String> parameters) throws IOException {
        String prefix = "initializeVolcMultiPartUpload";
        // The callable returns the upload id through the generic R, and the cast back to String
        // here depends on call() returning that id.
        return (String) handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                CreateMultipartUploadInput request = new CreateMultipartUploadInput().setBucket(bucket).setKey(object);
                CreateMultipartUploadOutput result = client.createMultipartUpload(request);
                return (R)result.getUploadID();
            }
        });
    }

    @Override
    public <T> ObjectStoragePartTag<T> uploadMultiParts(String bucket, String object, String uploadId, PartTagInputStream in) throws IOException {
        String prefix = "uploadVolcMultiParts";
        return (ObjectStoragePartTag)handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                UploadPartV2Input uploadPartRequest = new UploadPartV2Input();
                uploadPartRequest.setBucket(bucket);
                uploadPartRequest.setKey(object);
                uploadPartRequest.setUploadID(uploadId);
                // initStream is called inside call(), before the part number and size are read, so
                // every invocation of call() prepares the stream before its content is handed to
                // the request.
                in.initStream();
                uploadPartRequest.setPartNumber(in.partId());
                // Set part size.
                uploadPartRequest.setContentLength(in.partSize());
                // Use the stream that needs to be uploaded as input.
                uploadPartRequest.setContent(in);
                // Execute the upload task.
                UploadPartV2Output uploadPartResult = client.uploadPart(uploadPartRequest);
                // The tag keeps the part number and etag from the server reply and the size from
                // the request; completeMultiPartUpload later unwraps this same object through
                // getOriginal.
                UploadedPartV2 partETage = new UploadedPartV2();
                partETage.setPartNumber(uploadPartResult.getPartNumber());
                partETage.setEtag(uploadPartResult.getEtag());
                partETage.setSize(uploadPartRequest.getContentLength());
                return (R)new VolcEngineObjectStoragePartTag(partETage);
            }
        });
    }

    @Override
    public <T> void completeMultiPartUpload(String bucket, String object, String uploadId, Collection<ObjectStoragePartTag<T>> tags) throws IOException {
        String prefix = "completeVolcMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                // Every tag must have come from uploadMultiParts on this client, or the cast to
                // UploadedPartV2 fails; parts are listed in the iteration order of the tags
                // collection.
                List<UploadedPartV2> partETags = tags.stream().map(tag -> (UploadedPartV2)tag.getOriginal()).collect(Collectors.toList());
                CompleteMultipartUploadV2Input uploadRequest = new CompleteMultipartUploadV2Input()
                        .setBucket(bucket)
                        .setKey(object)
                        .setUploadID(uploadId)
                        .setUploadedParts(partETags);
                // The SDK output is returned only to satisfy call(); completeMultiPartUpload
                // discards it.
                return (R)client.completeMultipartUpload(uploadRequest);
            }
        });
    }

    @Override
    public void abortMultiPartUpload(String bucket, String object, String uploadId) throws IOException {
        String prefix = "abortVolcMultiPartUpload";
        handleRetryCall(prefix, new InternalCallable() {
            @Override
            public <R> R call() throws IOException {
                AbortMultipartUploadInput uploadRequest = new AbortMultipartUploadInput();
                uploadRequest.setBucket(bucket);
                uploadRequest.setKey(object);
                uploadRequest.setUploadID(uploadId);
                client.abortMultipartUpload(uploadRequest);
                // Aborting has no result to pass back, so null goes through handleRetryCall.
                return null;
            }
        });
    }

    /**
     * Nothing is released here; the SDK client stays as built.
     */
    @Override
    public void shutDown() {
    }

    @Override
    public CALObjectMetadata getObjectMetadata(String bucket, String object) throws IOException {
        HeadObjectV2Input input = new HeadObjectV2Input().setBucket(bucket).setKey(object);
        // The raw head output is wrapped as is, which lets getContentLength cast it back to
        // HeadObjectV2Output.
        return new CALObjectMetadata(client.headObject(input));
    }

    @Override
    public long getContentLength(String bucket, String object) throws IOException {
        CALObjectMetadata metadata = getObjectMetadata(bucket, object);
        return ((HeadObjectV2Output)metadata.getObjectMetadata()).getContentLength();
    }

    @Override
    public boolean objectExists(String bucket, String object) throws IOException {
        try {
            getObjectMetadata(bucket, object);
            return true;
        } catch (TosServerException e) {
            logger.error("objectExists exception {}", e.getCode(), e.getMessage());
            // Only a server error whose code is "NotFound" becomes false; any other server code is
            // rethrown, and exceptions that are not TosServerException pass through uncaught.
            if(e.getCode().equals("NotFound"))
                return false;
            else
                throw e;
        }
    }
}
