/*
 * Holds three unsigned counters (cpu, memory and a wall-time value in nanoseconds) as an immutable
 * protobuf message with a mutable Builder. Parsing runs through PARSER into the stream
 * constructor, which reads tags until end of input. Building copies the Builder's fields into a
 * new instance in buildPartial. Serialization writes only non-zero fields and then any unknown
 * fields. Size and hash are cached in inherited memo fields, which holds only because an instance
 * never changes after construction.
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
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Protobuf type {@code cz.calvadex.JobCost}
 */
public  final class JobCost extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:cz.calvadex.JobCost)
    JobCostOrBuilder {
private static final long serialVersionUID = 0L;
  // Use JobCost.newBuilder() to construct.
  private JobCost(GeneratedMessageV3.Builder<?> builder) {
    super(builder);
  }
  /**
   * Sets all three fields to zero, so DEFAULT_INSTANCE is the all-zero message and parsing starts
   * from zeros.
   */
  private JobCost() {
    cpu_ = 0;
    memory_ = 0;
    runtimeWallTimeNs_ = 0L;
  }

  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    // Called through the GeneratedMessageV3 machinery to get a fresh, empty instance of this type.
    return new JobCost();
  }

  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  private JobCost(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the zeroing constructor first, so any field absent from the stream keeps its proto3
    // default of zero.
    this();
    // A null registry is rejected before any bytes are read.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // readTag returns 0 at end of input; other tags are (field number << 3) | wire type, so 8,
        // 16 and 24 are fields 1, 2 and 3 as varints.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          case 8: {

            // uint32 lands in a Java int, so values above 2147483647 read as negative; for
            // example, 4294967295 becomes -1.
            cpu_ = input.readUInt32();
            break;
          }
          case 16: {

            // A repeated occurrence of the same tag overwrites the earlier value, so the last one
            // wins.
            memory_ = input.readUInt32();
            break;
          }
          case 24: {

            runtimeWallTimeNs_ = input.readUInt64();
            break;
          }
          default: {
            // Any other tag goes here, including a known field number sent with a different wire
            // type; a false return ends the loop.
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message so a caller can still reach the fields read before the
      // error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // Runs on success and failure alike, so even an unfinished message has its unknown fields
      // set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  public static final Descriptors.Descriptor
      getDescriptor() {
    return JobMetaOuterClass.internal_static_cz_calvadex_JobCost_descriptor;
  }

  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return JobMetaOuterClass.internal_static_cz_calvadex_JobCost_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            JobCost.class, JobCost.Builder.class);
  }

  /**
   * These numbers match the tags in the parse switch, each shifted left by 3.
   */
  public static final int CPU_FIELD_NUMBER = 1;
  private int cpu_;
  /**
   * <code>uint32 cpu = 1;</code>
   * @return The cpu.
   */
  @Override
  public int getCpu() {
    return cpu_;
  }

  public static final int MEMORY_FIELD_NUMBER = 2;
  private int memory_;
  /**
   * <code>uint32 memory = 2;</code>
   * @return The memory.
   */
  @Override
  public int getMemory() {
    return memory_;
  }

  public static final int RUNTIME_WALL_TIME_NS_FIELD_NUMBER = 3;
  private long runtimeWallTimeNs_;
  /**
   * <code>uint64 runtime_wall_time_ns = 3;</code>
   * @return The runtimeWallTimeNs.
   */
  @Override
  public long getRuntimeWallTimeNs() {
    return runtimeWallTimeNs_;
  }

  /**
   * -1 means not yet checked, 0 false, 1 true; with no required fields the check only ever stores
   * 1.
   */
  private byte memoizedIsInitialized = -1;
  @Override
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    memoizedIsInitialized = 1;
    return true;
  }

  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    // Fields equal to zero are skipped, so an all-zero message with no unknown fields encodes as
    // zero bytes.
    if (cpu_ != 0) {
      output.writeUInt32(1, cpu_);
    }
    if (memory_ != 0) {
      output.writeUInt32(2, memory_);
    }
    if (runtimeWallTimeNs_ != 0L) {
      output.writeUInt64(3, runtimeWallTimeNs_);
    }
    unknownFields.writeTo(output);
  }

  @Override
  public int getSerializedSize() {
    // -1 marks the size as not yet computed; the cache stays valid only because the fields never
    // change after construction.
    int size = memoizedSize;
    if (size != -1) {
      return size;
    }

    size = 0;
    if (cpu_ != 0) {
      // For cpu = 300 this adds 1 byte of tag plus 2 bytes of varint, giving 3.
      size += CodedOutputStream
        .computeUInt32Size(1, cpu_);
    }
    if (memory_ != 0) {
      size += CodedOutputStream
        .computeUInt32Size(2, memory_);
    }
    if (runtimeWallTimeNs_ != 0L) {
      // A uint64 with its top bit set, that is, a negative Java long, takes the maximum varint
      // length of 10 bytes plus the tag.
      size += CodedOutputStream
        .computeUInt64Size(3, runtimeWallTimeNs_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // Any object that is not a JobCost goes to the superclass comparison.
    if (!(obj instanceof JobCost)) {
      return super.equals(obj);
    }
    JobCost other = (JobCost) obj;

    if (getCpu()
        != other.getCpu()) return false;
    if (getMemory()
        != other.getMemory()) return false;
    if (getRuntimeWallTimeNs()
        != other.getRuntimeWallTimeNs()) return false;
    // Unknown fields count too, so two messages with the same three values but different unknown
    // data are unequal.
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // 0 means not yet computed; a hash that happens to be 0 is recomputed on each call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + CPU_FIELD_NUMBER;
    hash = (53 * hash) + getCpu();
    hash = (37 * hash) + MEMORY_FIELD_NUMBER;
    hash = (53 * hash) + getMemory();
    hash = (37 * hash) + RUNTIME_WALL_TIME_NS_FIELD_NUMBER;
    // Folds the 64-bit value into an int so that both halves affect the hash.
    hash = (53 * hash) + Internal.hashLong(
        getRuntimeWallTimeNs());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  public static JobCost parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JobCost parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JobCost parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JobCost parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JobCost parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JobCost parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JobCost parseFrom(InputStream input)
      throws IOException {
    // Stream overloads go through parseWithIOException, so plain I/O failures reach the caller as
    // IOException.
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static JobCost parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  public static JobCost parseDelimitedFrom(InputStream input)
      throws IOException {
    // Reads a varint length prefix, then only that many bytes, so several messages can follow one
    // another in one stream.
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static JobCost parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static JobCost parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static JobCost parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // Starts from the default instance, so a new builder holds all zeros.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(JobCost prototype) {
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // The default instance skips the merge; others are merged, which copies only their non-zero
    // fields into a zeroed builder and so reproduces them.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // The parent link lets an enclosing builder be told when this one changes.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code cz.calvadex.JobCost}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:cz.calvadex.JobCost)
      JobCostOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobCost_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobCost_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              JobCost.class, JobCost.Builder.class);
    }

    // Construct using cz.calvadex.JobCost.newBuilder()
    private Builder() {
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (JobCost
              .alwaysUseFieldBuilders) {
      }
    }
    @Override
    public Builder clear() {
      // Resets every field to zero, the same state as a new builder.
      super.clear();
      cpu_ = 0;

      memory_ = 0;

      runtimeWallTimeNs_ = 0L;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobCost_descriptor;
    }

    @Override
    public JobCost getDefaultInstanceForType() {
      return JobCost.getDefaultInstance();
    }

    @Override
    public JobCost build() {
      // isInitialized on this message always returns true, so build never throws here and matches
      // buildPartial.
      JobCost result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    @Override
    public JobCost buildPartial() {
      // Copies primitives into a new message, so later setter calls on this builder do not affect
      // the result.
      JobCost result = new JobCost(this);
      result.cpu_ = cpu_;
      result.memory_ = memory_;
      result.runtimeWallTimeNs_ = runtimeWallTimeNs_;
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
      // A JobCost goes to the typed merge; any other Message goes to the superclass's
      // descriptor-driven merge.
      if (other instanceof JobCost) {
        return mergeFrom((JobCost)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    public Builder mergeFrom(JobCost other) {
      // Merging the default instance would change nothing, so it returns at once.
      if (other == JobCost.getDefaultInstance()) return this;
      // Only non-zero values overwrite, so a zero can never clear a field; merging {cpu=0,
      // memory=5} into {cpu=3, memory=1} gives {cpu=3, memory=5}.
      if (other.getCpu() != 0) {
        setCpu(other.getCpu());
      }
      if (other.getMemory() != 0) {
        setMemory(other.getMemory());
      }
      if (other.getRuntimeWallTimeNs() != 0L) {
        setRuntimeWallTimeNs(other.getRuntimeWallTimeNs());
      }
      // Unknown fields from the other message are added to this builder's set.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      return true;
    }

    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      JobCost parsedMessage = null;
      try {
        // Parses a whole new message and then merges it, rather than reading fields straight into
        // this builder.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // On failure the partial message from the exception is kept, and the finally block still
        // merges it before the error propagates.
        parsedMessage = (JobCost) e.getUnfinishedMessage();
        // Rethrows the underlying IOException when one caused the failure; otherwise the parse
        // exception itself is thrown.
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }

    /**
     * These are the builder's own copies, separate from any built message.
     */
    private int cpu_ ;
    /**
     * <code>uint32 cpu = 1;</code>
     * @return The cpu.
     */
    @Override
    public int getCpu() {
      return cpu_;
    }
    /**
     * <code>uint32 cpu = 1;</code>
     * @param value The cpu to set.
     * @return This builder for chaining.
     */
    public Builder setCpu(int value) {
      
      // Any int is accepted; a negative value is written as the matching uint32 bit pattern.
      cpu_ = value;
      // onChanged tells a parent builder, if there is one, that this builder changed.
      onChanged();
      return this;
    }
    /**
     * <code>uint32 cpu = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearCpu() {
      
      cpu_ = 0;
      onChanged();
      return this;
    }

    private int memory_ ;
    /**
     * <code>uint32 memory = 2;</code>
     * @return The memory.
     */
    @Override
    public int getMemory() {
      return memory_;
    }
    /**
     * <code>uint32 memory = 2;</code>
     * @param value The memory to set.
     * @return This builder for chaining.
     */
    public Builder setMemory(int value) {
      
      memory_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint32 memory = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearMemory() {
      
      memory_ = 0;
      onChanged();
      return this;
    }

    private long runtimeWallTimeNs_ ;
    /**
     * <code>uint64 runtime_wall_time_ns = 3;</code>
     * @return The runtimeWallTimeNs.
     */
    @Override
    public long getRuntimeWallTimeNs() {
      return runtimeWallTimeNs_;
    }
    /**
     * <code>uint64 runtime_wall_time_ns = 3;</code>
     * @param value The runtimeWallTimeNs to set.
     * @return This builder for chaining.
     */
    public Builder setRuntimeWallTimeNs(long value) {
      
      // A negative long stands for a uint64 above 9223372036854775807.
      runtimeWallTimeNs_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 runtime_wall_time_ns = 3;</code>
     * @return This builder for chaining.
     */
    public Builder clearRuntimeWallTimeNs() {
      
      runtimeWallTimeNs_ = 0L;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:cz.calvadex.JobCost)
  }

  // @@protoc_insertion_point(class_scope:cz.calvadex.JobCost)
  private static final JobCost DEFAULT_INSTANCE;
  static {
    // Built once in the static initializer and shared by every caller of getDefaultInstance.
    DEFAULT_INSTANCE = new JobCost();
  }

  public static JobCost getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static final Parser<JobCost>
      PARSER = new AbstractParser<JobCost>() {
    @Override
    public JobCost parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Each parse creates a new JobCost through the stream constructor, so no state is shared
      // between parses.
      return new JobCost(input, extensionRegistry);
    }
  };

  public static Parser<JobCost> parser() {
    return PARSER;
  }

  @Override
  public Parser<JobCost> getParserForType() {
    return PARSER;
  }

  @Override
  public JobCost getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

}
