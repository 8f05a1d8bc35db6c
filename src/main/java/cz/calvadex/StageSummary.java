/*
 * Holds one immutable stage summary record: a stage_id string, four int64 time values, an optional
 * nested InputOutputStats, a task count and three maps keyed by uint64 or string. Instances come
 * from the private parsing constructor, which reads Protocol Buffers wire tags until the input
 * ends, or from the nested Builder, whose buildPartial copies its values into a new message and
 * freezes the map fields it hands over. writeTo and getSerializedSize visit the fields in the same
 * ascending field-number order and both skip zero, empty and absent values, so the computed size
 * matches the bytes written. Any change goes through a Builder, since the message exposes only
 * read accessors. The shared DEFAULT_INSTANCE and PARSER back the static factory and parse
 * methods.
 */
package cz.calvadex;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;

/**
 * Protobuf type {@code cz.calvadex.StageSummary}
 */
public  final class StageSummary extends
        GeneratedMessageV3 implements
        StageSummaryOrBuilder {
    private static final long serialVersionUID = 0L;
    // Use StageSummary.newBuilder() to construct.
    private StageSummary(GeneratedMessageV3.Builder<?> builder) {
        // Only buildPartial and the superclass builder machinery reach this constructor; the
        // superclass takes the builder's unknown fields, and buildPartial assigns every declared
        // field right after construction.
        super(builder);
    }
    private StageSummary() {
        // The empty string is the default for stage_id; every other field keeps its Java default
        // of 0L or null, which is exactly the state DEFAULT_INSTANCE holds.
        stageId_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        // Returns a fresh empty message with the same defaults as the no-argument constructor; the
        // unused parameter only limits which callers can reach this override.
        return new StageSummary();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        // Holds the fields whose tags the parsing constructor did not recognise, so they survive a
        // parse and re-serialise unchanged through writeTo.
        return this.unknownFields;
    }
    private StageSummary(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        // Starting from the no-argument constructor means any field absent from the input reads as
        // "", 0 or null afterwards.
        this();
        // A null registry is rejected before any byte of the input is consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Bits 0x1, 0x2 and 0x4 record whether taskSummary_, operatorSummary_ and taskCountDetail_
        // have been created during this parse, so each map is allocated once, on its first entry,
        // and stays null when the input carries none.
        int mutable_bitField0_ = 0;
        // Collects unrecognised fields during the loop; it is turned into this.unknownFields in
        // the finally block whether parsing succeeds or fails.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop; any other tag is the
                // field number shifted left three bits ORed with the wire type, for example 10 =
                // (1 << 3) | 2 for the length-delimited stage_id and 16 = (2 << 3) | 0 for the
                // varint start_time.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    case 10: {
                        // readStringRequireUtf8 throws InvalidProtocolBufferException on invalid
                        // UTF-8, so after parsing stageId_ always holds a String; if the tag
                        // appears twice, the later value replaces the earlier one.
                        String s = input.readStringRequireUtf8();

                        stageId_ = s;
                        break;
                    }
                    case 16: {

                        // Tags 16, 24, 32 and 40 are varints for fields 2 to 5; as with every
                        // scalar here, a repeated tag simply overwrites the value read before it.
                        startTime_ = input.readInt64();
                        break;
                    }
                    case 24: {

                        endTime_ = input.readInt64();
                        break;
                    }
                    case 32: {

                        pendingTime_ = input.readInt64();
                        break;
                    }
                    case 40: {

                        runningTime_ = input.readInt64();
                        break;
                    }
                    case 50: {
                        // Field 6 may occur more than once in the input; when an earlier
                        // occurrence already set inputOutputStats_, the newly read message is
                        // merged into a builder of the old one, so fields set by both take the
                        // later value and fields set only earlier are kept.
                        InputOutputStats.Builder subBuilder = null;
                        if (inputOutputStats_ != null) {
                            subBuilder = inputOutputStats_.toBuilder();
                        }
                        inputOutputStats_ = input.readMessage(InputOutputStats.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(inputOutputStats_);
                            inputOutputStats_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    case 58: {
                        // Tag 58 = (7 << 3) | 2; the map field is created only on its first entry,
                        // so a message without task_summary entries keeps taskSummary_ null.
                        if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                            taskSummary_ = MapField.newMapField(
                                    TaskSummaryDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000001;
                        }
                        // Each map entry arrives as its own length-delimited message holding a key
                        // and a value; keys or values missing from that entry take the defaults
                        // from TaskSummaryDefaultEntryHolder.
                        MapEntry<Long, TaskSummary>
                                taskSummary__ = input.readMessage(
                                TaskSummaryDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        // Map.put semantics apply, so if the same key appears in two entries, the
                        // later entry's value is the one kept.
                        taskSummary_.getMutableMap().put(
                                taskSummary__.getKey(), taskSummary__.getValue());
                        break;
                    }
                    case 66: {
                        // Tag 66 = (8 << 3) | 2; same lazy creation as the task map, tracked with
                        // bit 0x2.
                        if (!((mutable_bitField0_ & 0x00000002) != 0)) {
                            operatorSummary_ = MapField.newMapField(
                                    OperatorSummaryDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000002;
                        }
                        MapEntry<String, OperatorSummary>
                                operatorSummary__ = input.readMessage(
                                OperatorSummaryDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        operatorSummary_.getMutableMap().put(
                                operatorSummary__.getKey(), operatorSummary__.getValue());
                        break;
                    }
                    case 72: {

                        // Tag 72 = (9 << 3) | 0, a varint for task_count.
                        taskCount_ = input.readInt64();
                        break;
                    }
                    case 82: {
                        // Tag 82 = (10 << 3) | 2; entries hold a string key and an int32 value,
                        // and a repeated key keeps only its last value.
                        if (!((mutable_bitField0_ & 0x00000004) != 0)) {
                            taskCountDetail_ = MapField.newMapField(
                                    TaskCountDetailDefaultEntryHolder.defaultEntry);
                            mutable_bitField0_ |= 0x00000004;
                        }
                        MapEntry<String, Integer>
                                taskCountDetail__ = input.readMessage(
                                TaskCountDetailDefaultEntryHolder.defaultEntry.getParserForType(), extensionRegistry);
                        taskCountDetail_.getMutableMap().put(
                                taskCountDetail__.getKey(), taskCountDetail__.getValue());
                        break;
                    }
                    default: {
                        // Unrecognised tags are stored in unknownFields; parseUnknownField returns
                        // false on an end-group tag, which also stops the loop without reading
                        // further.
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets callers such as
            // Builder.mergeFrom(CodedInputStream, ...) keep the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Plain I/O failures are wrapped so every parse error leaves this constructor as
            // InvalidProtocolBufferException carrying the unfinished message.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Running in finally means even a message handed back after a failure carries the
            // unknown fields collected up to that point.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    public static final Descriptors.Descriptor
    getDescriptor() {
        return JobProto.internal_static_cz_calvadex_StageSummary_descriptor;
    }

    @SuppressWarnings({"rawtypes"})
    @Override
    protected MapField internalGetMapField(
            int number) {
        // Serves reflective map access by field number; only 7, 8 and 10 are map fields, so any
        // other number, including the scalar field 9, throws RuntimeException.
        switch (number) {
            case 7:
                return internalGetTaskSummary();
            case 8:
                return internalGetOperatorSummary();
            case 10:
                return internalGetTaskCountDetail();
            default:
                throw new RuntimeException(
                        "Invalid map field number: " + number);
        }
    }
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The shared accessor table is bound to this class and its Builder on first use; later
        // calls return the already initialised table.
        return JobProto.internal_static_cz_calvadex_StageSummary_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        StageSummary.class, Builder.class);
    }

    public static final int STAGE_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; getStageId and getStageIdBytes each convert on demand
     * and store the converted form back, so repeated calls of the same getter skip re-conversion,
     * and volatile makes the swapped reference visible to other threads.
     */
    private volatile Object stageId_;
    /**
     * <code>string stage_id = 1;</code>
     * @return The stageId.
     */
    @Override
    public String getStageId() {
        // A String is returned as is; otherwise the ByteString is decoded as UTF-8 and the String
        // replaces it in stageId_, e.g. after a setStageIdBytes-built message the first call
        // decodes and later calls return the cached String.
        Object ref = stageId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            stageId_ = s;
            return s;
        }
    }
    /**
     * <code>string stage_id = 1;</code>
     * @return The bytes for stageId.
     */
    @Override
    public ByteString
    getStageIdBytes() {
        // The reverse of getStageId: a String is encoded to UTF-8 once and the ByteString is
        // cached, so alternating calls to the two getters convert back and forth each time.
        Object ref = stageId_;
        if (ref instanceof String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (String) ref);
            stageId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    /**
     * Fields 2 to 5 are plain longs defaulting to 0L; because writeTo skips zeros, a value
     * explicitly set to 0 cannot be told apart from one never set, and no range is enforced, so
     * negative values pass through unchanged.
     */
    public static final int START_TIME_FIELD_NUMBER = 2;
    private long startTime_;
    /**
     * <code>int64 start_time = 2;</code>
     * @return The startTime.
     */
    @Override
    public long getStartTime() {
        return startTime_;
    }

    public static final int END_TIME_FIELD_NUMBER = 3;
    private long endTime_;
    /**
     * <code>int64 end_time = 3;</code>
     * @return The endTime.
     */
    @Override
    public long getEndTime() {
        return endTime_;
    }

    public static final int PENDING_TIME_FIELD_NUMBER = 4;
    private long pendingTime_;
    /**
     * <code>int64 pending_time = 4;</code>
     * @return The pendingTime.
     */
    @Override
    public long getPendingTime() {
        return pendingTime_;
    }

    public static final int RUNNING_TIME_FIELD_NUMBER = 5;
    private long runningTime_;
    /**
     * <code>int64 running_time = 5;</code>
     * @return The runningTime.
     */
    @Override
    public long getRunningTime() {
        return runningTime_;
    }

    public static final int INPUT_OUTPUT_STATS_FIELD_NUMBER = 6;
    private InputOutputStats inputOutputStats_;
    /**
     *
     * For representing input, ouput, shuffle, effective... stats
     * 
     *
     * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
     * @return Whether the inputOutputStats field is set.
     */
    @Override
    public boolean hasInputOutputStats() {
        // Unlike the scalar fields, field 6 has explicit presence: set means non-null, even if the
        // nested message itself holds only defaults.
        return inputOutputStats_ != null;
    }
    /**
     *
     * For representing input, ouput, shuffle, effective... stats
     * 
     *
     * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
     * @return The inputOutputStats.
     */
    @Override
    public InputOutputStats getInputOutputStats() {
        // Callers never receive null; an absent field reads as the shared empty InputOutputStats,
        // and hasInputOutputStats is the only way to tell the two cases apart.
        return inputOutputStats_ == null ? InputOutputStats.getDefaultInstance() : inputOutputStats_;
    }
    /**
     *
     * For representing input, ouput, shuffle, effective... stats
     * 
     *
     * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
     */
    @Override
    public InputOutputStatsOrBuilder getInputOutputStatsOrBuilder() {
        // On an immutable message the message itself serves as its own read view, so this returns
        // the same object as getInputOutputStats.
        return getInputOutputStats();
    }

    public static final int TASK_SUMMARY_FIELD_NUMBER = 7;
    /**
     * The holder class delays building the default entry until the task map is first used; keys
     * are declared uint64 but stored as Java long, so values above Long.MAX_VALUE appear as
     * negative longs, and both the 0L key and the empty TaskSummary are the defaults an entry
     * falls back to.
     */
    private static final class TaskSummaryDefaultEntryHolder {
        static final MapEntry<
                Long, TaskSummary> defaultEntry =
                MapEntry
                        .<Long, TaskSummary>newDefaultInstance(
                                JobProto.internal_static_cz_calvadex_StageSummary_TaskSummaryEntry_descriptor,
                                WireFormat.FieldType.UINT64,
                                0L,
                                WireFormat.FieldType.MESSAGE,
                                TaskSummary.getDefaultInstance());
    }
    @SuppressWarnings("serial")
    private MapField<
            Long, TaskSummary> taskSummary_;
    private MapField<Long, TaskSummary>
    internalGetTaskSummary() {
        // A message parsed or built without task entries leaves taskSummary_ null; returning the
        // shared empty MapField here lets every reader treat that as an empty map instead of
        // checking for null.
        if (taskSummary_ == null) {
            return MapField.emptyMapField(
                    TaskSummaryDefaultEntryHolder.defaultEntry);
        }
        return taskSummary_;
    }

    @Override
    public int getTaskSummaryCount() {
        // Counts entries through the same null-safe path, so an absent map gives 0.
        return internalGetTaskSummary().getMap().size();
    }
    /**
     *
     * Summary for each task.
     * 
     *
     * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
     */

    @Override
    public boolean containsTaskSummary(
            long key) {

        // The key is a primitive long, so unlike the string-keyed maps no null check is needed
        // before the lookup.
        return internalGetTaskSummary().getMap().containsKey(key);
    }
    /**
     * Use {@link #getTaskSummaryMap()} instead.
     */
    @Override
    @Deprecated
    public Map<Long, TaskSummary> getTaskSummary() {
        // Kept only as an alias; it returns exactly the same map as getTaskSummaryMap.
        return getTaskSummaryMap();
    }
    /**
     *
     * Summary for each task.
     * 
     *
     * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
     */
    @Override

    public Map<Long, TaskSummary> getTaskSummaryMap() {
        // Returns the map view of the field, never null; an absent field yields the empty map from
        // internalGetTaskSummary.
        return internalGetTaskSummary().getMap();
    }
    /**
     *
     * Summary for each task.
     * 
     *
     * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
     */
    @Override

    public TaskSummary getTaskSummaryOrDefault(
            long key,
            TaskSummary defaultValue) {

        Map<Long, TaskSummary> map =
                internalGetTaskSummary().getMap();
        // containsKey decides the branch, so a missing key returns defaultValue; for example with
        // entries {3: a} a call with key 7 and value d returns d, while key 3 returns a.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     *
     * Summary for each task.
     * 
     *
     * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
     */
    @Override

    public TaskSummary getTaskSummaryOrThrow(
            long key) {

        Map<Long, TaskSummary> map =
                internalGetTaskSummary().getMap();
        // A missing key raises IllegalArgumentException with no message rather than returning
        // null.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int OPERATOR_SUMMARY_FIELD_NUMBER = 8;
    private static final class OperatorSummaryDefaultEntryHolder {
        /**
         * String-keyed entries default to the empty key and an empty OperatorSummary when an entry
         * on the wire omits either part.
         */
        static final MapEntry<
                String, OperatorSummary> defaultEntry =
                MapEntry
                        .<String, OperatorSummary>newDefaultInstance(
                                JobProto.internal_static_cz_calvadex_StageSummary_OperatorSummaryEntry_descriptor,
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.MESSAGE,
                                OperatorSummary.getDefaultInstance());
    }
    @SuppressWarnings("serial")
    private MapField<
            String, OperatorSummary> operatorSummary_;
    private MapField<String, OperatorSummary>
    internalGetOperatorSummary() {
        // Same null-to-empty rule as internalGetTaskSummary, so readers of the operator map never
        // see null.
        if (operatorSummary_ == null) {
            return MapField.emptyMapField(
                    OperatorSummaryDefaultEntryHolder.defaultEntry);
        }
        return operatorSummary_;
    }

    @Override
    public int getOperatorSummaryCount() {
        return internalGetOperatorSummary().getMap().size();
    }
    /**
     *
     * Aggregated data for a stage
     * 
     *
     * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
     */

    @Override
    public boolean containsOperatorSummary(
            String key) {
        // String keys are checked first, so a null key fails with NullPointerException("map key")
        // instead of reaching the map lookup.
        if (key == null) { throw new NullPointerException("map key"); }

        return internalGetOperatorSummary().getMap().containsKey(key);
    }
    /**
     * Use {@link #getOperatorSummaryMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, OperatorSummary> getOperatorSummary() {
        return getOperatorSummaryMap();
    }
    /**
     *
     * Aggregated data for a stage
     * 
     *
     * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
     */
    @Override

    public Map<String, OperatorSummary> getOperatorSummaryMap() {
        return internalGetOperatorSummary().getMap();
    }
    /**
     *
     * Aggregated data for a stage
     * 
     *
     * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
     */
    @Override

    public OperatorSummary getOperatorSummaryOrDefault(
            String key,
            OperatorSummary defaultValue) {
        if (key == null) { throw new NullPointerException("map key"); }

        Map<String, OperatorSummary> map =
                internalGetOperatorSummary().getMap();
        // For example, with entries {"scan": s} a lookup of "join" returns the supplied default,
        // while "scan" returns s.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     *
     * Aggregated data for a stage
     * 
     *
     * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
     */
    @Override

    public OperatorSummary getOperatorSummaryOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException("map key"); }

        Map<String, OperatorSummary> map =
                internalGetOperatorSummary().getMap();
        // Missing keys raise IllegalArgumentException; a null key has already raised
        // NullPointerException above.
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int TASK_COUNT_FIELD_NUMBER = 9;
    /**
     * Plain long with default 0L, serialised as field 9 only when non-zero; nothing here ties it
     * to the number of entries in the task maps.
     */
    private long taskCount_;
    /**
     *
     * Number of tasks
     * 
     *
     * <code>int64 task_count = 9;</code>
     * @return The taskCount.
     */
    @Override
    public long getTaskCount() {
        return taskCount_;
    }

    public static final int TASK_COUNT_DETAIL_FIELD_NUMBER = 10;
    private static final class TaskCountDetailDefaultEntryHolder {
        /**
         * Entries default to the empty key and the int32 value 0 when either part is missing on
         * the wire.
         */
        static final MapEntry<
                String, Integer> defaultEntry =
                MapEntry
                        .<String, Integer>newDefaultInstance(
                                JobProto.internal_static_cz_calvadex_StageSummary_TaskCountDetailEntry_descriptor,
                                WireFormat.FieldType.STRING,
                                "",
                                WireFormat.FieldType.INT32,
                                0);
    }
    @SuppressWarnings("serial")
    private MapField<
            String, Integer> taskCountDetail_;
    private MapField<String, Integer>
    internalGetTaskCountDetail() {
        // Same null-to-empty rule as the other two maps, so an absent task_count_detail reads as
        // an empty map.
        if (taskCountDetail_ == null) {
            return MapField.emptyMapField(
                    TaskCountDetailDefaultEntryHolder.defaultEntry);
        }
        return taskCountDetail_;
    }

    @Override
    public int getTaskCountDetailCount() {
        return internalGetTaskCountDetail().getMap().size();
    }
    /**
     *
     * Detailed task counts by key
     * 
     *
     * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
     */

    @Override
    public boolean containsTaskCountDetail(
            String key) {
        if (key == null) { throw new NullPointerException("map key"); }

        return internalGetTaskCountDetail().getMap().containsKey(key);
    }
    /**
     * Use {@link #getTaskCountDetailMap()} instead.
     */
    @Override
    @Deprecated
    public Map<String, Integer> getTaskCountDetail() {
        return getTaskCountDetailMap();
    }
    /**
     *
     * Detailed task counts by key
     * 
     *
     * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
     */
    @Override

    public Map<String, Integer> getTaskCountDetailMap() {
        return internalGetTaskCountDetail().getMap();
    }
    /**
     *
     * Detailed task counts by key
     * 
     *
     * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
     */
    @Override

    public int getTaskCountDetailOrDefault(
            String key,
            int defaultValue) {
        if (key == null) { throw new NullPointerException("map key"); }

        Map<String, Integer> map =
                internalGetTaskCountDetail().getMap();
        // The map holds Integer values and the result is unboxed to int; checking containsKey
        // first means a missing key yields defaultValue, e.g. with {"ok": 4} a lookup of "fail"
        // with default 0 returns 0.
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }
    /**
     *
     * Detailed task counts by key
     * 
     *
     * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
     */
    @Override

    public int getTaskCountDetailOrThrow(
            String key) {
        if (key == null) { throw new NullPointerException("map key"); }

        Map<String, Integer> map =
                internalGetTaskCountDetail().getMap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        // Reached only after containsKey succeeds, so the Integer unboxed here comes from a stored
        // entry.
        return map.get(key);
    }

    /**
     * Caches the initialisation check: -1 means not yet computed, 1 true, 0 false; this class only
     * ever stores 1.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;
        // No field of this message is required, so the first check records true and every later
        // call returns from the cache.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // isStringEmpty and writeString accept stageId_ in either its String or ByteString form,
        // so writing does not force the cached form to change.
        if (!GeneratedMessageV3.isStringEmpty(stageId_)) {
            GeneratedMessageV3.writeString(output, 1, stageId_);
        }
        // Zero-valued scalars are skipped entirely, which keeps the encoding of a default message
        // empty.
        if (startTime_ != 0L) {
            output.writeInt64(2, startTime_);
        }
        if (endTime_ != 0L) {
            output.writeInt64(3, endTime_);
        }
        if (pendingTime_ != 0L) {
            output.writeInt64(4, pendingTime_);
        }
        if (runningTime_ != 0L) {
            output.writeInt64(5, runningTime_);
        }
        // Field 6 is written whenever present, even if the nested message holds only defaults,
        // preserving presence for the reader.
        if (inputOutputStats_ != null) {
            output.writeMessage(6, getInputOutputStats());
        }
        // Writes one length-delimited key/value entry per map entry under field 7; an empty or
        // absent map writes nothing.
        GeneratedMessageV3
                .serializeLongMapTo(
                        output,
                        internalGetTaskSummary(),
                        TaskSummaryDefaultEntryHolder.defaultEntry,
                        7);
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetOperatorSummary(),
                        OperatorSummaryDefaultEntryHolder.defaultEntry,
                        8);
        // Field 9 is written between the two string-keyed maps, keeping the output in ascending
        // field-number order.
        if (taskCount_ != 0L) {
            output.writeInt64(9, taskCount_);
        }
        GeneratedMessageV3
                .serializeStringMapTo(
                        output,
                        internalGetTaskCountDetail(),
                        TaskCountDetailDefaultEntryHolder.defaultEntry,
                        10);
        // Unknown fields are written last, so fields read but not recognised reach the output
        // after all known ones.
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize is -1 until first computed; the message cannot change after construction,
        // so the cached size stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // Each condition here mirrors the matching one in writeTo; if the two ever disagree, the
        // size would not match the bytes written.
        if (!GeneratedMessageV3.isStringEmpty(stageId_)) {
            size += GeneratedMessageV3.computeStringSize(1, stageId_);
        }
        if (startTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, startTime_);
        }
        if (endTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(3, endTime_);
        }
        if (pendingTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(4, pendingTime_);
        }
        if (runningTime_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(5, runningTime_);
        }
        if (inputOutputStats_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(6, getInputOutputStats());
        }
        // Each map entry's size is measured by building a temporary MapEntry with the same key and
        // value that serializeLongMapTo writes, including the tag and length prefix for field 7.
        for (Map.Entry<Long, TaskSummary> entry
                : internalGetTaskSummary().getMap().entrySet()) {
            MapEntry<Long, TaskSummary>
                    taskSummary__ = TaskSummaryDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(7, taskSummary__);
        }
        for (Map.Entry<String, OperatorSummary> entry
                : internalGetOperatorSummary().getMap().entrySet()) {
            MapEntry<String, OperatorSummary>
                    operatorSummary__ = OperatorSummaryDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(8, operatorSummary__);
        }
        if (taskCount_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, taskCount_);
        }
        for (Map.Entry<String, Integer> entry
                : internalGetTaskCountDetail().getMap().entrySet()) {
            MapEntry<String, Integer>
                    taskCountDetail__ = TaskCountDetailDefaultEntryHolder.defaultEntry.newBuilderForType()
                    .setKey(entry.getKey())
                    .setValue(entry.getValue())
                    .build();
            size += CodedOutputStream
                    .computeMessageSize(10, taskCountDetail__);
        }
        size += unknownFields.getSerializedSize();
        // Cached so later calls, such as those made during writeTo of an enclosing message, skip
        // the map walks.
        memoizedSize = size;
        return size;
    }

    @Override
    public boolean equals(final Object obj) {
        // An identical reference is equal without comparing any fields.
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StageSummary)) {
            // Objects of another type are handed to the superclass comparison instead of returning
            // false directly.
            return super.equals(obj);
        }
        StageSummary other = (StageSummary) obj;

        // Comparing through getStageId makes a String-held and a ByteString-held stage_id with the
        // same text compare equal.
        if (!getStageId()
                .equals(other.getStageId())) return false;
        if (getStartTime()
                != other.getStartTime()) return false;
        if (getEndTime()
                != other.getEndTime()) return false;
        if (getPendingTime()
                != other.getPendingTime()) return false;
        if (getRunningTime()
                != other.getRunningTime()) return false;
        // Presence must match first, so an absent stats field differs from one set to an empty
        // InputOutputStats.
        if (hasInputOutputStats() != other.hasInputOutputStats()) return false;
        if (hasInputOutputStats()) {
            if (!getInputOutputStats()
                    .equals(other.getInputOutputStats())) return false;
        }
        // The map fields are compared as whole MapField values, entry contents included.
        if (!internalGetTaskSummary().equals(other.internalGetTaskSummary())) return false;
        if (!internalGetOperatorSummary().equals(other.internalGetOperatorSummary())) return false;
        if (getTaskCount()
                != other.getTaskCount()) return false;
        if (!internalGetTaskCountDetail().equals(other.internalGetTaskCountDetail())) return false;
        // Unknown fields take part, so two messages differing only in unrecognised input are not
        // equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // A memoizedHashCode of 0 means not yet computed; a hash that works out to exactly 0 is
        // recomputed on every call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        // Starts from the message descriptor, then each field mixes in its field number followed
        // by its value.
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + STAGE_ID_FIELD_NUMBER;
        hash = (53 * hash) + getStageId().hashCode();
        hash = (37 * hash) + START_TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getStartTime());
        hash = (37 * hash) + END_TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getEndTime());
        hash = (37 * hash) + PENDING_TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getPendingTime());
        hash = (37 * hash) + RUNNING_TIME_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getRunningTime());
        // Optional parts mix in only when present or non-empty, so an empty map hashes the same as
        // an absent one, matching equals.
        if (hasInputOutputStats()) {
            hash = (37 * hash) + INPUT_OUTPUT_STATS_FIELD_NUMBER;
            hash = (53 * hash) + getInputOutputStats().hashCode();
        }
        if (!internalGetTaskSummary().getMap().isEmpty()) {
            hash = (37 * hash) + TASK_SUMMARY_FIELD_NUMBER;
            hash = (53 * hash) + internalGetTaskSummary().hashCode();
        }
        if (!internalGetOperatorSummary().getMap().isEmpty()) {
            hash = (37 * hash) + OPERATOR_SUMMARY_FIELD_NUMBER;
            hash = (53 * hash) + internalGetOperatorSummary().hashCode();
        }
        // task_count is always mixed in, zero included, like the other scalar fields.
        hash = (37 * hash) + TASK_COUNT_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getTaskCount());
        if (!internalGetTaskCountDetail().getMap().isEmpty()) {
            hash = (37 * hash) + TASK_COUNT_DETAIL_FIELD_NUMBER;
            hash = (53 * hash) + internalGetTaskCountDetail().hashCode();
        }
        hash = (29 * hash) + unknownFields.hashCode();
        // Safe to cache because no field of the message changes after construction.
        memoizedHashCode = hash;
        return hash;
    }

    public static StageSummary parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        // Parses the whole buffer as one StageSummary through PARSER, using no extension registry.
        return PARSER.parseFrom(data);
    }
    public static StageSummary parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static StageSummary parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static StageSummary parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static StageSummary parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static StageSummary parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static StageSummary parseFrom(InputStream input)
            throws IOException {
        // The InputStream variants go through parseWithIOException, so plain I/O failures reach
        // the caller as IOException rather than wrapped parse errors.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static StageSummary parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static StageSummary parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix first, then exactly that many bytes as one message, so
        // several messages can be read one after another from the same stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static StageSummary parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static StageSummary parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static StageSummary parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
        // Every new builder starts from DEFAULT_INSTANCE, so it holds the defaults until fields
        // are set.
        return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(StageSummary prototype) {
        // Copies the prototype into a fresh builder through mergeFrom, which skips the prototype's
        // zero and empty fields.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
        // The default instance has nothing to copy, so it gets a bare builder; any other message
        // is merged into a new one.
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        // Used when this message is edited as a nested field of a parent builder, so changes here
        // notify that parent.
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * Protobuf type {@code cz.calvadex.StageSummary}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            StageSummaryOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return JobProto.internal_static_cz_calvadex_StageSummary_descriptor;
        }

        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMapField(
                int number) {
            // Read-only reflective access for the three map fields; other field numbers throw
            // RuntimeException.
            switch (number) {
                case 7:
                    return internalGetTaskSummary();
                case 8:
                    return internalGetOperatorSummary();
                case 10:
                    return internalGetTaskCountDetail();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }
        @SuppressWarnings({"rawtypes"})
        @Override
        protected MapField internalGetMutableMapField(
                int number) {
            // Mutable counterpart: each call goes through internalGetMutable..., which copies a
            // frozen map before handing it out.
            switch (number) {
                case 7:
                    return internalGetMutableTaskSummary();
                case 8:
                    return internalGetMutableOperatorSummary();
                case 10:
                    return internalGetMutableTaskCountDetail();
                default:
                    throw new RuntimeException(
                            "Invalid map field number: " + number);
            }
        }
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return JobProto.internal_static_cz_calvadex_StageSummary_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            StageSummary.class, Builder.class);
        }

        // Construct using cz.calvadex.StageSummary.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Registers the parent so onChanged in this builder propagates up to an enclosing
            // builder.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        @Override
        public Builder clear() {
            // Resets every field to the same defaults as the no-argument message constructor.
            super.clear();
            stageId_ = "";

            startTime_ = 0L;

            endTime_ = 0L;

            pendingTime_ = 0L;

            runningTime_ = 0L;

            // Either way the stats field ends up null and any nested builder is dropped, so
            // hasInputOutputStats returns false afterwards.
            if (inputOutputStatsBuilder_ == null) {
                inputOutputStats_ = null;
            } else {
                inputOutputStats_ = null;
                inputOutputStatsBuilder_ = null;
            }
            // Clearing through the mutable getter means a map already frozen inside a built
            // message is copied and the copy cleared, leaving that message intact.
            internalGetMutableTaskSummary().clear();
            internalGetMutableOperatorSummary().clear();
            taskCount_ = 0L;

            internalGetMutableTaskCountDetail().clear();
            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return JobProto.internal_static_cz_calvadex_StageSummary_descriptor;
        }

        @Override
        public StageSummary getDefaultInstanceForType() {
            return StageSummary.getDefaultInstance();
        }

        @Override
        public StageSummary build() {
            // isInitialized always succeeds for this type, so build never throws here and returns
            // the same result as buildPartial.
            StageSummary result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public StageSummary buildPartial() {
            // Copies the builder's values into a new message; stageId_ is copied in whatever
            // String or ByteString form the builder holds.
            StageSummary result = new StageSummary(this);
            int from_bitField0_ = bitField0_;
            result.stageId_ = stageId_;
            result.startTime_ = startTime_;
            result.endTime_ = endTime_;
            result.pendingTime_ = pendingTime_;
            result.runningTime_ = runningTime_;
            // When a nested builder is active, its build result becomes the stats value; otherwise
            // the stored message, or null, is copied.
            if (inputOutputStatsBuilder_ == null) {
                result.inputOutputStats_ = inputOutputStats_;
            } else {
                result.inputOutputStats_ = inputOutputStatsBuilder_.build();
            }
            // The map fields are handed over by reference and frozen; the builder keeps the same
            // reference, and its next mutation copies the map, so later builder edits never reach
            // the built message.
            result.taskSummary_ = internalGetTaskSummary();
            result.taskSummary_.makeImmutable();
            result.operatorSummary_ = internalGetOperatorSummary();
            result.operatorSummary_.makeImmutable();
            result.taskCount_ = taskCount_;
            result.taskCountDetail_ = internalGetTaskCountDetail();
            result.taskCountDetail_.makeImmutable();
            // Tells the superclass a build happened, so later edits through this builder notify a
            // parent again.
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            // These reflective overrides only narrow the return type to Builder; the behaviour is
            // the superclass's.
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        @Override
        public Builder mergeFrom(Message other) {
            // A StageSummary takes the typed path below; any other Message is merged field by
            // field through reflection in the superclass.
            if (other instanceof StageSummary) {
                return mergeFrom((StageSummary)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public Builder mergeFrom(StageSummary other) {
            // Merging the default instance can change nothing, so it returns at once without
            // marking the builder changed.
            if (other == StageSummary.getDefaultInstance()) return this;
            // A non-empty stage_id replaces this builder's value, copied in its current String or
            // ByteString form.
            if (!other.getStageId().isEmpty()) {
                stageId_ = other.stageId_;
                onChanged();
            }
            // Scalars overwrite only when the other value is non-zero, so merging a message with
            // start_time 0 keeps this builder's start_time.
            if (other.getStartTime() != 0L) {
                setStartTime(other.getStartTime());
            }
            if (other.getEndTime() != 0L) {
                setEndTime(other.getEndTime());
            }
            if (other.getPendingTime() != 0L) {
                setPendingTime(other.getPendingTime());
            }
            if (other.getRunningTime() != 0L) {
                setRunningTime(other.getRunningTime());
            }
            // The stats field is merged field by field rather than replaced when both sides have
            // one.
            if (other.hasInputOutputStats()) {
                mergeInputOutputStats(other.getInputOutputStats());
            }
            // Map merges add the other message's entries; for a shared key the other message's
            // value wins, e.g. {1: a} merged with {1: b, 2: c} gives {1: b, 2: c}.
            internalGetMutableTaskSummary().mergeFrom(
                    other.internalGetTaskSummary());
            internalGetMutableOperatorSummary().mergeFrom(
                    other.internalGetOperatorSummary());
            if (other.getTaskCount() != 0L) {
                setTaskCount(other.getTaskCount());
            }
            internalGetMutableTaskCountDetail().mergeFrom(
                    other.internalGetTaskCountDetail());
            // Unknown fields from the other message are appended to this builder's set.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            // No field is required, so a builder is always ready to build.
            return true;
        }

        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            StageSummary parsedMessage = null;
            try {
                // Parsing goes through PARSER into a separate message, which is then merged into
                // this builder.
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                // On a parse error the partly read message is recovered, and the original
                // IOException, if one was wrapped, is rethrown instead of the wrapper.
                parsedMessage = (StageSummary) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                // Runs after success and failure alike, so fields read before an error are still
                // merged into the builder.
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        private int bitField0_;

        /**
         * Same String-or-ByteString storage as the message field, defaulting to the empty string.
         */
        private Object stageId_ = "";
        /**
         * <code>string stage_id = 1;</code>
         * @return The stageId.
         */
        public String getStageId() {
            // Decodes a ByteString once and caches the String, mirroring the message's getStageId.
            Object ref = stageId_;
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                stageId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <code>string stage_id = 1;</code>
         * @return The bytes for stageId.
         */
        public ByteString
        getStageIdBytes() {
            // Encodes a String to UTF-8 once and caches the ByteString.
            Object ref = stageId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                stageId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <code>string stage_id = 1;</code>
         * @param value The stageId to set.
         * @return This builder for chaining.
         */
        public Builder setStageId(
                String value) {
            // Null is rejected; any other string, the empty one included, is stored, and an empty
            // one is then omitted by writeTo.
            if (value == null) { throw new NullPointerException(); }

            stageId_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>string stage_id = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearStageId() {

            // Resets to the default instance's value, the empty string.
            stageId_ = getDefaultInstance().getStageId();
            onChanged();
            return this;
        }
        /**
         * <code>string stage_id = 1;</code>
         * @param value The bytes for stageId to set.
         * @return This builder for chaining.
         */
        public Builder setStageIdBytes(
                ByteString value) {
            if (value == null) { throw new NullPointerException(); }
            // Invalid UTF-8 is rejected here, so the bytes stored are always decodable by
            // getStageId.
            checkByteStringIsUtf8(value);

            stageId_ = value;
            onChanged();
            return this;
        }

        private long startTime_ ;
        /**
         * <code>int64 start_time = 2;</code>
         * @return The startTime.
         */
        @Override
        public long getStartTime() {
            return startTime_;
        }
        /**
         * <code>int64 start_time = 2;</code>
         * @param value The startTime to set.
         * @return This builder for chaining.
         */
        public Builder setStartTime(long value) {

            // No range check is made; any long, negative values included, is stored and marks the
            // builder changed.
            startTime_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 start_time = 2;</code>
         * @return This builder for chaining.
         */
        public Builder clearStartTime() {

            startTime_ = 0L;
            onChanged();
            return this;
        }

        private long endTime_ ;
        /**
         * <code>int64 end_time = 3;</code>
         * @return The endTime.
         */
        @Override
        public long getEndTime() {
            return endTime_;
        }
        /**
         * <code>int64 end_time = 3;</code>
         * @param value The endTime to set.
         * @return This builder for chaining.
         */
        public Builder setEndTime(long value) {

            endTime_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 end_time = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearEndTime() {

            endTime_ = 0L;
            onChanged();
            return this;
        }

        private long pendingTime_ ;
        /**
         * <code>int64 pending_time = 4;</code>
         * @return The pendingTime.
         */
        @Override
        public long getPendingTime() {
            return pendingTime_;
        }
        /**
         * <code>int64 pending_time = 4;</code>
         * @param value The pendingTime to set.
         * @return This builder for chaining.
         */
        public Builder setPendingTime(long value) {

            pendingTime_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 pending_time = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearPendingTime() {

            pendingTime_ = 0L;
            onChanged();
            return this;
        }

        private long runningTime_ ;
        /**
         * <code>int64 running_time = 5;</code>
         * @return The runningTime.
         */
        @Override
        public long getRunningTime() {
            return runningTime_;
        }
        /**
         * <code>int64 running_time = 5;</code>
         * @param value The runningTime to set.
         * @return This builder for chaining.
         */
        public Builder setRunningTime(long value) {

            runningTime_ = value;
            onChanged();
            return this;
        }
        /**
         * <code>int64 running_time = 5;</code>
         * @return This builder for chaining.
         */
        public Builder clearRunningTime() {

            runningTime_ = 0L;
            onChanged();
            return this;
        }

        private InputOutputStats inputOutputStats_;
        /**
         * The stats field lives in one of two places: inputOutputStats_ while set directly, or
         * inputOutputStatsBuilder_ once a nested builder was requested, after which
         * inputOutputStats_ stays null.
         */
        private SingleFieldBuilderV3<
                InputOutputStats, InputOutputStats.Builder, InputOutputStatsOrBuilder> inputOutputStatsBuilder_;
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         * @return Whether the inputOutputStats field is set.
         */
        public boolean hasInputOutputStats() {
            // Once a nested builder exists the field counts as present, even if nothing was set
            // through it.
            return inputOutputStatsBuilder_ != null || inputOutputStats_ != null;
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         * @return The inputOutputStats.
         */
        public InputOutputStats getInputOutputStats() {
            if (inputOutputStatsBuilder_ == null) {
                // Without a nested builder an absent value reads as the shared empty
                // InputOutputStats, never null.
                return inputOutputStats_ == null ? InputOutputStats.getDefaultInstance() : inputOutputStats_;
            } else {
                return inputOutputStatsBuilder_.getMessage();
            }
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        public Builder setInputOutputStats(InputOutputStats value) {
            // In direct mode a null value is rejected before storing; with an active nested
            // builder the value is handed to it instead.
            if (inputOutputStatsBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                inputOutputStats_ = value;
                onChanged();
            } else {
                inputOutputStatsBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        public Builder setInputOutputStats(
                InputOutputStats.Builder builderForValue) {
            if (inputOutputStatsBuilder_ == null) {
                // The supplied builder is built immediately, so later edits to builderForValue do
                // not reach this field.
                inputOutputStats_ = builderForValue.build();
                onChanged();
            } else {
                inputOutputStatsBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        public Builder mergeInputOutputStats(InputOutputStats value) {
            // With an existing value the two are merged field by field, the incoming fields
            // winning; with none, value is stored as given.
            if (inputOutputStatsBuilder_ == null) {
                if (inputOutputStats_ != null) {
                    inputOutputStats_ =
                            InputOutputStats.newBuilder(inputOutputStats_).mergeFrom(value).buildPartial();
                } else {
                    inputOutputStats_ = value;
                }
                onChanged();
            } else {
                inputOutputStatsBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        public Builder clearInputOutputStats() {
            // Both branches leave the field absent; in nested-builder mode the builder itself is
            // dropped.
            if (inputOutputStatsBuilder_ == null) {
                inputOutputStats_ = null;
                onChanged();
            } else {
                inputOutputStats_ = null;
                inputOutputStatsBuilder_ = null;
            }

            return this;
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        public InputOutputStats.Builder getInputOutputStatsBuilder() {

            // Requesting the nested builder switches the field into builder mode and makes it
            // present, so hasInputOutputStats returns true from then on.
            onChanged();
            return getInputOutputStatsFieldBuilder().getBuilder();
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        @Override
        public InputOutputStatsOrBuilder getInputOutputStatsOrBuilder() {
            // Returns the live nested builder when one exists, otherwise the stored or default
            // message.
            if (inputOutputStatsBuilder_ != null) {
                return inputOutputStatsBuilder_.getMessageOrBuilder();
            } else {
                return inputOutputStats_ == null ?
                        InputOutputStats.getDefaultInstance() : inputOutputStats_;
            }
        }
        /**
         *
         * For representing input, ouput, shuffle, effective... stats
         * 
         *
         * <code>.cz.calvadex.InputOutputStats input_output_stats = 6;</code>
         */
        private SingleFieldBuilderV3<
                InputOutputStats, InputOutputStats.Builder, InputOutputStatsOrBuilder>
        getInputOutputStatsFieldBuilder() {
            if (inputOutputStatsBuilder_ == null) {
                // The nested builder is seeded with the current value, or the empty default, and
                // linked to this builder for change notifications.
                inputOutputStatsBuilder_ = new SingleFieldBuilderV3<
                        InputOutputStats, InputOutputStats.Builder, InputOutputStatsOrBuilder>(
                        getInputOutputStats(),
                        getParentForChildren(),
                        isClean());
                // After the switch the nested builder owns the value, so the plain field is nulled
                // to keep a single source of truth.
                inputOutputStats_ = null;
            }
            return inputOutputStatsBuilder_;
        }

        private MapField<
                Long, TaskSummary> taskSummary_;
        private MapField<Long, TaskSummary>
        internalGetTaskSummary() {
            // Reads use the shared empty MapField while no task entry was ever added, avoiding an
            // allocation.
            if (taskSummary_ == null) {
                return MapField.emptyMapField(
                        TaskSummaryDefaultEntryHolder.defaultEntry);
            }
            return taskSummary_;
        }
        private MapField<Long, TaskSummary>
        internalGetMutableTaskSummary() {
            // The builder is marked changed before any edit, since every caller of this method
            // goes on to modify the map.
            onChanged();;
            if (taskSummary_ == null) {
                // The MapField is created on first mutation only.
                taskSummary_ = MapField.newMapField(
                        TaskSummaryDefaultEntryHolder.defaultEntry);
            }
            // A map frozen by buildPartial is copied before editing, keeping the built message
            // unchanged.
            if (!taskSummary_.isMutable()) {
                taskSummary_ = taskSummary_.copy();
            }
            return taskSummary_;
        }

        @Override
        public int getTaskSummaryCount() {
            return internalGetTaskSummary().getMap().size();
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */
        @Override

        public boolean containsTaskSummary(
                long key) {

            // The primitive long key needs no null check.
            return internalGetTaskSummary().getMap().containsKey(key);
        }
        /**
         * Use {@link #getTaskSummaryMap()} instead.
         */
        @Override
        @Deprecated
        public Map<Long, TaskSummary> getTaskSummary() {
            return getTaskSummaryMap();
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */
        @Override

        public Map<Long, TaskSummary> getTaskSummaryMap() {
            return internalGetTaskSummary().getMap();
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */
        @Override

        public TaskSummary getTaskSummaryOrDefault(
                long key,
                TaskSummary defaultValue) {

            Map<Long, TaskSummary> map =
                    internalGetTaskSummary().getMap();
            // Same default-on-missing rule as the message's getTaskSummaryOrDefault, read from the
            // builder's current map.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */
        @Override

        public TaskSummary getTaskSummaryOrThrow(
                long key) {

            Map<Long, TaskSummary> map =
                    internalGetTaskSummary().getMap();
            if (!map.containsKey(key)) {
                // A missing key raises IllegalArgumentException with no message.
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearTaskSummary() {
            // Empties the map in place, after the mutable getter has copied it if frozen.
            internalGetMutableTaskSummary().getMutableMap()
                    .clear();
            return this;
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */

        public Builder removeTaskSummary(
                long key) {

            // Removing a key that is not present leaves the map unchanged.
            internalGetMutableTaskSummary().getMutableMap()
                    .remove(key);
            return this;
        }
        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<Long, TaskSummary>
        getMutableTaskSummary() {
            // Returns the live mutable map, so direct writes to it appear in the next build.
            return internalGetMutableTaskSummary().getMutableMap();
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */
        public Builder putTaskSummary(
                long key,
                TaskSummary value) {

            // Null values are rejected; a key already present has its value replaced.
            if (value == null) { throw new NullPointerException("map value"); }

            internalGetMutableTaskSummary().getMutableMap()
                    .put(key, value);
            return this;
        }
        /**
         *
         * Summary for each task.
         * 
         *
         * <code>map&lt;uint64, .cz.calvadex.TaskSummary&gt; task_summary = 7;</code>
         */

        public Builder putAllTaskSummary(
                Map<Long, TaskSummary> values) {
            // Each entry of values is put in turn, replacing values for keys already present.
            internalGetMutableTaskSummary().getMutableMap()
                    .putAll(values);
            return this;
        }

        private MapField<
                String, OperatorSummary> operatorSummary_;
        private MapField<String, OperatorSummary>
        internalGetOperatorSummary() {
            // Same lazy null-to-empty read as for the task map.
            if (operatorSummary_ == null) {
                return MapField.emptyMapField(
                        OperatorSummaryDefaultEntryHolder.defaultEntry);
            }
            return operatorSummary_;
        }
        private MapField<String, OperatorSummary>
        internalGetMutableOperatorSummary() {
            // Marks the builder changed, creates the map on first use and copies it if
            // buildPartial froze it.
            onChanged();;
            if (operatorSummary_ == null) {
                operatorSummary_ = MapField.newMapField(
                        OperatorSummaryDefaultEntryHolder.defaultEntry);
            }
            if (!operatorSummary_.isMutable()) {
                operatorSummary_ = operatorSummary_.copy();
            }
            return operatorSummary_;
        }

        @Override
        public int getOperatorSummaryCount() {
            return internalGetOperatorSummary().getMap().size();
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */
        @Override

        public boolean containsOperatorSummary(
                String key) {
            // A null key fails with NullPointerException before any lookup.
            if (key == null) { throw new NullPointerException("map key"); }

            return internalGetOperatorSummary().getMap().containsKey(key);
        }
        /**
         * Use {@link #getOperatorSummaryMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, OperatorSummary> getOperatorSummary() {
            return getOperatorSummaryMap();
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */
        @Override

        public Map<String, OperatorSummary> getOperatorSummaryMap() {
            return internalGetOperatorSummary().getMap();
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */
        @Override

        public OperatorSummary getOperatorSummaryOrDefault(
                String key,
                OperatorSummary defaultValue) {
            if (key == null) { throw new NullPointerException("map key"); }

            Map<String, OperatorSummary> map =
                    internalGetOperatorSummary().getMap();
            // Missing keys return the supplied default, as in the message's accessor.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */
        @Override

        public OperatorSummary getOperatorSummaryOrThrow(
                String key) {
            if (key == null) { throw new NullPointerException("map key"); }

            Map<String, OperatorSummary> map =
                    internalGetOperatorSummary().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            return map.get(key);
        }

        public Builder clearOperatorSummary() {
            internalGetMutableOperatorSummary().getMutableMap()
                    .clear();
            return this;
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */

        public Builder removeOperatorSummary(
                String key) {
            // Null keys are rejected; removing an absent key changes nothing.
            if (key == null) { throw new NullPointerException("map key"); }

            internalGetMutableOperatorSummary().getMutableMap()
                    .remove(key);
            return this;
        }
        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, OperatorSummary>
        getMutableOperatorSummary() {
            // Returns the live mutable map; writes to it appear in the next build.
            return internalGetMutableOperatorSummary().getMutableMap();
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */
        public Builder putOperatorSummary(
                String key,
                OperatorSummary value) {
            // Both key and value must be non-null; an existing key has its value replaced.
            if (key == null) { throw new NullPointerException("map key"); }
            if (value == null) { throw new NullPointerException("map value"); }

            internalGetMutableOperatorSummary().getMutableMap()
                    .put(key, value);
            return this;
        }
        /**
         *
         * Aggregated data for a stage
         * 
         *
         * <code>map&lt;string, .cz.calvadex.OperatorSummary&gt; operator_summary = 8;</code>
         */

        public Builder putAllOperatorSummary(
                Map<String, OperatorSummary> values) {
            // Entries are copied in one by one, later ones replacing earlier values for the same
            // key.
            internalGetMutableOperatorSummary().getMutableMap()
                    .putAll(values);
            return this;
        }

        private long taskCount_ ;
        /**
         *
         * Number of tasks
         * 
         *
         * <code>int64 task_count = 9;</code>
         * @return The taskCount.
         */
        @Override
        public long getTaskCount() {
            return taskCount_;
        }
        /**
         *
         * Number of tasks
         * 
         *
         * <code>int64 task_count = 9;</code>
         * @param value The taskCount to set.
         * @return This builder for chaining.
         */
        public Builder setTaskCount(long value) {

            // Stored without validation, negative values included; writeTo emits field 9 only when
            // non-zero.
            taskCount_ = value;
            onChanged();
            return this;
        }
        /**
         *
         * Number of tasks
         * 
         *
         * <code>int64 task_count = 9;</code>
         * @return This builder for chaining.
         */
        public Builder clearTaskCount() {

            taskCount_ = 0L;
            onChanged();
            return this;
        }

        private MapField<
                String, Integer> taskCountDetail_;
        private MapField<String, Integer>
        internalGetTaskCountDetail() {
            // Same lazy null-to-empty read as the other builder maps.
            if (taskCountDetail_ == null) {
                return MapField.emptyMapField(
                        TaskCountDetailDefaultEntryHolder.defaultEntry);
            }
            return taskCountDetail_;
        }
        private MapField<String, Integer>
        internalGetMutableTaskCountDetail() {
            // Marks the builder changed, creates the map on first use and copies it if a build
            // froze it.
            onChanged();;
            if (taskCountDetail_ == null) {
                taskCountDetail_ = MapField.newMapField(
                        TaskCountDetailDefaultEntryHolder.defaultEntry);
            }
            if (!taskCountDetail_.isMutable()) {
                taskCountDetail_ = taskCountDetail_.copy();
            }
            return taskCountDetail_;
        }

        @Override
        public int getTaskCountDetailCount() {
            return internalGetTaskCountDetail().getMap().size();
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */
        @Override

        public boolean containsTaskCountDetail(
                String key) {
            // A null key fails with NullPointerException before the lookup.
            if (key == null) { throw new NullPointerException("map key"); }

            return internalGetTaskCountDetail().getMap().containsKey(key);
        }
        /**
         * Use {@link #getTaskCountDetailMap()} instead.
         */
        @Override
        @Deprecated
        public Map<String, Integer> getTaskCountDetail() {
            return getTaskCountDetailMap();
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */
        @Override

        public Map<String, Integer> getTaskCountDetailMap() {
            return internalGetTaskCountDetail().getMap();
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */
        @Override

        public int getTaskCountDetailOrDefault(
                String key,
                int defaultValue) {
            if (key == null) { throw new NullPointerException("map key"); }

            Map<String, Integer> map =
                    internalGetTaskCountDetail().getMap();
            // Stored values are Integers unboxed to int; a missing key returns defaultValue, e.g.
            // 0 for an absent "fail" entry.
            return map.containsKey(key) ? map.get(key) : defaultValue;
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */
        @Override

        public int getTaskCountDetailOrThrow(
                String key) {
            if (key == null) { throw new NullPointerException("map key"); }

            Map<String, Integer> map =
                    internalGetTaskCountDetail().getMap();
            if (!map.containsKey(key)) {
                throw new IllegalArgumentException();
            }
            // Reached only after containsKey succeeded, so the value unboxed here comes from a
            // stored entry.
            return map.get(key);
        }

        public Builder clearTaskCountDetail() {
            // Clears the builder's own copy, never a map frozen in a built message.
            internalGetMutableTaskCountDetail().getMutableMap()
                    .clear();
            return this;
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */

        public Builder removeTaskCountDetail(
                String key) {
            if (key == null) { throw new NullPointerException("map key"); }

            // Null keys are rejected; an absent key leaves the map unchanged.
            internalGetMutableTaskCountDetail().getMutableMap()
                    .remove(key);
            return this;
        }
        /**
         * Use alternate mutation accessors instead.
         */
        @Deprecated
        public Map<String, Integer>
        getMutableTaskCountDetail() {
            // Returns the live mutable map; changes appear in the next build.
            return internalGetMutableTaskCountDetail().getMutableMap();
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */
        public Builder putTaskCountDetail(
                String key,
                int value) {
            // Only the key needs a null check, since the value is a primitive int; an existing key
            // has its count replaced.
            if (key == null) { throw new NullPointerException("map key"); }

            internalGetMutableTaskCountDetail().getMutableMap()
                    .put(key, value);
            return this;
        }
        /**
         *
         * Detailed task counts by key
         * 
         *
         * <code>map&lt;string, int32&gt; task_count_detail = 10;</code>
         */

        public Builder putAllTaskCountDetail(
                Map<String, Integer> values) {
            // Copies every entry, replacing counts for keys already present.
            internalGetMutableTaskCountDetail().getMutableMap()
                    .putAll(values);
            return this;
        }
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            // Replaces the unknown-field set wholesale, unlike mergeUnknownFields, which appends.
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }
    }

    private static final StageSummary DEFAULT_INSTANCE;
    static {
        // Built with the no-argument constructor, so it holds "" and zeros and no stats or maps;
        // newBuilder and every absent-field read fall back to it.
        DEFAULT_INSTANCE = new StageSummary();
    }

    public static StageSummary getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<StageSummary>
            PARSER = new AbstractParser<StageSummary>() {
        @Override
        public StageSummary parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each call parses into a brand-new message, so the parser itself keeps no state
            // between calls.
            return new StageSummary(input, extensionRegistry);
        }
    };

    /**
     * Exposes the shared parser, which the InputOutputStats-style nested parsing and the static
     * parseFrom methods also rely on.
     */
    public static Parser<StageSummary> parser() {
        return PARSER;
    }

    @Override
    public Parser<StageSummary> getParserForType() {
        // Instance-side access to the same shared PARSER, used by library code that holds only a
        // message reference.
        return PARSER;
    }

    @Override
    public StageSummary getDefaultInstanceForType() {
        // Returns the shared empty message, identical to getDefaultInstance.
        return DEFAULT_INSTANCE;
    }

}
