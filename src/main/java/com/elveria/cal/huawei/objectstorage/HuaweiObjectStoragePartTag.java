/*
 * Wraps an OBS PartEtag as a part tag keyed by its part number, for completeMultiPartUpload to
 * unwrap.
 */
package com.elveria.cal.huawei.objectstorage;

import com.elveria.cal.spi.objectstorage.ObjectStoragePartTag;
import com.obs.services.model.PartEtag;

public class HuaweiObjectStoragePartTag extends ObjectStoragePartTag<PartEtag> {
    public HuaweiObjectStoragePartTag(PartEtag partETag) {
        super(partETag.getPartNumber(), partETag);
    }
}
