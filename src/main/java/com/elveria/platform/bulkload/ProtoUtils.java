/*
 * Maps the client's bulk-load enums to and from their ingestion-protocol counterparts, one
 * constant per case, and builds a StagingConfig from a protocol staging path. The overloads are
 * chosen by argument type, so toProtoV2 and fromProtoV2 each cover several unrelated pairs. A
 * constant with no listed case falls to the default branch and throws
 * UnsupportedOperationException instead of returning null.
 */
package com.elveria.platform.bulkload;

import com.elveria.platform.client.api.BulkLoadOperation;
import com.elveria.platform.client.api.BulkLoadState;

import cz.calvadex.ingestion.v2.IngestionV2;

/**
 * Conversions between the bulk-load types of the client and those of the ingestion protocol.
 */
public final class ProtoUtils {

    /**
     * There is no instance; all methods are static.
     */
    private ProtoUtils() {
    }

    /**
     * APPEND, OVERWRITE and UPSERT map to the protocol constants of the same name with the BL_
     * prefix. The next method is its inverse, so a new constant on either side needs a case in
     * both.
     */
    public static IngestionV2.BulkLoadStreamOperation toProtoV2(BulkLoadOperation operation) {
        switch (operation) {
            case APPEND:
                return IngestionV2.BulkLoadStreamOperation.BL_APPEND;
            case OVERWRITE:
                return IngestionV2.BulkLoadStreamOperation.BL_OVERWRITE;
            case UPSERT:
                return IngestionV2.BulkLoadStreamOperation.BL_UPSERT;
            default:
                // Reached by any client operation that has no protocol counterpart here.
                throw new UnsupportedOperationException("not support bulk load operation " + operation);
        }
    }

    public static BulkLoadOperation fromProtoV2(IngestionV2.BulkLoadStreamOperation operation) {
        switch (operation) {
            case BL_APPEND:
                return BulkLoadOperation.APPEND;
            case BL_OVERWRITE:
                return BulkLoadOperation.OVERWRITE;
            case BL_UPSERT:
                return BulkLoadOperation.UPSERT;
            default:
                throw new UnsupportedOperationException("not support bulk load stream operation " + operation);
        }
    }

    /**
     * The commit-mode constants have the same names on both sides, COMMIT_STREAM and ABORT_STREAM.
     */
    public static IngestionV2.BulkLoadStreamCommitMode toProtoV2(BulkLoadCommitMode commitMode) {
        switch (commitMode) {
            case COMMIT_STREAM:
                return IngestionV2.BulkLoadStreamCommitMode.COMMIT_STREAM;
            case ABORT_STREAM:
                return IngestionV2.BulkLoadStreamCommitMode.ABORT_STREAM;
            default:
                throw new UnsupportedOperationException("not support bulk load commit mode " + commitMode);
        }
    }

    /**
     * Each protocol state maps to the client state with the BL_ prefix dropped; for example,
     * BL_COMMIT_FAILED gives COMMIT_FAILED.
     */
    public static BulkLoadState fromProtoV2(IngestionV2.BulkLoadStreamState state) {
        switch (state) {
            case BL_CREATED:
                return BulkLoadState.CREATED;
            case BL_SEALED:
                return BulkLoadState.SEALED;
            case BL_COMMIT_SUBMITTED:
                return BulkLoadState.COMMIT_SUBMITTED;
            case BL_COMMIT_SUCCESS:
                return BulkLoadState.COMMIT_SUCCESS;
            case BL_COMMIT_FAILED:
                return BulkLoadState.COMMIT_FAILED;
            case BL_CANCELLED:
                return BulkLoadState.CANCELLED;
            default:
                throw new UnsupportedOperationException("not support bulk load stream state " + state);
        }
    }

    /**
     * An expire timestamp of 0 means none.
     */
    public static StagingConfig fromProtoV2(IngestionV2.StagingPath stagingPath) {
        // The arguments are positional, so their order must match the StagingConfig constructor's
        // parameters. The expire timestamp is boxed as a Long: 0 becomes null, and any other
        // value, such as 5000, passes through unchanged.
        return new StagingConfig(
                stagingPath.getPath(),
                stagingPath.getId(),
                stagingPath.getSecret(),
                stagingPath.getToken(),
                stagingPath.getEndpoint(),
                stagingPath.getInternalEndpoint(),
                stagingPath.getExpireTimestamp() == 0 ? null : stagingPath.getExpireTimestamp(),
                stagingPath.getRegion());
    }
}
