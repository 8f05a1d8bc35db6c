package cz.calvadex;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageOrBuilder;

import java.util.Map;

/**
 * This is the read view shared by the StageSummary message and its builder. It holds three map
 * fields: taskSummary keyed by long task id, operatorSummary keyed by string, and taskCountDetail
 * mapping a task name to an int count. For each map, getXOrDefault returns the caller's default
 * when the key is absent, and getXOrThrow throws instead. The deprecated getTaskSummary,
 * getOperatorSummary and getTaskCountDetail return the same map as the matching getXMap method.
 * Nothing here ties taskCount to the sum of the taskCountDetail values, or endTime to startTime
 * plus the pending and running times. Readers should not assume those totals agree. The time
 * fields are plain longs, and their unit is not fixed by this interface.
 */
public interface StageSummaryOrBuilder
        extends
        // @@protoc_insertion_point(interface_extends:cz.calvadex.StageSummary)
        MessageOrBuilder {

    /**
     * <pre>
     * unique id of the stage
     * </pre>
     *
     * @return The stageId.
     */
    String getStageId();

    /**
     * <pre>
     * unique id of the stage
     * </pre>
     *
     * @return The bytes for stageId.
     */
    ByteString
    getStageIdBytes();

    /**
     * <pre>
     * start time of the stage
     * </pre>
     *
     * @return The startTime.
     */
    long getStartTime();

    /**
     * <pre>
     * end time of the stage
     * </pre>
     *
     * @return The endTime.
     */
    long getEndTime();

    /**
     * <pre>
     * pending time of the stage
     * </pre>
     *
     * @return The pendingTime.
     */
    long getPendingTime();

    /**
     * <pre>
     * running time of the stage
     * </pre>
     *
     * @return The runningTime.
     */
    long getRunningTime();

    /**
     * <pre>
     * input and output statistics of the stage
     * </pre>
     *
     * @return Whether the inputOutputStats field is set.
     */
    boolean hasInputOutputStats();

    /**
     * <pre>
     * input and output statistics of the stage
     * </pre>
     *
     * @return The inputOutputStats.
     */
    InputOutputStats getInputOutputStats();

    /**
     * <pre>
     * input and output statistics of the stage
     * </pre>
     */
    InputOutputStatsOrBuilder getInputOutputStatsOrBuilder();

    /**
     * <pre>
     * summary of each task. key is the task id, value is the summary of the task.
     * </pre>
     */
    int getTaskSummaryCount();
    /**
     * <pre>
     * summary of each task. key is the task id, value is the summary of the task.
     * </pre>
     */
    boolean containsTaskSummary(
            long key);
    /**
     * Use {@link #getTaskSummaryMap()} instead.
     */
    @Deprecated
    Map<Long, TaskSummary>
    getTaskSummary();
    /**
     * <pre>
     * summary of each task. key is the task id, value is the summary of the task.
     * </pre>
     */
    Map<Long, TaskSummary>
    getTaskSummaryMap();
    /**
     * <pre>
     * summary of each task. key is the task id, value is the summary of the task.
     * </pre>
     */

    TaskSummary getTaskSummaryOrDefault(
            long key,
            TaskSummary defaultValue);
    /**
     * <pre>
     * summary of each task. key is the task id, value is the summary of the task.
     * </pre>
     */

    TaskSummary getTaskSummaryOrThrow(
            long key);

    /**
     * <pre>
     * summary of each operator, value is the summary of the operator.
     * </pre>
     */
    int getOperatorSummaryCount();
    /**
     * <pre>
     * summary of each operator, value is the summary of the operator.
     * </pre>
     */
    boolean containsOperatorSummary(
            String key);
    /**
     * Use {@link #getOperatorSummaryMap()} instead.
     */
    @Deprecated
    Map<String, OperatorSummary>
    getOperatorSummary();
    /**
     * <pre>
     * summary of each operator, value is the summary of the operator.
     * </pre>
     */
    Map<String, OperatorSummary>
    getOperatorSummaryMap();
    /**
     * <pre>
     * summary of each operator, value is the summary of the operator.
     * </pre>
     */

    OperatorSummary getOperatorSummaryOrDefault(
            String key,
            OperatorSummary defaultValue);
    /**
     * <pre>
     * summary of each operator, value is the summary of the operator.
     * </pre>
     */

    OperatorSummary getOperatorSummaryOrThrow(
            String key);

    /**
     * <pre>
     * total task number of the stage
     * </pre>
     *
     * @return The taskCount.
     */
    long getTaskCount();

    /**
     * <pre>
     * Map of task name and task count as detail of the task count.
     * The key is the name of the task, and the value is the number
     * of tasks of that type in this stage.
     * </pre>
     */
    int getTaskCountDetailCount();
    /**
     * <pre>
     * Map of task name and task count as detail of the task count.
     * The key is the name of the task, and the value is the number
     * of tasks of that type in this stage.
     * </pre>
     */
    boolean containsTaskCountDetail(
            String key);
    /**
     * Use {@link #getTaskCountDetailMap()} instead.
     */
    @Deprecated
    Map<String, Integer>
    getTaskCountDetail();
    /**
     * <pre>
     * Map of task name and task count as detail of the task count.
     * The key is the name of the task, and the value is the number
     * of tasks of that type in this stage.
     * </pre>
     */
    Map<String, Integer>
    getTaskCountDetailMap();
    /**
     * <pre>
     * Map of task name and task count as detail of the task count.
     * The key is the name of the task, and the value is the number
     * of tasks of that type in this stage.
     * </pre>
     */

    int getTaskCountDetailOrDefault(
            String key,
            int defaultValue);
    /**
     * <pre>
     * Map of task name and task count as detail of the task count.
     * The key is the name of the task, and the value is the number
     * of tasks of that type in this stage.
     * </pre>
     */

    int getTaskCountDetailOrThrow(
            String key);
}
