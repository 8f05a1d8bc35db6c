/*
 * Collects the v1 and v2 ingestion status codes that match a chosen set of retry statuses, with
 * DEFAULT holding all six at class load.
 */
package com.elveria.platform.client;

import cz.calvadex.ingestion.Ingestion;
import cz.calvadex.ingestion.v2.IngestionV2;
import com.google.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.List;

public class RegisterStatus {
    private List<Ingestion.Code> codeList = new ArrayList<>();
    private List<IngestionV2.Code> v2CodeList = new ArrayList<>();

    /**
     * Looks each status up by constant name in both protocol enums; a name absent from one enum is
     * skipped there, so the two lists can differ, and registering a status twice adds it twice.
     */
    public void registerCode(RetryStatus retryStatus) {
        Descriptors.EnumValueDescriptor descriptor = Ingestion.Code.getDescriptor().findValueByName(retryStatus.name());
        if (null != descriptor) {
            codeList.add(Ingestion.Code.valueOf(descriptor));
        }
        Descriptors.EnumValueDescriptor descriptorV2 = IngestionV2.Code.getDescriptor().findValueByName(retryStatus.name());
        if (null != descriptorV2) {
            v2CodeList.add(IngestionV2.Code.valueOf(descriptorV2));
        }
    }

    /**
     * Returns the live list, so a caller's changes alter this instance, including the shared
     * DEFAULT.
     */
    public List<Ingestion.Code> getCodeList() {
        return codeList;
    }

    public List<IngestionV2.Code> getV2CodeList() {
        return v2CodeList;
    }

    /**
     * Shared instance; a registerCode call on it changes what every reader of DEFAULT sees.
     */
    public static RegisterStatus DEFAULT = new RegisterStatus();

    static {
        DEFAULT.registerCode(RetryStatus.THROTTLED);
        DEFAULT.registerCode(RetryStatus.FAILED);
        DEFAULT.registerCode(RetryStatus.NOT_FOUND);
        DEFAULT.registerCode(RetryStatus.INTERNAL_ERROR);
        DEFAULT.registerCode(RetryStatus.PRECHECK_FAILED);
        DEFAULT.registerCode(RetryStatus.STREAM_UNAVAILABLE);
    }

    /**
     * Constant names must match the protocol enum constants exactly, since registerCode looks them
     * up by name().
     */
    public enum RetryStatus {
        THROTTLED,
        FAILED,
        NOT_FOUND,
        INTERNAL_ERROR,
        PRECHECK_FAILED,
        STREAM_UNAVAILABLE,
    }

    @Override
    public String toString() {
        return "RegisterStatus{" +
                "codeList=" + codeList +
                ", v2CodeList=" + v2CodeList +
                '}';
    }
}
