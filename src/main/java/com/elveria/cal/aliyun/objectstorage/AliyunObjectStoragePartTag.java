/*
 * Wraps an OSS PartETag as a generic part tag, passing the superclass its part number and the
 * PartETag itself.
 */
package com.elveria.cal.aliyun.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;

import com.aliyun.oss.model.PartETag;

public class AliyunObjectStoragePartTag extends ObjectStoragePartTag<PartETag> {
    public AliyunObjectStoragePartTag(PartETag partETag) {
        super(partETag.getPartNumber(), partETag);
    }
}
