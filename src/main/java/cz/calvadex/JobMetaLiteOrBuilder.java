package cz.calvadex;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Only the message-typed fields, queryLite and incrementalProperty, have has* checks. For the
 * scalar, enum and string fields, a zero or empty value cannot be told apart from an unset one.
 * For jobMetaStrategy, the *Value getter gives the raw wire number, which may match no known
 * constant.
 */
public interface JobMetaLiteOrBuilder extends
    // @@protoc_insertion_point(interface_extends:cz.calvadex.JobMetaLite)
    MessageOrBuilder {

  /**
   * @return The inputBytes.
   */
  long getInputBytes();

  /**
   * @return The rowsProduced.
   */
  long getRowsProduced();

  /**
   * @return Whether the queryLite field is set.
   */
  boolean hasQueryLite();
  /**
   * @return The queryLite.
   */
  JobMetaLite.QueryLite getQueryLite();
  /**
   * Pair with hasQueryLite to tell an absent sub-message from one holding only default values.
   */
  JobMetaLite.QueryLiteOrBuilder getQueryLiteOrBuilder();

  /**
   * @return The enum numeric value on the wire for jobMetaStrategy.
   */
  int getJobMetaStrategyValue();
  /**
   * @return The jobMetaStrategy.
   */
  JobMetaOperationStrategy getJobMetaStrategy();

  /**
   * @return The isMvUsed.
   */
  boolean getIsMvUsed();

  /**
   * @return The isAutomvUsed.
   */
  boolean getIsAutomvUsed();

  /**
   * @return The disableDumpStatsInPersist.
   */
  boolean getDisableDumpStatsInPersist();

  /**
   * @return Whether the incrementalProperty field is set.
   */
  boolean hasIncrementalProperty();
  /**
   * @return The incrementalProperty.
   */
  JobMetaLite.IncrementalProperty getIncrementalProperty();
  JobMetaLite.IncrementalPropertyOrBuilder getIncrementalPropertyOrBuilder();

  /**
   * @return The isHitResultCache.
   */
  boolean getIsHitResultCache();

  /**
   * @return The resultCacheJobId.
   */
  String getResultCacheJobId();
  /**
   * @return The bytes for resultCacheJobId.
   */
  ByteString
      getResultCacheJobIdBytes();

  /**
   * @return The resultCacheNotSupportReason.
   */
  String getResultCacheNotSupportReason();
  /**
   * @return The bytes for resultCacheNotSupportReason.
   */
  ByteString
      getResultCacheNotSupportReasonBytes();

  /**
   * @return The resultCacheNotHitReason.
   */
  String getResultCacheNotHitReason();
  /**
   * @return The bytes for resultCacheNotHitReason.
   */
  ByteString
      getResultCacheNotHitReasonBytes();

  /**
   * @return The readMetadataOnly.
   */
  boolean getReadMetadataOnly();
}
