/*
 * Wraps an S3 CompletedPart as a generic part tag, giving the superclass its part number and the
 * CompletedPart itself.
 */
package com.elveria.cal.aws.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;

import software.amazon.awssdk.services.s3.model.CompletedPart;

public class AwsObjectStoragePartTag extends ObjectStoragePartTag<CompletedPart> {
    public AwsObjectStoragePartTag(CompletedPart partETag) {
        super(partETag.partNumber(), partETag);
    }
}
