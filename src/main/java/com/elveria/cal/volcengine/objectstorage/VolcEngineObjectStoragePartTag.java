/*
 * Wraps an uploaded part record as an ObjectStoragePartTag, using its part number as the tag
 * number and keeping the record as the original that completeMultiPartUpload unwraps.
 */
package com.elveria.cal.volcengine.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.volcengine.tos.model.object.UploadedPartV2;

public class VolcEngineObjectStoragePartTag extends ObjectStoragePartTag<UploadedPartV2> {
    public VolcEngineObjectStoragePartTag(UploadedPartV2 partETag) {
        super(partETag.getPartNumber(), partETag);
    }
}
