package cz.calvadex;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

/**
 * Each string field has a *Bytes getter returning its encoded form, which can be passed on without
 * decoding. For status, type, jobSource and jobSubType, the *Value getters give the raw wire
 * number, which may match no known constant. Only message-typed fields have has* checks; other
 * fields read as zero or empty when unset.
 */
public interface JobMetaOrBuilder extends
    // @@protoc_insertion_point(interface_extends:cz.calvadex.JobMeta)
    MessageOrBuilder {

  /**
   * @return The jobName.
   */
  String getJobName();
  /**
   * @return The bytes for jobName.
   */
  ByteString
      getJobNameBytes();

  /**
   * @return The virtualCluster.
   */
  long getVirtualCluster();

  /**
   * @return The enum numeric value on the wire for status.
   */
  int getStatusValue();
  /**
   * @return The status.
   */
  JobStatus getStatus();

  /**
   * @return The enum numeric value on the wire for type.
   */
  int getTypeValue();
  /**
   * @return The type.
   */
  JobType getType();

  /**
   * @return The startTime.
   */
  long getStartTime();

  /**
   * @return The endTime.
   */
  long getEndTime();

  /**
   * @return The priority.
   */
  int getPriority();

  /**
   * @return The signature.
   */
  String getSignature();
  /**
   * @return The bytes for signature.
   */
  ByteString
      getSignatureBytes();

  /**
   * @return Whether the cost field is set.
   */
  boolean hasCost();
  /**
   * @return The cost.
   */
  JobCost getCost();
  /**
   * Read-only view of the cost, typed by the same interface that JobCost and its Builder share.
   */
  JobCostOrBuilder getCostOrBuilder();

  /**
   * @return Whether the histories field is set.
   */
  boolean hasHistories();
  /**
   * @return The histories.
   */
  JobMeta.HistoryList getHistories();
  JobMeta.HistoryListOrBuilder getHistoriesOrBuilder();

  /**
   * @return The result.
   */
  String getResult();
  /**
   * @return The bytes for result.
   */
  ByteString
      getResultBytes();

  /**
   * @return Whether the jobSummary field is set.
   */
  boolean hasJobSummary();
  /**
   * @return The jobSummary.
   */
  JobSummaryLocation getJobSummary();
  JobSummaryLocationOrBuilder getJobSummaryOrBuilder();

  /**
   * @return Whether the inputTables field is set.
   */
  boolean hasInputTables();
  /**
   * @return The inputTables.
   */
  JobMeta.TableList getInputTables();
  /**
   * Input and output tables share the TableList type, so code handling one applies to the other.
   */
  JobMeta.TableListOrBuilder getInputTablesOrBuilder();

  /**
   * @return Whether the outputTables field is set.
   */
  boolean hasOutputTables();
  /**
   * @return The outputTables.
   */
  JobMeta.TableList getOutputTables();
  JobMeta.TableListOrBuilder getOutputTablesOrBuilder();

  /**
   * @return Whether the content field is set.
   */
  boolean hasContent();
  /**
   * @return The content.
   */
  JobMeta.Content getContent();
  JobMeta.ContentOrBuilder getContentOrBuilder();

  /**
   * @return The errorCode.
   */
  String getErrorCode();
  /**
   * @return The bytes for errorCode.
   */
  ByteString
      getErrorCodeBytes();

  /**
   * @return The errorMessage.
   */
  String getErrorMessage();
  /**
   * @return The bytes for errorMessage.
   */
  ByteString
      getErrorMessageBytes();

  /**
   * @return Whether the profiling field is set.
   */
  boolean hasProfiling();
  /**
   * @return The profiling.
   */
  JobProfiling getProfiling();
  JobProfilingOrBuilder getProfilingOrBuilder();

  /**
   * @return The queryTag.
   */
  String getQueryTag();
  /**
   * @return The bytes for queryTag.
   */
  ByteString
      getQueryTagBytes();

  /**
   * @return Whether the lite field is set.
   */
  boolean hasLite();
  /**
   * @return The lite.
   */
  JobMetaLite getLite();
  /**
   * Pair with hasLite to tell an absent lite section from one holding only default values.
   */
  JobMetaLiteOrBuilder getLiteOrBuilder();

  /**
   * @return The jobUuid.
   */
  long getJobUuid();

  /**
   * @return The enum numeric value on the wire for jobSource.
   */
  int getJobSourceValue();
  /**
   * @return The jobSource.
   */
  JobSource getJobSource();

  /**
   * @return The enum numeric value on the wire for jobSubType.
   */
  int getJobSubTypeValue();
  /**
   * @return The jobSubType.
   */
  JobSubType getJobSubType();
}
