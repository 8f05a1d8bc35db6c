package cz.calvadex;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Every field is a string without a has* check, so an unset location and an empty one read the
 * same. Callers cannot detect absence other than by emptiness. Each field has a String getter and
 * a ByteString getter for its encoded form; the latter avoids a decode when the value is only
 * passed along or compared as bytes.
 */
public interface JobSummaryLocationOrBuilder extends
    // @@protoc_insertion_point(interface_extends:cz.calvadex.JobSummaryLocation)
    MessageOrBuilder {

  /**
   * @return The summaryLocation.
   */
  String getSummaryLocation();
  /**
   * @return The bytes for summaryLocation.
   */
  ByteString
      getSummaryLocationBytes();

  /**
   * @return The planLocation.
   */
  String getPlanLocation();
  /**
   * @return The bytes for planLocation.
   */
  ByteString
      getPlanLocationBytes();

  /**
   * @return The statsLocation.
   */
  String getStatsLocation();
  /**
   * @return The bytes for statsLocation.
   */
  ByteString
      getStatsLocationBytes();

  /**
   * @return The progressLocation.
   */
  String getProgressLocation();
  /**
   * @return The bytes for progressLocation.
   */
  ByteString
      getProgressLocationBytes();

  /**
   * @return The resultLocation.
   */
  String getResultLocation();
  /**
   * @return The bytes for resultLocation.
   */
  ByteString
      getResultLocationBytes();

  /**
   * @return The baseLocation.
   */
  String getBaseLocation();
  /**
   * @return The bytes for baseLocation.
   */
  ByteString
      getBaseLocationBytes();

  /**
   * @return The jobPropertiesLocation.
   */
  String getJobPropertiesLocation();
  /**
   * @return The bytes for jobPropertiesLocation.
   */
  ByteString
      getJobPropertiesLocationBytes();

  /**
   * @return The tableStatsLocation.
   */
  String getTableStatsLocation();
  /**
   * @return The bytes for tableStatsLocation.
   */
  ByteString
      getTableStatsLocationBytes();

  /**
   * @return The preprocessPlanLocation.
   */
  String getPreprocessPlanLocation();
  /**
   * @return The bytes for preprocessPlanLocation.
   */
  ByteString
      getPreprocessPlanLocationBytes();

  /**
   * @return The jobStatusLocation.
   */
  String getJobStatusLocation();
  /**
   * @return The bytes for jobStatusLocation.
   */
  ByteString
      getJobStatusLocationBytes();

  /**
   * @return The debugPlanLocation.
   */
  String getDebugPlanLocation();
  /**
   * @return The bytes for debugPlanLocation.
   */
  ByteString
      getDebugPlanLocationBytes();

  /**
   * @return The jobDescLocation.
   */
  String getJobDescLocation();
  /**
   * @return The bytes for jobDescLocation.
   */
  ByteString
      getJobDescLocationBytes();

  /**
   * @return The jobMetaDump.
   */
  String getJobMetaDump();
  /**
   * @return The bytes for jobMetaDump.
   */
  ByteString
      getJobMetaDumpBytes();
}
