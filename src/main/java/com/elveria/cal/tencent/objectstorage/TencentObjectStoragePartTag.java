/*
 * Wraps a COS PartETag as a part tag, taking the part number from the ETag itself so both always
 * match.
 */
package com.elveria.cal.tencent.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;

import com.qcloud.cos.model.PartETag;

public class TencentObjectStoragePartTag extends ObjectStoragePartTag<PartETag> {
    public TencentObjectStoragePartTag(PartETag partETag) {
        super(partETag.getPartNumber(), partETag);
    }
}
