/*
 * Defines an immutable protobuf message for job metadata, with two nested messages: QueryLite
 * holds a list of statement strings and a cut flag, and IncrementalProperty holds six strings, one
 * of which has explicit presence. Each message type is read by a private constructor that loops
 * over wire tags, and is written by writeTo using sizes from getSerializedSize. New values are
 * assembled in a Builder, whose buildPartial copies the fields into a fresh instance. Presence of
 * incremental_property and of submitter is kept as bit 0x1 in a bitField0_ word, while query_lite
 * presence is a null check. Descriptors and field accessor tables come from JobMetaOuterClass, and
 * each type has a shared DEFAULT_INSTANCE that stands for the empty message.
 */
package cz.calvadex;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Protobuf type {@code cz.calvadex.JobMetaLite}
 */
public final class JobMetaLite extends
    GeneratedMessageV3 implements
    // @@protoc_insertion_point(message_implements:cz.calvadex.JobMetaLite)
    JobMetaLiteOrBuilder {
private static final long serialVersionUID = 0L;
  // Use JobMetaLite.newBuilder() to construct.
  private JobMetaLite(GeneratedMessageV3.Builder<?> builder) {
    // Field values are assigned by Builder.buildPartial only after this super call returns, so the
    // instance is not complete until buildPartial finishes with it.
    super(builder);
  }
  /**
   * Sets the implicit-presence defaults: strategy number 0 and empty strings. Numeric and boolean
   * fields rely on Java zero values. DEFAULT_INSTANCE is made here, and the parsing constructor
   * calls this first so that fields absent from the input keep these values.
   */
  private JobMetaLite() {
    jobMetaStrategy_ = 0;
    resultCacheJobId_ = "";
    resultCacheNotSupportReason_ = "";
    resultCacheNotHitReason_ = "";
  }

  /**
   * Gives the base class a fresh empty instance when it needs one. The parameter only selects this
   * override and is never read.
   */
  @Override
  @SuppressWarnings({"unused"})
  protected Object newInstance(
      UnusedPrivateParameter unused) {
    return new JobMetaLite();
  }

  /**
   * Returns the fields whose tags this class does not handle. They are collected while parsing and
   * written back by writeTo, so they survive a parse and rewrite.
   */
  @Override
  public final UnknownFieldSet
  getUnknownFields() {
    return this.unknownFields;
  }
  /**
   * Parses one message from the stream. Each tag is read in turn and dispatched by its value until
   * tag 0 (end of input) or an end-group tag is reached. A field that appears more than once
   * overwrites earlier scalar values, while sub-messages are merged into the earlier value.
   */
  private JobMetaLite(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    // Runs the default constructor first, so fields absent from the input keep their defaults. For
    // example, input holding only tag 8 leaves the three strings as "" and the strategy as 0.
    this();
    // A null registry is rejected before any bytes are read, so a failure here never leaves a
    // partly parsed message behind.
    if (extensionRegistry == null) {
      throw new NullPointerException();
    }
    int mutable_bitField0_ = 0;
    // Unknown fields are gathered in a local builder and published only in the finally block, so a
    // failed parse still attaches the ones read so far.
    UnknownFieldSet.Builder unknownFields =
        UnknownFieldSet.newBuilder();
    try {
      boolean done = false;
      while (!done) {
        // Each tag packs the field number and wire type as (field << 3) | type. For example, field
        // 3 with the length-delimited type 2 gives 3*8+2 = 26. readTag returns 0 at end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // Tag 8 is field 1 as a varint. readUInt64 puts the unsigned 64-bit value into a signed
          // long, so values above Long.MAX_VALUE read back as negative numbers.
          case 8: {

            inputBytes_ = input.readUInt64();
            break;
          }
          // Tag 16 is field 2 as a varint. A later occurrence of the same tag replaces the earlier
          // value.
          case 16: {

            rowsProduced_ = input.readUInt64();
            break;
          }
          // Tag 26 is field 3 as an embedded message. If field 3 was already read, the new message
          // is merged into the earlier one rather than replacing it, so split occurrences combine
          // their statements.
          case 26: {
            QueryLite.Builder subBuilder = null;
            if (queryLite_ != null) {
              subBuilder = queryLite_.toBuilder();
            }
            queryLite_ = input.readMessage(QueryLite.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(queryLite_);
              queryLite_ = subBuilder.buildPartial();
            }

            break;
          }
          // Tag 32 is field 4. The raw number is stored without checking it against the enum's
          // constants, so an unknown number survives a round trip, and getJobMetaStrategy maps it
          // to UNRECOGNIZED.
          case 32: {
            int rawValue = input.readEnum();

            jobMetaStrategy_ = rawValue;
            break;
          }
          // Tags 40, 48 and 56 are fields 5, 6 and 7 as varint booleans. For each one the last
          // value read wins.
          case 40: {

            isMvUsed_ = input.readBool();
            break;
          }
          case 48: {

            isAutomvUsed_ = input.readBool();
            break;
          }
          case 56: {

            disableDumpStatsInPersist_ = input.readBool();
            break;
          }
          // Tag 66 is field 8, length-delimited. The presence bit, not a null check, decides
          // whether to merge with an earlier occurrence. The bit is set after the read, so even an
          // empty sub-message counts as present.
          case 66: {
            IncrementalProperty.Builder subBuilder = null;
            if (((bitField0_ & 0x00000001) != 0)) {
              subBuilder = incrementalProperty_.toBuilder();
            }
            incrementalProperty_ = input.readMessage(IncrementalProperty.parser(), extensionRegistry);
            if (subBuilder != null) {
              subBuilder.mergeFrom(incrementalProperty_);
              incrementalProperty_ = subBuilder.buildPartial();
            }
            bitField0_ |= 0x00000001;
            break;
          }
          // Tag 72 is field 9, a boolean.
          case 72: {

            isHitResultCache_ = input.readBool();
            break;
          }
          // Tags 82, 90 and 98 are string fields 10, 11 and 12. readStringRequireUtf8 throws
          // InvalidProtocolBufferException when the bytes are not valid UTF-8, so no bad string is
          // stored.
          case 82: {
            String s = input.readStringRequireUtf8();

            resultCacheJobId_ = s;
            break;
          }
          case 90: {
            String s = input.readStringRequireUtf8();

            resultCacheNotSupportReason_ = s;
            break;
          }
          case 98: {
            String s = input.readStringRequireUtf8();

            resultCacheNotHitReason_ = s;
            break;
          }
          // Tag 104 is field 13 (13*8 + 0) as a varint boolean.
          case 104: {

            readMetadataOnly_ = input.readBool();
            break;
          }
          // Unrecognised tags are copied into unknownFields. parseUnknownField returns false for
          // an end-group tag, which stops the loop just as tag 0 does.
          default: {
            if (!parseUnknownField(
                input, unknownFields, extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // Attaches the partly filled message to the exception, so
      // Builder.mergeFrom(CodedInputStream) can still merge what was read before the error.
      throw e.setUnfinishedMessage(this);
    } catch (IOException e) {
      // A plain IOException from the stream is wrapped, so InvalidProtocolBufferException is the
      // only checked exception this constructor throws.
      throw new InvalidProtocolBufferException(e)
          .setUnfinishedMessage(this);
    } finally {
      // Runs on success and on failure alike, so the message always ends up with a built, non-null
      // unknown-field set.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * The descriptor drives reflection, reflective hashing and text output for this type.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_descriptor;
  }

  /**
   * Binds the reflective field accessors to this class and its Builder on first use. Later calls
   * return the already initialized table.
   */
  @Override
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            JobMetaLite.class, Builder.class);
  }

  /**
   * Read-only view of QueryLite that both the message and its Builder implement, so code that only
   * reads statements and the cut flag can accept either one.
   */
  public interface QueryLiteOrBuilder extends
      // @@protoc_insertion_point(interface_extends:cz.calvadex.JobMetaLite.QueryLite)
      MessageOrBuilder {

    /**
     * <code>repeated string statement = 1;</code>
     * @return A list containing the statement.
     */
    List<String>
        getStatementList();
    /**
     * <code>repeated string statement = 1;</code>
     * @return The count of statement.
     */
    int getStatementCount();
    /**
     * <code>repeated string statement = 1;</code>
     * @param index The index of the element to return.
     * @return The statement at the given index.
     */
    String getStatement(int index);
    /**
     * <code>repeated string statement = 1;</code>
     * @param index The index of the value to return.
     * @return The bytes of the statement at the given index.
     */
    ByteString
        getStatementBytes(int index);

    /**
     * <code>bool statement_cut = 2;</code>
     * @return The statementCut.
     */
    boolean getStatementCut();
  }
  /**
   * Protobuf type {@code cz.calvadex.JobMetaLite.QueryLite}
   */
  public static final class QueryLite extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:cz.calvadex.JobMetaLite.QueryLite)
      QueryLiteOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use QueryLite.newBuilder() to construct.
    private QueryLite(GeneratedMessageV3.Builder<?> builder) {
      // Field values are filled in by QueryLite.Builder.buildPartial once the base class has taken
      // the builder's unknown fields.
      super(builder);
    }
    /**
     * Starts with the shared immutable EMPTY list. The parsing constructor replaces it with a
     * fresh list only when the first statement arrives.
     */
    private QueryLite() {
      statement_ = LazyStringArrayList.EMPTY;
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // Hands the base class a fresh empty QueryLite. The parameter is never read.
      return new QueryLite();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Returns the unknown fields collected during parsing, which writeTo appends after the known
      // fields.
      return this.unknownFields;
    }
    /**
     * Parses one QueryLite. Every field 1 entry is appended in input order, and field 2 takes the
     * last value seen.
     */
    private QueryLite(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Leaves statement_ as the shared EMPTY list until a statement is read, so a message without
      // field 1 allocates no list.
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Tag 10 is field 1 as a string. The first occurrence swaps the shared EMPTY list for
            // a new list, and the local bit prevents a second swap. For example, two entries "a"
            // then "b" give ["a", "b"].
            case 10: {
              String s = input.readStringRequireUtf8();
              if (!((mutable_bitField0_ & 0x00000001) != 0)) {
                statement_ = new LazyStringArrayList();
                mutable_bitField0_ |= 0x00000001;
              }
              statement_.add(s);
              break;
            }
            // Tag 16 is field 2, the boolean cut flag. For repeated occurrences the last one wins.
            case 16: {

              statementCut_ = input.readBool();
              break;
            }
            // Unknown tags go to unknownFields. A false return means an end-group tag, which ends
            // the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly parsed message travels with the exception, so a builder merge can keep the
        // statements already read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // Wraps a list created during parsing in an unmodifiable view, so callers of
        // getStatementList cannot change a built message. If no statement was read, statement_
        // stays EMPTY.
        if (((mutable_bitField0_ & 0x00000001) != 0)) {
          statement_ = statement_.getUnmodifiableView();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the descriptor of the nested type, which is used for reflection and for the hash
     * seed.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor;
    }

    /**
     * Initializes the reflective accessor table for QueryLite and its Builder on first call.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_QueryLite_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              QueryLite.class, Builder.class);
    }

    public static final int STATEMENT_FIELD_NUMBER = 1;
    /**
     * Elements may be held as String or ByteString. After construction this list is either EMPTY
     * or an unmodifiable view, never a list that can be changed.
     */
    private LazyStringList statement_;
    /**
     * <code>repeated string statement = 1;</code>
     * @return A list containing the statement.
     */
    public ProtocolStringList
        getStatementList() {
      // Returns the internal list itself, without copying. This is only sound because the list
      // cannot be modified, as set up by the constructors and buildPartial.
      return statement_;
    }
    /**
     * <code>repeated string statement = 1;</code>
     * @return The count of statement.
     */
    public int getStatementCount() {
      // Counts the stored statements. The count is zero for the shared EMPTY list.
      return statement_.size();
    }
    /**
     * <code>repeated string statement = 1;</code>
     * @param index The index of the element to return.
     * @return The statement at the given index.
     */
    public String getStatement(int index) {
      // Returns the element as a String. An element stored as bytes is decoded as UTF-8 by the
      // lazy list.
      return statement_.get(index);
    }
    /**
     * <code>repeated string statement = 1;</code>
     * @param index The index of the value to return.
     * @return The bytes of the statement at the given index.
     */
    public ByteString
        getStatementBytes(int index) {
      // Returns the element as UTF-8 bytes, converting a stored String when needed.
      return statement_.getByteString(index);
    }

    public static final int STATEMENT_CUT_FIELD_NUMBER = 2;
    /**
     * Defaults to false. Only a true value is written to the wire.
     */
    private boolean statementCut_;
    /**
     * <code>bool statement_cut = 2;</code>
     * @return The statementCut.
     */
    @Override
    public boolean getStatementCut() {
      return statementCut_;
    }

    /**
     * Cache states are -1 (not yet checked), 1 (initialized) and 0 (not initialized). QueryLite
     * has no required fields, so the first call stores 1 and every later call returns true at
     * once.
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

    /**
     * Writes each statement in list order under field 1, passing getRaw so an element already held
     * as bytes is not re-encoded. The cut flag follows, and unknown fields come last.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      for (int i = 0; i < statement_.size(); i++) {
        GeneratedMessageV3.writeString(output, 1, statement_.getRaw(i));
      }
      if (statementCut_ != false) {
        output.writeBool(2, statementCut_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * The size is cached in memoizedSize, where -1 means not yet computed. This is sound because a
     * built QueryLite never changes.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      {
        // Adds up each statement's length prefix plus its bytes. For example, "ab" and "xyz" give
        // (1+2) + (1+3) = 7.
        int dataSize = 0;
        for (int i = 0; i < statement_.size(); i++) {
          dataSize += computeStringSizeNoTag(statement_.getRaw(i));
        }
        size += dataSize;
        // Adds one byte of tag per element, because the tag for field 1 (value 10) fits in a
        // single varint byte. With the example above the total becomes 7 + 2 = 9.
        size += 1 * getStatementList().size();
      }
      // A false flag adds nothing, which matches writeTo skipping it. A true flag adds 2 bytes:
      // one for the tag and one for the value.
      if (statementCut_ != false) {
        size += CodedOutputStream
          .computeBoolSize(2, statementCut_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Two QueryLite values are equal when their statement lists, cut flags and unknown fields
     * match. An object of another type is handed to the base class comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof QueryLite)) {
        return super.equals(obj);
      }
      QueryLite other = (QueryLite) obj;

      if (!getStatementList()
          .equals(other.getStatementList())) return false;
      if (getStatementCut()
          != other.getStatementCut()) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * The hash is cached in memoizedHashCode, with 0 meaning not computed, so a hash that happens
     * to be 0 is recomputed on every call. Statements are mixed in only when there are any, while
     * the flag is always mixed in.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (getStatementCount() > 0) {
        hash = (37 * hash) + STATEMENT_FIELD_NUMBER;
        hash = (53 * hash) + getStatementList().hashCode();
      }
      hash = (37 * hash) + STATEMENT_CUT_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getStatementCut());
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a complete QueryLite from a buffer. Malformed input raises
     * InvalidProtocolBufferException, and the AbstractParser helper also checks isInitialized,
     * which always passes here.
     */
    public static QueryLite parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static QueryLite parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static QueryLite parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static QueryLite parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static QueryLite parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static QueryLite parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream variants go through parseWithIOException, so an I/O failure in the stream reaches
     * the caller as a plain IOException rather than a protobuf exception.
     */
    public static QueryLite parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static QueryLite parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then exactly that many bytes. This lets several
     * messages be read one after another from one stream.
     */
    public static QueryLite parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static QueryLite parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from a CodedInputStream that the caller has already set up. Its position moves past
     * the message.
     */
    public static QueryLite parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static QueryLite parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // For the default instance, toBuilder returns a new Builder without a merge, so this is a
      // cheap empty builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(QueryLite prototype) {
      // Copies the prototype's non-default fields into a fresh builder through
      // mergeFrom(QueryLite).
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // Compares by identity with DEFAULT_INSTANCE to skip a pointless merge. Any other instance
      // has its fields copied into a new builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The parent receives change notifications when this builder is nested inside an outer
     * builder's field builder.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code cz.calvadex.JobMetaLite.QueryLite}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:cz.calvadex.JobMetaLite.QueryLite)
        QueryLiteOrBuilder {
      /**
       * Returns the same descriptor as QueryLite.getDescriptor, for use by builder reflection.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_QueryLite_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                QueryLite.class, Builder.class);
      }

      // Construct using cz.calvadex.JobMetaLite.QueryLite.newBuilder()
      private Builder() {
        // A standalone builder with no parent, so its changes notify nobody.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // The parent link lets onChanged tell an enclosing builder that its child was edited.
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * QueryLite has no message-typed fields, so nothing is created here even when
       * alwaysUseFieldBuilders is on.
       */
      private void maybeForceBuilderInitialization() {
        if (QueryLite.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Swaps in the shared EMPTY list and drops the ownership bit, so the next add copies into a
       * new list rather than writing into EMPTY.
       */
      @Override
      public Builder clear() {
        super.clear();
        statement_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        statementCut_ = false;

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor;
      }

      @Override
      public QueryLite getDefaultInstanceForType() {
        // Returns the shared empty QueryLite, which mergeFrom also recognizes by identity.
        return QueryLite.getDefaultInstance();
      }

      /**
       * The check cannot fail, because QueryLite.isInitialized only ever stores and returns true.
       * build therefore behaves like buildPartial for this type.
       */
      @Override
      public QueryLite build() {
        QueryLite result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Hands the builder's list to the new message. If the builder owned a mutable list, the list
       * is wrapped unmodifiable and the bit is cleared, so the next builder edit copies first. For
       * example, add "a", build, then add "b": the built message still holds only ["a"].
       */
      @Override
      public QueryLite buildPartial() {
        QueryLite result = new QueryLite(this);
        int from_bitField0_ = bitField0_;
        if (((bitField0_ & 0x00000001) != 0)) {
          statement_ = statement_.getUnmodifiableView();
          bitField0_ = (bitField0_ & ~0x00000001);
        }
        result.statement_ = statement_;
        result.statementCut_ = statementCut_;
        // Tells the base class that a message was built, which resets its change tracking for the
        // parent link.
        onBuilt();
        return result;
      }

      @Override
      public Builder clone() {
        // Delegates to the base-class clone, which copies the builder.
        return super.clone();
      }
      /**
       * The reflective setters below delegate to the base class, which goes through the field
       * accessor table and ends in the typed setters.
       */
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
      /**
       * Another QueryLite takes the typed fast path. Any other Message is merged field by field
       * through reflection in the base class.
       */
      @Override
      public Builder mergeFrom(Message other) {
        if (other instanceof QueryLite) {
          return mergeFrom((QueryLite)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merges another QueryLite into this builder. Merging the default instance changes nothing
       * and triggers no change notification.
       */
      public Builder mergeFrom(QueryLite other) {
        if (other == QueryLite.getDefaultInstance()) return this;
        // Statements are appended, never replaced. For example, own ["a"] merged with ["b","c"]
        // gives ["a","b","c"].
        if (!other.statement_.isEmpty()) {
          // When this builder has no statements, it shares the other's immutable list and clears
          // the ownership bit, so a later edit copies it instead of changing the other message.
          if (statement_.isEmpty()) {
            statement_ = other.statement_;
            bitField0_ = (bitField0_ & ~0x00000001);
          } else {
            ensureStatementIsMutable();
            statement_.addAll(other.statement_);
          }
          onChanged();
        }
        // Only a true flag is copied, so merging a message whose flag is false never clears a true
        // flag already set here.
        if (other.getStatementCut() != false) {
          setStatementCut(other.getStatementCut());
        }
        // Unknown fields are merged as well. onChanged runs even when only unknown fields came
        // over.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * The builder has no required fields to check, so it always reports initialized.
       */
      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses a whole QueryLite from the stream and merges it in. On a parse error, the finally
       * block still merges the partly read message before the exception is rethrown.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        QueryLite parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (QueryLite) e.getUnfinishedMessage();
          // unwrapIOException returns the original IOException if the failure came from the
          // stream, and otherwise the protobuf exception itself.
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 set means statement_ is a mutable list owned only by this builder. Clear means the
       * list may be shared and must be copied before any change.
       */
      private int bitField0_;

      private LazyStringList statement_ = LazyStringArrayList.EMPTY;
      /**
       * Copy-on-write: the first change after construction, clear, buildPartial or a sharing merge
       * copies the current elements into a new list and takes ownership.
       */
      private void ensureStatementIsMutable() {
        if (!((bitField0_ & 0x00000001) != 0)) {
          statement_ = new LazyStringArrayList(statement_);
          bitField0_ |= 0x00000001;
         }
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @return A list containing the statement.
       */
      public ProtocolStringList
          getStatementList() {
        // Returns a read-only view, so callers cannot change the list while skipping the ownership
        // check.
        return statement_.getUnmodifiableView();
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @return The count of statement.
       */
      public int getStatementCount() {
        return statement_.size();
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @param index The index of the element to return.
       * @return The statement at the given index.
       */
      public String getStatement(int index) {
        return statement_.get(index);
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @param index The index of the value to return.
       * @return The bytes of the statement at the given index.
       */
      public ByteString
          getStatementBytes(int index) {
        return statement_.getByteString(index);
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @param index The index to set the value at.
       * @param value The statement to set.
       * @return This builder for chaining.
       */
      public Builder setStatement(
          int index, String value) {
        // Rejects null, then copies the list if it is shared. Replacing an index that does not
        // exist fails inside the list.
        if (value == null) { throw new NullPointerException(); }
        ensureStatementIsMutable();
        statement_.set(index, value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @param value The statement to add.
       * @return This builder for chaining.
       */
      public Builder addStatement(
          String value) {
        // Null is rejected before the copy-on-write step, so a rejected call leaves the list
        // untouched.
        if (value == null) { throw new NullPointerException(); }
        ensureStatementIsMutable();
        statement_.add(value);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @param values The statement to add.
       * @return This builder for chaining.
       */
      public Builder addAllStatement(
          Iterable<String> values) {
        // AbstractMessageLite.Builder.addAll checks each element. A null element raises
        // NullPointerException.
        ensureStatementIsMutable();
        AbstractMessageLite.Builder.addAll(
            values, statement_);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatement() {
        // Goes back to the shared EMPTY list and drops the ownership bit, with no copy made.
        statement_ =
          LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }
      /**
       * <code>repeated string statement = 1;</code>
       * @param value The bytes of the statement to add.
       * @return This builder for chaining.
       */
      public Builder addStatementBytes(
          ByteString value) {
        // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
        // UTF-8, so only valid text can be written later under field 1.
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        ensureStatementIsMutable();
        statement_.add(value);
        onChanged();
        return this;
      }

      /**
       * Defaults to false. mergeFrom(QueryLite) only ever moves it toward true.
       */
      private boolean statementCut_ ;
      /**
       * <code>bool statement_cut = 2;</code>
       * @return The statementCut.
       */
      @Override
      public boolean getStatementCut() {
        return statementCut_;
      }
      /**
       * <code>bool statement_cut = 2;</code>
       * @param value The statementCut to set.
       * @return This builder for chaining.
       */
      public Builder setStatementCut(boolean value) {

        // Any value is stored, and onChanged notifies an enclosing builder if there is one.
        statementCut_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>bool statement_cut = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearStatementCut() {

        // Returns the flag to its default, so writeTo will omit field 2.
        statementCut_ = false;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the whole unknown-field set kept by the base builder.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Merges the given set into the existing unknown fields, field number by field number.
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:cz.calvadex.JobMetaLite.QueryLite)
    }

    // @@protoc_insertion_point(class_scope:cz.calvadex.JobMetaLite.QueryLite)
    private static final QueryLite DEFAULT_INSTANCE;
    static {
      // The single shared empty QueryLite. getDefaultInstance, toBuilder and mergeFrom all compare
      // against it by identity.
      DEFAULT_INSTANCE = new QueryLite();
    }

    public static QueryLite getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Each parse builds a new QueryLite through the parsing constructor. The parseFrom helpers
     * inherited from AbstractParser add a final isInitialized check.
     */
    private static final Parser<QueryLite>
        PARSER = new AbstractParser<QueryLite>() {
      @Override
      public QueryLite parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new QueryLite(input, extensionRegistry);
      }
    };

    public static Parser<QueryLite> parser() {
      // Exposes the shared parser, which the outer parsing constructor uses to read field 3.
      return PARSER;
    }

    @Override
    public Parser<QueryLite> getParserForType() {
      // Returns the same shared parser for code that only holds an instance.
      return PARSER;
    }

    @Override
    public QueryLite getDefaultInstanceForType() {
      // Returns the shared empty instance, whichever instance it is called on.
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read-only view of IncrementalProperty that both the message and its Builder implement. Only
   * submitter has a has-method, because it is the only field with explicit presence.
   */
  public interface IncrementalPropertyOrBuilder extends
      // @@protoc_insertion_point(interface_extends:cz.calvadex.JobMetaLite.IncrementalProperty)
      MessageOrBuilder {

    /**
     * <code>string is_incremental_plan = 1;</code>
     * @return The isIncrementalPlan.
     */
    String getIsIncrementalPlan();
    /**
     * <code>string is_incremental_plan = 1;</code>
     * @return The bytes for isIncrementalPlan.
     */
    ByteString
        getIsIncrementalPlanBytes();

    /**
     * <code>optional string submitter = 2;</code>
     * @return Whether the submitter field is set.
     */
    boolean hasSubmitter();
    /**
     * <code>optional string submitter = 2;</code>
     * @return The submitter.
     */
    String getSubmitter();
    /**
     * <code>optional string submitter = 2;</code>
     * @return The bytes for submitter.
     */
    ByteString
        getSubmitterBytes();

    /**
     * <code>string is_dt_or_mv = 3;</code>
     * @return The isDtOrMv.
     */
    String getIsDtOrMv();
    /**
     * <code>string is_dt_or_mv = 3;</code>
     * @return The bytes for isDtOrMv.
     */
    ByteString
        getIsDtOrMvBytes();

    /**
     * <code>string mv_instance_id = 4;</code>
     * @return The mvInstanceId.
     */
    String getMvInstanceId();
    /**
     * <code>string mv_instance_id = 4;</code>
     * @return The bytes for mvInstanceId.
     */
    ByteString
        getMvInstanceIdBytes();

    /**
     * <code>string mv_table_id = 5;</code>
     * @return The mvTableId.
     */
    String getMvTableId();
    /**
     * <code>string mv_table_id = 5;</code>
     * @return The bytes for mvTableId.
     */
    ByteString
        getMvTableIdBytes();

    /**
     * <code>string mv_name = 6;</code>
     * @return The mvName.
     */
    String getMvName();
    /**
     * <code>string mv_name = 6;</code>
     * @return The bytes for mvName.
     */
    ByteString
        getMvNameBytes();
  }
  /**
   * Protobuf type {@code cz.calvadex.JobMetaLite.IncrementalProperty}
   */
  public static final class IncrementalProperty extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:cz.calvadex.JobMetaLite.IncrementalProperty)
      IncrementalPropertyOrBuilder {
  private static final long serialVersionUID = 0L;
    // Use IncrementalProperty.newBuilder() to construct.
    private IncrementalProperty(GeneratedMessageV3.Builder<?> builder) {
      // Fields and the presence bits are set afterwards by
      // IncrementalProperty.Builder.buildPartial.
      super(builder);
    }
    /**
     * All six strings start as "". submitter is "" here even though hasSubmitter reports false, so
     * its getter never returns null.
     */
    private IncrementalProperty() {
      isIncrementalPlan_ = "";
      submitter_ = "";
      isDtOrMv_ = "";
      mvInstanceId_ = "";
      mvTableId_ = "";
      mvName_ = "";
    }

    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
        UnusedPrivateParameter unused) {
      // Returns a fresh empty IncrementalProperty. The parameter is never read.
      return new IncrementalProperty();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Returns unknown fields kept from parsing, which writeTo appends after field 6.
      return this.unknownFields;
    }
    /**
     * Parses one IncrementalProperty. Tags 10, 18, 26, 34, 42 and 50 are fields 1 to 6, each
     * length-delimited, and a later occurrence of a field replaces the earlier value.
     */
    private IncrementalProperty(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Field 1 uses implicit presence, so an empty string read here cannot be told apart
            // from an absent field.
            case 10: {
              String s = input.readStringRequireUtf8();

              isIncrementalPlan_ = s;
              break;
            }
            // Field 2 sets the presence bit before storing, so even an empty string on the wire
            // makes hasSubmitter true and is written back. For example, field 2 with length 0
            // round-trips as tag 18 followed by length 0.
            case 18: {
              String s = input.readStringRequireUtf8();
              bitField0_ |= 0x00000001;
              submitter_ = s;
              break;
            }
            // Fields 3 to 6 behave like field 1: each one is stored as read, and an empty value is
            // dropped on write.
            case 26: {
              String s = input.readStringRequireUtf8();

              isDtOrMv_ = s;
              break;
            }
            case 34: {
              String s = input.readStringRequireUtf8();

              mvInstanceId_ = s;
              break;
            }
            case 42: {
              String s = input.readStringRequireUtf8();

              mvTableId_ = s;
              break;
            }
            case 50: {
              String s = input.readStringRequireUtf8();

              mvName_ = s;
              break;
            }
            // Unrecognised tags are kept in unknownFields. An end-group tag ends the loop.
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly parsed message is attached so a builder merge can keep the fields already
        // read.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e)
            .setUnfinishedMessage(this);
      } finally {
        // Publishes the collected unknown fields on both success and failure.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    public static final Descriptors.Descriptor
        getDescriptor() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              IncrementalProperty.class, Builder.class);
    }

    /**
     * Bit 0x1 records that submitter was set. No other bit is used in this class.
     */
    private int bitField0_;
    public static final int IS_INCREMENTAL_PLAN_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a UTF-8 ByteString. Each getter replaces it with the form it just
     * produced, so repeated calls skip the conversion. volatile makes the swapped reference
     * visible to other threads.
     */
    private volatile Object isIncrementalPlan_;
    /**
     * <code>string is_incremental_plan = 1;</code>
     * @return The isIncrementalPlan.
     */
    @Override
    public String getIsIncrementalPlan() {
      // Decodes stored bytes once, then caches the String in place of the ByteString.
      Object ref = isIncrementalPlan_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        isIncrementalPlan_ = s;
        return s;
      }
    }
    /**
     * <code>string is_incremental_plan = 1;</code>
     * @return The bytes for isIncrementalPlan.
     */
    @Override
    public ByteString
        getIsIncrementalPlanBytes() {
      // Encodes a stored String once, then caches the ByteString, so writeTo and hashing can reuse
      // the bytes.
      Object ref = isIncrementalPlan_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        isIncrementalPlan_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int SUBMITTER_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage as isIncrementalPlan_, but whether it is present comes
     * from bitField0_, not from its value.
     */
    private volatile Object submitter_;
    /**
     * <code>optional string submitter = 2;</code>
     * @return Whether the submitter field is set.
     */
    @Override
    public boolean hasSubmitter() {
      // True only when field 2 was read from the wire or set on the builder, even if the value is
      // "".
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>optional string submitter = 2;</code>
     * @return The submitter.
     */
    @Override
    public String getSubmitter() {
      // Returns "" when absent, so callers must use hasSubmitter to tell an unset field from an
      // empty one.
      Object ref = submitter_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        submitter_ = s;
        return s;
      }
    }
    /**
     * <code>optional string submitter = 2;</code>
     * @return The bytes for submitter.
     */
    @Override
    public ByteString
        getSubmitterBytes() {
      // Converts and caches in the same way as getIsIncrementalPlanBytes, whatever the presence
      // bit says.
      Object ref = submitter_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        submitter_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int IS_DT_OR_MV_FIELD_NUMBER = 3;
    /**
     * Stores String or ByteString and converts lazily on access. An empty value counts as unset.
     */
    private volatile Object isDtOrMv_;
    /**
     * <code>string is_dt_or_mv = 3;</code>
     * @return The isDtOrMv.
     */
    @Override
    public String getIsDtOrMv() {
      // Decodes and caches stored bytes on first String access, like the other string getters in
      // this class.
      Object ref = isDtOrMv_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        isDtOrMv_ = s;
        return s;
      }
    }
    /**
     * <code>string is_dt_or_mv = 3;</code>
     * @return The bytes for isDtOrMv.
     */
    @Override
    public ByteString
        getIsDtOrMvBytes() {
      Object ref = isDtOrMv_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        isDtOrMv_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MV_INSTANCE_ID_FIELD_NUMBER = 4;
    /**
     * Stores String or ByteString, following the same lazy conversion rule as the other strings
     * here.
     */
    private volatile Object mvInstanceId_;
    /**
     * <code>string mv_instance_id = 4;</code>
     * @return The mvInstanceId.
     */
    @Override
    public String getMvInstanceId() {
      Object ref = mvInstanceId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        mvInstanceId_ = s;
        return s;
      }
    }
    /**
     * <code>string mv_instance_id = 4;</code>
     * @return The bytes for mvInstanceId.
     */
    @Override
    public ByteString
        getMvInstanceIdBytes() {
      Object ref = mvInstanceId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        mvInstanceId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MV_TABLE_ID_FIELD_NUMBER = 5;
    /**
     * Same lazy String-or-ByteString storage. An empty value is skipped by writeTo and
     * getSerializedSize.
     */
    private volatile Object mvTableId_;
    /**
     * <code>string mv_table_id = 5;</code>
     * @return The mvTableId.
     */
    @Override
    public String getMvTableId() {
      Object ref = mvTableId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        mvTableId_ = s;
        return s;
      }
    }
    /**
     * <code>string mv_table_id = 5;</code>
     * @return The bytes for mvTableId.
     */
    @Override
    public ByteString
        getMvTableIdBytes() {
      Object ref = mvTableId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        mvTableId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int MV_NAME_FIELD_NUMBER = 6;
    /**
     * Same lazy storage. Two messages with equal text compare equal whichever form each one holds,
     * because equals goes through getMvName.
     */
    private volatile Object mvName_;
    /**
     * <code>string mv_name = 6;</code>
     * @return The mvName.
     */
    @Override
    public String getMvName() {
      Object ref = mvName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        mvName_ = s;
        return s;
      }
    }
    /**
     * <code>string mv_name = 6;</code>
     * @return The bytes for mvName.
     */
    @Override
    public ByteString
        getMvNameBytes() {
      Object ref = mvName_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        mvName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * No required fields, so the first call records 1 and returns true.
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

    /**
     * Writes the fields in field-number order. The implicit-presence strings are skipped when
     * empty, and isStringEmpty accepts either stored form. submitter is written whenever its bit
     * is set.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!GeneratedMessageV3.isStringEmpty(isIncrementalPlan_)) {
        GeneratedMessageV3.writeString(output, 1, isIncrementalPlan_);
      }
      if (((bitField0_ & 0x00000001) != 0)) {
        GeneratedMessageV3.writeString(output, 2, submitter_);
      }
      if (!GeneratedMessageV3.isStringEmpty(isDtOrMv_)) {
        GeneratedMessageV3.writeString(output, 3, isDtOrMv_);
      }
      if (!GeneratedMessageV3.isStringEmpty(mvInstanceId_)) {
        GeneratedMessageV3.writeString(output, 4, mvInstanceId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(mvTableId_)) {
        GeneratedMessageV3.writeString(output, 5, mvTableId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(mvName_)) {
        GeneratedMessageV3.writeString(output, 6, mvName_);
      }
      unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize. Each present string costs one tag byte plus a varint length plus its
     * UTF-8 bytes. For example, mvName "abc" adds 1 + 1 + 3 = 5.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!GeneratedMessageV3.isStringEmpty(isIncrementalPlan_)) {
        size += GeneratedMessageV3.computeStringSize(1, isIncrementalPlan_);
      }
      // Follows the presence bit, not the value, matching writeTo, so an explicitly set "" adds 2
      // bytes.
      if (((bitField0_ & 0x00000001) != 0)) {
        size += GeneratedMessageV3.computeStringSize(2, submitter_);
      }
      if (!GeneratedMessageV3.isStringEmpty(isDtOrMv_)) {
        size += GeneratedMessageV3.computeStringSize(3, isDtOrMv_);
      }
      if (!GeneratedMessageV3.isStringEmpty(mvInstanceId_)) {
        size += GeneratedMessageV3.computeStringSize(4, mvInstanceId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(mvTableId_)) {
        size += GeneratedMessageV3.computeStringSize(5, mvTableId_);
      }
      if (!GeneratedMessageV3.isStringEmpty(mvName_)) {
        size += GeneratedMessageV3.computeStringSize(6, mvName_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Equality compares the decoded strings, so a String form and a ByteString form with the same
     * text are equal. submitter values are compared only when both sides have it set.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof IncrementalProperty)) {
        return super.equals(obj);
      }
      IncrementalProperty other = (IncrementalProperty) obj;

      if (!getIsIncrementalPlan()
          .equals(other.getIsIncrementalPlan())) return false;
      // A present "" and an absent submitter are not equal, even though getSubmitter returns ""
      // for both.
      if (hasSubmitter() != other.hasSubmitter()) return false;
      if (hasSubmitter()) {
        if (!getSubmitter()
            .equals(other.getSubmitter())) return false;
      }
      if (!getIsDtOrMv()
          .equals(other.getIsDtOrMv())) return false;
      if (!getMvInstanceId()
          .equals(other.getMvInstanceId())) return false;
      if (!getMvTableId()
          .equals(other.getMvTableId())) return false;
      if (!getMvName()
          .equals(other.getMvName())) return false;
      if (!unknownFields.equals(other.unknownFields)) return false;
      return true;
    }

    /**
     * Cached in memoizedHashCode, where 0 means not yet computed. submitter is mixed in only when
     * present, matching equals.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + IS_INCREMENTAL_PLAN_FIELD_NUMBER;
      hash = (53 * hash) + getIsIncrementalPlan().hashCode();
      if (hasSubmitter()) {
        hash = (37 * hash) + SUBMITTER_FIELD_NUMBER;
        hash = (53 * hash) + getSubmitter().hashCode();
      }
      hash = (37 * hash) + IS_DT_OR_MV_FIELD_NUMBER;
      hash = (53 * hash) + getIsDtOrMv().hashCode();
      hash = (37 * hash) + MV_INSTANCE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getMvInstanceId().hashCode();
      hash = (37 * hash) + MV_TABLE_ID_FIELD_NUMBER;
      hash = (53 * hash) + getMvTableId().hashCode();
      hash = (37 * hash) + MV_NAME_FIELD_NUMBER;
      hash = (53 * hash) + getMvName().hashCode();
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Parses a complete IncrementalProperty from a buffer. Bad input raises
     * InvalidProtocolBufferException.
     */
    public static IncrementalProperty parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IncrementalProperty parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IncrementalProperty parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IncrementalProperty parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static IncrementalProperty parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static IncrementalProperty parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream input goes through parseWithIOException, so stream failures surface as IOException.
     */
    public static IncrementalProperty parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static IncrementalProperty parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then that many bytes, so several messages can share one
     * stream.
     */
    public static IncrementalProperty parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static IncrementalProperty parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static IncrementalProperty parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static IncrementalProperty parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * An empty builder, created without copying because the source is DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(IncrementalProperty prototype) {
      // Copies only the prototype's non-empty strings and its submitter, if that is present.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance gives a bare builder. Any other instance is merged into a new one.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // The parent link lets edits reach an outer builder through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code cz.calvadex.JobMetaLite.IncrementalProperty}
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:cz.calvadex.JobMetaLite.IncrementalProperty)
        IncrementalPropertyOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor;
      }

      @Override
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                IncrementalProperty.class, Builder.class);
      }

      // Construct using cz.calvadex.JobMetaLite.IncrementalProperty.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * IncrementalProperty has no message-typed fields, so there is nothing to set up.
       */
      private void maybeForceBuilderInitialization() {
        if (IncrementalProperty.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Resets every string to "" and clears the submitter presence bit, so a later build omits
       * field 2.
       */
      @Override
      public Builder clear() {
        super.clear();
        isIncrementalPlan_ = "";

        submitter_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        isDtOrMv_ = "";

        mvInstanceId_ = "";

        mvTableId_ = "";

        mvName_ = "";

        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor;
      }

      @Override
      public IncrementalProperty getDefaultInstanceForType() {
        return IncrementalProperty.getDefaultInstance();
      }

      /**
       * Cannot throw, because IncrementalProperty.isInitialized only ever returns true.
       */
      @Override
      public IncrementalProperty build() {
        IncrementalProperty result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Copies all six stored objects by reference, which is sound because String and ByteString
       * are immutable. The builder's submitter bit is turned into the message's bit, and the
       * stored value is copied whatever the bit says.
       */
      @Override
      public IncrementalProperty buildPartial() {
        IncrementalProperty result = new IncrementalProperty(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        result.isIncrementalPlan_ = isIncrementalPlan_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          to_bitField0_ |= 0x00000001;
        }
        result.submitter_ = submitter_;
        result.isDtOrMv_ = isDtOrMv_;
        result.mvInstanceId_ = mvInstanceId_;
        result.mvTableId_ = mvTableId_;
        result.mvName_ = mvName_;
        result.bitField0_ = to_bitField0_;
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
        // Another IncrementalProperty takes the typed path. Anything else is merged by reflection.
        if (other instanceof IncrementalProperty) {
          return mergeFrom((IncrementalProperty)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Non-empty strings overwrite this builder's values, and empty ones leave them alone. For
       * example, this mvName "x" merged with other mvName "" stays "x".
       */
      public Builder mergeFrom(IncrementalProperty other) {
        if (other == IncrementalProperty.getDefaultInstance()) return this;
        if (!other.getIsIncrementalPlan().isEmpty()) {
          // Copies the raw stored object, whether String or ByteString, so no conversion happens
          // during the merge.
          isIncrementalPlan_ = other.isIncrementalPlan_;
          onChanged();
        }
        // submitter is copied whenever the other has it set, even when the value is "", and the
        // presence bit comes with it.
        if (other.hasSubmitter()) {
          bitField0_ |= 0x00000001;
          submitter_ = other.submitter_;
          onChanged();
        }
        if (!other.getIsDtOrMv().isEmpty()) {
          isDtOrMv_ = other.isDtOrMv_;
          onChanged();
        }
        if (!other.getMvInstanceId().isEmpty()) {
          mvInstanceId_ = other.mvInstanceId_;
          onChanged();
        }
        if (!other.getMvTableId().isEmpty()) {
          mvTableId_ = other.mvTableId_;
          onChanged();
        }
        if (!other.getMvName().isEmpty()) {
          mvName_ = other.mvName_;
          onChanged();
        }
        // Unknown fields merge too. onChanged runs even if nothing else changed.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      /**
       * Parses and merges. On failure, the partly parsed message is still merged before the
       * underlying exception is rethrown.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        IncrementalProperty parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (IncrementalProperty) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1 marks submitter as set on this builder. buildPartial copies it to the message.
       */
      private int bitField0_;

      /**
       * String or ByteString, converted and cached by the getters below.
       */
      private Object isIncrementalPlan_ = "";
      /**
       * <code>string is_incremental_plan = 1;</code>
       * @return The isIncrementalPlan.
       */
      public String getIsIncrementalPlan() {
        Object ref = isIncrementalPlan_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          isIncrementalPlan_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string is_incremental_plan = 1;</code>
       * @return The bytes for isIncrementalPlan.
       */
      public ByteString
          getIsIncrementalPlanBytes() {
        Object ref = isIncrementalPlan_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          isIncrementalPlan_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string is_incremental_plan = 1;</code>
       * @param value The isIncrementalPlan to set.
       * @return This builder for chaining.
       */
      public Builder setIsIncrementalPlan(
          String value) {
        // Null is rejected. An empty string is accepted, but it will not be written, because field
        // 1 uses implicit presence.
        if (value == null) { throw new NullPointerException(); }
        isIncrementalPlan_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string is_incremental_plan = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsIncrementalPlan() {

        // Resets to the default instance's value, which is "".
        isIncrementalPlan_ = getDefaultInstance().getIsIncrementalPlan();
        onChanged();
        return this;
      }
      /**
       * <code>string is_incremental_plan = 1;</code>
       * @param value The bytes for isIncrementalPlan to set.
       * @return This builder for chaining.
       */
      public Builder setIsIncrementalPlanBytes(
          ByteString value) {
        // Rejects null and bytes that are not valid UTF-8 before storing, so writeTo only ever
        // sees valid text.
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);

        isIncrementalPlan_ = value;
        onChanged();
        return this;
      }

      /**
       * Starts as "" with the presence bit clear.
       */
      private Object submitter_ = "";
      /**
       * <code>optional string submitter = 2;</code>
       * @return Whether the submitter field is set.
       */
      public boolean hasSubmitter() {
        // Reads the builder's own presence bit, which setSubmitter, setSubmitterBytes and
        // mergeFrom set.
        return ((bitField0_ & 0x00000001) != 0);
      }
      /**
       * <code>optional string submitter = 2;</code>
       * @return The submitter.
       */
      public String getSubmitter() {
        Object ref = submitter_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          submitter_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>optional string submitter = 2;</code>
       * @return The bytes for submitter.
       */
      public ByteString
          getSubmitterBytes() {
        Object ref = submitter_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          submitter_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>optional string submitter = 2;</code>
       * @param value The submitter to set.
       * @return This builder for chaining.
       */
      public Builder setSubmitter(
          String value) {
        // Sets the presence bit even for "", so the built message will write field 2.
        if (value == null) { throw new NullPointerException(); }
        bitField0_ |= 0x00000001;
        submitter_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>optional string submitter = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearSubmitter() {
        // Clears the bit first and then resets the value to "", so hasSubmitter and getSubmitter
        // both return to their defaults.
        bitField0_ = (bitField0_ & ~0x00000001);
        submitter_ = getDefaultInstance().getSubmitter();
        onChanged();
        return this;
      }
      /**
       * <code>optional string submitter = 2;</code>
       * @param value The bytes for submitter to set.
       * @return This builder for chaining.
       */
      public Builder setSubmitterBytes(
          ByteString value) {
        // Validates UTF-8, then marks submitter present and stores the bytes without decoding
        // them.
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        bitField0_ |= 0x00000001;
        submitter_ = value;
        onChanged();
        return this;
      }

      private Object isDtOrMv_ = "";
      /**
       * <code>string is_dt_or_mv = 3;</code>
       * @return The isDtOrMv.
       */
      public String getIsDtOrMv() {
        Object ref = isDtOrMv_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          isDtOrMv_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string is_dt_or_mv = 3;</code>
       * @return The bytes for isDtOrMv.
       */
      public ByteString
          getIsDtOrMvBytes() {
        Object ref = isDtOrMv_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          isDtOrMv_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string is_dt_or_mv = 3;</code>
       * @param value The isDtOrMv to set.
       * @return This builder for chaining.
       */
      public Builder setIsDtOrMv(
          String value) {
        // Stores the value as given. An empty string here is the same as clearing, because field 3
        // has no presence bit.
        if (value == null) { throw new NullPointerException(); }
        isDtOrMv_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string is_dt_or_mv = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsDtOrMv() {

        isDtOrMv_ = getDefaultInstance().getIsDtOrMv();
        onChanged();
        return this;
      }
      /**
       * <code>string is_dt_or_mv = 3;</code>
       * @param value The bytes for isDtOrMv to set.
       * @return This builder for chaining.
       */
      public Builder setIsDtOrMvBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Rejects bytes that are not valid UTF-8, so the getter's later decoding never meets
        // malformed input.
        checkByteStringIsUtf8(value);

        isDtOrMv_ = value;
        onChanged();
        return this;
      }

      private Object mvInstanceId_ = "";
      /**
       * <code>string mv_instance_id = 4;</code>
       * @return The mvInstanceId.
       */
      public String getMvInstanceId() {
        Object ref = mvInstanceId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          mvInstanceId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string mv_instance_id = 4;</code>
       * @return The bytes for mvInstanceId.
       */
      public ByteString
          getMvInstanceIdBytes() {
        Object ref = mvInstanceId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          mvInstanceId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string mv_instance_id = 4;</code>
       * @param value The mvInstanceId to set.
       * @return This builder for chaining.
       */
      public Builder setMvInstanceId(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        // Null is rejected. "" is accepted and leaves field 4 out of the output.
        mvInstanceId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string mv_instance_id = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearMvInstanceId() {

        mvInstanceId_ = getDefaultInstance().getMvInstanceId();
        onChanged();
        return this;
      }
      /**
       * <code>string mv_instance_id = 4;</code>
       * @param value The bytes for mvInstanceId to set.
       * @return This builder for chaining.
       */
      public Builder setMvInstanceIdBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);

        mvInstanceId_ = value;
        onChanged();
        return this;
      }

      private Object mvTableId_ = "";
      /**
       * <code>string mv_table_id = 5;</code>
       * @return The mvTableId.
       */
      public String getMvTableId() {
        Object ref = mvTableId_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          mvTableId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string mv_table_id = 5;</code>
       * @return The bytes for mvTableId.
       */
      public ByteString
          getMvTableIdBytes() {
        Object ref = mvTableId_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          mvTableId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string mv_table_id = 5;</code>
       * @param value The mvTableId to set.
       * @return This builder for chaining.
       */
      public Builder setMvTableId(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        // Null is rejected. Any string, including "", is stored.
        mvTableId_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string mv_table_id = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearMvTableId() {

        mvTableId_ = getDefaultInstance().getMvTableId();
        onChanged();
        return this;
      }
      /**
       * <code>string mv_table_id = 5;</code>
       * @param value The bytes for mvTableId to set.
       * @return This builder for chaining.
       */
      public Builder setMvTableIdBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);

        mvTableId_ = value;
        onChanged();
        return this;
      }

      private Object mvName_ = "";
      /**
       * <code>string mv_name = 6;</code>
       * @return The mvName.
       */
      public String getMvName() {
        Object ref = mvName_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          mvName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string mv_name = 6;</code>
       * @return The bytes for mvName.
       */
      public ByteString
          getMvNameBytes() {
        Object ref = mvName_;
        if (ref instanceof String) {
          ByteString b = ByteString.copyFromUtf8(
              (String) ref);
          mvName_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string mv_name = 6;</code>
       * @param value The mvName to set.
       * @return This builder for chaining.
       */
      public Builder setMvName(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        // Null is rejected. The value replaces any earlier String or ByteString form.
        mvName_ = value;
        onChanged();
        return this;
      }
      /**
       * <code>string mv_name = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearMvName() {

        mvName_ = getDefaultInstance().getMvName();
        onChanged();
        return this;
      }
      /**
       * <code>string mv_name = 6;</code>
       * @param value The bytes for mvName to set.
       * @return This builder for chaining.
       */
      public Builder setMvNameBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);

        mvName_ = value;
        onChanged();
        return this;
      }
      @Override
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Replaces the builder's unknown fields wholesale.
        return super.setUnknownFields(unknownFields);
      }

      @Override
      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        // Merges the given unknown fields into those already held.
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:cz.calvadex.JobMetaLite.IncrementalProperty)
    }

    // @@protoc_insertion_point(class_scope:cz.calvadex.JobMetaLite.IncrementalProperty)
    private static final IncrementalProperty DEFAULT_INSTANCE;
    static {
      // The shared empty IncrementalProperty. getIncrementalProperty returns it when field 8 holds
      // no value.
      DEFAULT_INSTANCE = new IncrementalProperty();
    }

    public static IncrementalProperty getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Every parse goes through the parsing constructor. The outer message uses this parser for
     * field 8.
     */
    private static final Parser<IncrementalProperty>
        PARSER = new AbstractParser<IncrementalProperty>() {
      @Override
      public IncrementalProperty parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new IncrementalProperty(input, extensionRegistry);
      }
    };

    public static Parser<IncrementalProperty> parser() {
      // Returns the shared parser instance.
      return PARSER;
    }

    @Override
    public Parser<IncrementalProperty> getParserForType() {
      return PARSER;
    }

    @Override
    public IncrementalProperty getDefaultInstanceForType() {
      // Returns the shared empty instance.
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Bit 0x1 records that incremental_property is present. query_lite presence is instead the null
   * check on queryLite_.
   */
  private int bitField0_;
  public static final int INPUT_BYTES_FIELD_NUMBER = 1;
  /**
   * An unsigned 64-bit wire value kept in a signed long, so numbers of 2^63 or more read back as
   * negative.
   */
  private long inputBytes_;
  /**
   * <code>uint64 input_bytes = 1;</code>
   * @return The inputBytes.
   */
  @Override
  public long getInputBytes() {
    return inputBytes_;
  }

  public static final int ROWS_PRODUCED_FIELD_NUMBER = 2;
  /**
   * Also unsigned on the wire and signed in Java. 0 is the default and is not written.
   */
  private long rowsProduced_;
  /**
   * <code>uint64 rows_produced = 2;</code>
   * @return The rowsProduced.
   */
  @Override
  public long getRowsProduced() {
    return rowsProduced_;
  }

  public static final int QUERY_LITE_FIELD_NUMBER = 3;
  /**
   * Null means field 3 is absent. The getters return the empty default instead of null.
   */
  private QueryLite queryLite_;
  /**
   * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
   * @return Whether the queryLite field is set.
   */
  @Override
  public boolean hasQueryLite() {
    return queryLite_ != null;
  }
  /**
   * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
   * @return The queryLite.
   */
  @Override
  public QueryLite getQueryLite() {
    // Never returns null, so callers read an empty QueryLite when field 3 is absent and must use
    // hasQueryLite to tell the two cases apart.
    return queryLite_ == null ? QueryLite.getDefaultInstance() : queryLite_;
  }
  /**
   * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
   */
  @Override
  public QueryLiteOrBuilder getQueryLiteOrBuilder() {
    // The message itself serves as the read-only view, so this returns the same object as
    // getQueryLite.
    return getQueryLite();
  }

  public static final int JOB_META_STRATEGY_FIELD_NUMBER = 4;
  /**
   * Holds the raw wire number, which may match no enum constant.
   */
  private int jobMetaStrategy_;
  /**
   * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
   * @return The enum numeric value on the wire for jobMetaStrategy.
   */
  @Override public int getJobMetaStrategyValue() {
    // Returns the raw number, including values the enum does not define.
    return jobMetaStrategy_;
  }
  /**
   * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
   * @return The jobMetaStrategy.
   */
  @Override public JobMetaOperationStrategy getJobMetaStrategy() {
    // valueOf returns null for a number with no constant, and that case is reported as
    // UNRECOGNIZED. getJobMetaStrategyValue still returns the original number, so nothing is lost
    // on rewrite.
    @SuppressWarnings("deprecation")
    JobMetaOperationStrategy result = JobMetaOperationStrategy.valueOf(jobMetaStrategy_);
    return result == null ? JobMetaOperationStrategy.UNRECOGNIZED : result;
  }

  public static final int IS_MV_USED_FIELD_NUMBER = 5;
  private boolean isMvUsed_;
  /**
   * <code>bool is_mv_used = 5;</code>
   * @return The isMvUsed.
   */
  @Override
  public boolean getIsMvUsed() {
    return isMvUsed_;
  }

  public static final int IS_AUTOMV_USED_FIELD_NUMBER = 6;
  private boolean isAutomvUsed_;
  /**
   * <code>bool is_automv_used = 6;</code>
   * @return The isAutomvUsed.
   */
  @Override
  public boolean getIsAutomvUsed() {
    return isAutomvUsed_;
  }

  public static final int DISABLE_DUMP_STATS_IN_PERSIST_FIELD_NUMBER = 7;
  private boolean disableDumpStatsInPersist_;
  /**
   * <code>bool disable_dump_stats_in_persist = 7;</code>
   * @return The disableDumpStatsInPersist.
   */
  @Override
  public boolean getDisableDumpStatsInPersist() {
    return disableDumpStatsInPersist_;
  }

  public static final int INCREMENTAL_PROPERTY_FIELD_NUMBER = 8;
  /**
   * May be non-null only when bit 0x1 is set. buildPartial assigns it only in that case.
   */
  private IncrementalProperty incrementalProperty_;
  /**
   * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
   * @return Whether the incrementalProperty field is set.
   */
  @Override
  public boolean hasIncrementalProperty() {
    // Uses the presence bit rather than a null check, because the bit is what the parser and
    // buildPartial maintain for field 8.
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
   * @return The incrementalProperty.
   */
  @Override
  public IncrementalProperty getIncrementalProperty() {
    // Returns the shared empty instance when the field holds no value, so callers never see null.
    return incrementalProperty_ == null ? IncrementalProperty.getDefaultInstance() : incrementalProperty_;
  }
  /**
   * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
   */
  @Override
  public IncrementalPropertyOrBuilder getIncrementalPropertyOrBuilder() {
    return incrementalProperty_ == null ? IncrementalProperty.getDefaultInstance() : incrementalProperty_;
  }

  public static final int IS_HIT_RESULT_CACHE_FIELD_NUMBER = 9;
  private boolean isHitResultCache_;
  /**
   * <code>bool is_hit_result_cache = 9;</code>
   * @return The isHitResultCache.
   */
  @Override
  public boolean getIsHitResultCache() {
    return isHitResultCache_;
  }

  public static final int RESULT_CACHE_JOB_ID_FIELD_NUMBER = 10;
  /**
   * Holds String or ByteString. The getters convert and cache lazily, and volatile publishes the
   * swapped form.
   */
  private volatile Object resultCacheJobId_;
  /**
   * <code>string result_cache_job_id = 10;</code>
   * @return The resultCacheJobId.
   */
  @Override
  public String getResultCacheJobId() {
    // Decodes stored bytes once and caches the String.
    Object ref = resultCacheJobId_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      resultCacheJobId_ = s;
      return s;
    }
  }
  /**
   * <code>string result_cache_job_id = 10;</code>
   * @return The bytes for resultCacheJobId.
   */
  @Override
  public ByteString
      getResultCacheJobIdBytes() {
    // Encodes a stored String once and caches the bytes for writing and hashing.
    Object ref = resultCacheJobId_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      resultCacheJobId_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int RESULT_CACHE_NOT_SUPPORT_REASON_FIELD_NUMBER = 11;
  /**
   * Same lazy String-or-ByteString storage. An empty value is not written.
   */
  private volatile Object resultCacheNotSupportReason_;
  /**
   * <code>string result_cache_not_support_reason = 11;</code>
   * @return The resultCacheNotSupportReason.
   */
  @Override
  public String getResultCacheNotSupportReason() {
    // Decodes and caches on first String access, as the other string getters do.
    Object ref = resultCacheNotSupportReason_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      resultCacheNotSupportReason_ = s;
      return s;
    }
  }
  /**
   * <code>string result_cache_not_support_reason = 11;</code>
   * @return The bytes for resultCacheNotSupportReason.
   */
  @Override
  public ByteString
      getResultCacheNotSupportReasonBytes() {
    Object ref = resultCacheNotSupportReason_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      resultCacheNotSupportReason_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int RESULT_CACHE_NOT_HIT_REASON_FIELD_NUMBER = 12;
  /**
   * Same lazy storage with implicit presence: an empty reason is left out of the output.
   */
  private volatile Object resultCacheNotHitReason_;
  /**
   * <code>string result_cache_not_hit_reason = 12;</code>
   * @return The resultCacheNotHitReason.
   */
  @Override
  public String getResultCacheNotHitReason() {
    // Returns the cached String, decoding stored bytes on first access.
    Object ref = resultCacheNotHitReason_;
    if (ref instanceof String) {
      return (String) ref;
    } else {
      ByteString bs = 
          (ByteString) ref;
      String s = bs.toStringUtf8();
      resultCacheNotHitReason_ = s;
      return s;
    }
  }
  /**
   * <code>string result_cache_not_hit_reason = 12;</code>
   * @return The bytes for resultCacheNotHitReason.
   */
  @Override
  public ByteString
      getResultCacheNotHitReasonBytes() {
    Object ref = resultCacheNotHitReason_;
    if (ref instanceof String) {
      ByteString b = 
          ByteString.copyFromUtf8(
              (String) ref);
      resultCacheNotHitReason_ = b;
      return b;
    } else {
      return (ByteString) ref;
    }
  }

  public static final int READ_METADATA_ONLY_FIELD_NUMBER = 13;
  /**
   * Defaults to false, and only true is written as field 13.
   */
  private boolean readMetadataOnly_;
  /**
   * <code>bool read_metadata_only = 13;</code>
   * @return The readMetadataOnly.
   */
  @Override
  public boolean getReadMetadataOnly() {
    return readMetadataOnly_;
  }

  /**
   * No required fields, so the first check stores 1 and returns true.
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

  /**
   * Writes the fields in field-number order and skips values equal to their default, so a default
   * field costs no bytes. Unknown fields are appended last.
   */
  @Override
  public void writeTo(CodedOutputStream output)
                      throws IOException {
    if (inputBytes_ != 0L) {
      output.writeUInt64(1, inputBytes_);
    }
    if (rowsProduced_ != 0L) {
      output.writeUInt64(2, rowsProduced_);
    }
    // Written whenever queryLite_ is non-null, even if it is empty, so presence of field 3
    // survives a round trip as tag 26 followed by length 0.
    if (queryLite_ != null) {
      output.writeMessage(3, getQueryLite());
    }
    // Written only when the raw number differs from CREATE_WITH_STAGED's number. A value equal to
    // it is left out, and a reader then gets its default.
    if (jobMetaStrategy_ != JobMetaOperationStrategy.CREATE_WITH_STAGED.getNumber()) {
      output.writeEnum(4, jobMetaStrategy_);
    }
    if (isMvUsed_ != false) {
      output.writeBool(5, isMvUsed_);
    }
    if (isAutomvUsed_ != false) {
      output.writeBool(6, isAutomvUsed_);
    }
    if (disableDumpStatsInPersist_ != false) {
      output.writeBool(7, disableDumpStatsInPersist_);
    }
    // Follows the presence bit, so an empty but present incremental_property is still written as
    // field 8.
    if (((bitField0_ & 0x00000001) != 0)) {
      output.writeMessage(8, getIncrementalProperty());
    }
    if (isHitResultCache_ != false) {
      output.writeBool(9, isHitResultCache_);
    }
    // isStringEmpty handles either stored form, so nothing is converted just to test for
    // emptiness.
    if (!GeneratedMessageV3.isStringEmpty(resultCacheJobId_)) {
      GeneratedMessageV3.writeString(output, 10, resultCacheJobId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(resultCacheNotSupportReason_)) {
      GeneratedMessageV3.writeString(output, 11, resultCacheNotSupportReason_);
    }
    if (!GeneratedMessageV3.isStringEmpty(resultCacheNotHitReason_)) {
      GeneratedMessageV3.writeString(output, 12, resultCacheNotHitReason_);
    }
    if (readMetadataOnly_ != false) {
      output.writeBool(13, readMetadataOnly_);
    }
    unknownFields.writeTo(output);
  }

  /**
   * The size is cached in memoizedSize, where -1 means not computed. The same skip rules as
   * writeTo apply, so the two always agree.
   */
  @Override
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    // For example, inputBytes 300 needs a 2-byte varint, so with its 1-byte tag it adds 3 bytes.
    if (inputBytes_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(1, inputBytes_);
    }
    if (rowsProduced_ != 0L) {
      size += CodedOutputStream
        .computeUInt64Size(2, rowsProduced_);
    }
    // A sub-message costs its tag, a varint length and its own serialized size, which the nested
    // getSerializedSize also caches.
    if (queryLite_ != null) {
      size += CodedOutputStream
        .computeMessageSize(3, getQueryLite());
    }
    // Same test as writeTo. When the strategy equals CREATE_WITH_STAGED's number, nothing is
    // added.
    if (jobMetaStrategy_ != JobMetaOperationStrategy.CREATE_WITH_STAGED.getNumber()) {
      size += CodedOutputStream
        .computeEnumSize(4, jobMetaStrategy_);
    }
    if (isMvUsed_ != false) {
      size += CodedOutputStream
        .computeBoolSize(5, isMvUsed_);
    }
    if (isAutomvUsed_ != false) {
      size += CodedOutputStream
        .computeBoolSize(6, isAutomvUsed_);
    }
    if (disableDumpStatsInPersist_ != false) {
      size += CodedOutputStream
        .computeBoolSize(7, disableDumpStatsInPersist_);
    }
    if (((bitField0_ & 0x00000001) != 0)) {
      size += CodedOutputStream
        .computeMessageSize(8, getIncrementalProperty());
    }
    if (isHitResultCache_ != false) {
      size += CodedOutputStream
        .computeBoolSize(9, isHitResultCache_);
    }
    if (!GeneratedMessageV3.isStringEmpty(resultCacheJobId_)) {
      size += GeneratedMessageV3.computeStringSize(10, resultCacheJobId_);
    }
    if (!GeneratedMessageV3.isStringEmpty(resultCacheNotSupportReason_)) {
      size += GeneratedMessageV3.computeStringSize(11, resultCacheNotSupportReason_);
    }
    if (!GeneratedMessageV3.isStringEmpty(resultCacheNotHitReason_)) {
      size += GeneratedMessageV3.computeStringSize(12, resultCacheNotHitReason_);
    }
    if (readMetadataOnly_ != false) {
      size += CodedOutputStream
        .computeBoolSize(13, readMetadataOnly_);
    }
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Field-by-field equality including unknown fields. Objects of another type are passed to the
   * base class comparison.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    if (!(obj instanceof JobMetaLite)) {
      return super.equals(obj);
    }
    JobMetaLite other = (JobMetaLite) obj;

    if (getInputBytes()
        != other.getInputBytes()) return false;
    if (getRowsProduced()
        != other.getRowsProduced()) return false;
    // Presence must match before values are compared, so an absent query_lite and a present empty
    // one are not equal.
    if (hasQueryLite() != other.hasQueryLite()) return false;
    if (hasQueryLite()) {
      if (!getQueryLite()
          .equals(other.getQueryLite())) return false;
    }
    // Compares raw numbers, so two different unknown numbers are unequal even though both getters
    // report UNRECOGNIZED.
    if (jobMetaStrategy_ != other.jobMetaStrategy_) return false;
    if (getIsMvUsed()
        != other.getIsMvUsed()) return false;
    if (getIsAutomvUsed()
        != other.getIsAutomvUsed()) return false;
    if (getDisableDumpStatsInPersist()
        != other.getDisableDumpStatsInPersist()) return false;
    // Presence comes from the bit on each side, so an explicitly empty field 8 differs from an
    // absent one.
    if (hasIncrementalProperty() != other.hasIncrementalProperty()) return false;
    if (hasIncrementalProperty()) {
      if (!getIncrementalProperty()
          .equals(other.getIncrementalProperty())) return false;
    }
    if (getIsHitResultCache()
        != other.getIsHitResultCache()) return false;
    // Compares decoded text, so the String and ByteString forms of the same value are equal.
    if (!getResultCacheJobId()
        .equals(other.getResultCacheJobId())) return false;
    if (!getResultCacheNotSupportReason()
        .equals(other.getResultCacheNotSupportReason())) return false;
    if (!getResultCacheNotHitReason()
        .equals(other.getResultCacheNotHitReason())) return false;
    if (getReadMetadataOnly()
        != other.getReadMetadataOnly()) return false;
    if (!unknownFields.equals(other.unknownFields)) return false;
    return true;
  }

  /**
   * Cached in memoizedHashCode, where 0 means not computed. Optional sub-messages are mixed in
   * only when present, in step with equals.
   */
  @Override
  public int hashCode() {
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    hash = (37 * hash) + INPUT_BYTES_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getInputBytes());
    hash = (37 * hash) + ROWS_PRODUCED_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashLong(
        getRowsProduced());
    if (hasQueryLite()) {
      hash = (37 * hash) + QUERY_LITE_FIELD_NUMBER;
      hash = (53 * hash) + getQueryLite().hashCode();
    }
    hash = (37 * hash) + JOB_META_STRATEGY_FIELD_NUMBER;
    // Mixes in the raw number rather than the enum constant, matching equals.
    hash = (53 * hash) + jobMetaStrategy_;
    hash = (37 * hash) + IS_MV_USED_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsMvUsed());
    hash = (37 * hash) + IS_AUTOMV_USED_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsAutomvUsed());
    hash = (37 * hash) + DISABLE_DUMP_STATS_IN_PERSIST_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getDisableDumpStatsInPersist());
    if (hasIncrementalProperty()) {
      hash = (37 * hash) + INCREMENTAL_PROPERTY_FIELD_NUMBER;
      hash = (53 * hash) + getIncrementalProperty().hashCode();
    }
    hash = (37 * hash) + IS_HIT_RESULT_CACHE_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getIsHitResultCache());
    hash = (37 * hash) + RESULT_CACHE_JOB_ID_FIELD_NUMBER;
    hash = (53 * hash) + getResultCacheJobId().hashCode();
    hash = (37 * hash) + RESULT_CACHE_NOT_SUPPORT_REASON_FIELD_NUMBER;
    hash = (53 * hash) + getResultCacheNotSupportReason().hashCode();
    hash = (37 * hash) + RESULT_CACHE_NOT_HIT_REASON_FIELD_NUMBER;
    hash = (53 * hash) + getResultCacheNotHitReason().hashCode();
    hash = (37 * hash) + READ_METADATA_ONLY_FIELD_NUMBER;
    hash = (53 * hash) + Internal.hashBoolean(
        getReadMetadataOnly());
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Parses a complete JobMetaLite from a buffer. Malformed input raises
   * InvalidProtocolBufferException.
   */
  public static JobMetaLite parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JobMetaLite parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JobMetaLite parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JobMetaLite parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static JobMetaLite parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static JobMetaLite parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * Stream input goes through parseWithIOException, so a failure while reading the stream is
   * thrown as IOException.
   */
  public static JobMetaLite parseFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static JobMetaLite parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads a varint length and then that many bytes, leaving the stream at the start of the next
   * message.
   */
  public static JobMetaLite parseDelimitedFrom(InputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static JobMetaLite parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * Reads from an existing CodedInputStream, moving its position past the message.
   */
  public static JobMetaLite parseFrom(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static JobMetaLite parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  @Override
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // An empty builder, made without a merge because the source is DEFAULT_INSTANCE.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(JobMetaLite prototype) {
    // Copies the prototype's non-default fields and merges its present sub-messages.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  @Override
  public Builder toBuilder() {
    // Any instance other than the default is merged into a new builder. Since merge skips default
    // values, the result has the same content.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    // A builder with a parent, used when this message is itself a field inside another builder.
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * Protobuf type {@code cz.calvadex.JobMetaLite}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      // @@protoc_insertion_point(builder_implements:cz.calvadex.JobMetaLite)
      JobMetaLiteOrBuilder {
    public static final Descriptors.Descriptor
        getDescriptor() {
      // Returns the same descriptor as the message type, for builder reflection.
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              JobMetaLite.class, Builder.class);
    }

    // Construct using cz.calvadex.JobMetaLite.newBuilder()
    private Builder() {
      // A standalone builder whose onChanged calls notify no parent.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    /**
     * When alwaysUseFieldBuilders is on, the field builder for incremental_property is created up
     * front. query_lite's builder is still created only on demand.
     */
    private void maybeForceBuilderInitialization() {
      if (JobMetaLite.alwaysUseFieldBuilders) {
        getIncrementalPropertyFieldBuilder();
      }
    }
    /**
     * Resets every field. The query_lite nested builder is dropped, while the incremental_property
     * builder is cleared in place. Clearing bit 0x1 then makes buildPartial leave field 8 empty.
     */
    @Override
    public Builder clear() {
      super.clear();
      inputBytes_ = 0L;

      rowsProduced_ = 0L;

      if (queryLiteBuilder_ == null) {
        queryLite_ = null;
      } else {
        queryLite_ = null;
        queryLiteBuilder_ = null;
      }
      jobMetaStrategy_ = 0;

      isMvUsed_ = false;

      isAutomvUsed_ = false;

      disableDumpStatsInPersist_ = false;

      if (incrementalPropertyBuilder_ == null) {
        incrementalProperty_ = null;
      } else {
        incrementalPropertyBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      isHitResultCache_ = false;

      resultCacheJobId_ = "";

      resultCacheNotSupportReason_ = "";

      resultCacheNotHitReason_ = "";

      readMetadataOnly_ = false;

      return this;
    }

    @Override
    public Descriptors.Descriptor
        getDescriptorForType() {
      return JobMetaOuterClass.internal_static_cz_calvadex_JobMetaLite_descriptor;
    }

    @Override
    public JobMetaLite getDefaultInstanceForType() {
      // Returns the shared empty JobMetaLite.
      return JobMetaLite.getDefaultInstance();
    }

    /**
     * The check cannot fail, because JobMetaLite.isInitialized only ever returns true.
     */
    @Override
    public JobMetaLite build() {
      JobMetaLite result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Copies every field into a new message. Nested builders are built at this point, so later
     * edits through them do not reach the result. Field 8 is carried over only when bit 0x1 is
     * set, and the bit is moved into the message.
     */
    @Override
    public JobMetaLite buildPartial() {
      JobMetaLite result = new JobMetaLite(this);
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      result.inputBytes_ = inputBytes_;
      result.rowsProduced_ = rowsProduced_;
      // query_lite is copied whether or not it was set. When it was never set it stays null, and
      // the message reports it absent.
      if (queryLiteBuilder_ == null) {
        result.queryLite_ = queryLite_;
      } else {
        result.queryLite_ = queryLiteBuilder_.build();
      }
      result.jobMetaStrategy_ = jobMetaStrategy_;
      result.isMvUsed_ = isMvUsed_;
      result.isAutomvUsed_ = isAutomvUsed_;
      result.disableDumpStatsInPersist_ = disableDumpStatsInPersist_;
      // With the bit clear, result.incrementalProperty_ stays null even if the builder still holds
      // an old value or a cleared field builder.
      if (((from_bitField0_ & 0x00000001) != 0)) {
        if (incrementalPropertyBuilder_ == null) {
          result.incrementalProperty_ = incrementalProperty_;
        } else {
          result.incrementalProperty_ = incrementalPropertyBuilder_.build();
        }
        to_bitField0_ |= 0x00000001;
      }
      result.isHitResultCache_ = isHitResultCache_;
      result.resultCacheJobId_ = resultCacheJobId_;
      result.resultCacheNotSupportReason_ = resultCacheNotSupportReason_;
      result.resultCacheNotHitReason_ = resultCacheNotHitReason_;
      result.readMetadataOnly_ = readMetadataOnly_;
      result.bitField0_ = to_bitField0_;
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
      // Another JobMetaLite takes the typed path. Other message types are merged by reflection in
      // the base class.
      if (other instanceof JobMetaLite) {
        return mergeFrom((JobMetaLite)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Merges another JobMetaLite. Merging the default instance changes nothing.
     */
    public Builder mergeFrom(JobMetaLite other) {
      if (other == JobMetaLite.getDefaultInstance()) return this;
      // Scalars are copied only when non-default, so a default value can never overwrite a set
      // one. For example, this rowsProduced 10 merged with other 0 stays 10, while other 7 gives
      // 7.
      if (other.getInputBytes() != 0L) {
        setInputBytes(other.getInputBytes());
      }
      if (other.getRowsProduced() != 0L) {
        setRowsProduced(other.getRowsProduced());
      }
      // Present sub-messages are merged field by field, so statements are appended rather than
      // replaced.
      if (other.hasQueryLite()) {
        mergeQueryLite(other.getQueryLite());
      }
      // Tests the raw number against 0, not against an enum constant, and copies unknown numbers
      // too.
      if (other.jobMetaStrategy_ != 0) {
        setJobMetaStrategyValue(other.getJobMetaStrategyValue());
      }
      if (other.getIsMvUsed() != false) {
        setIsMvUsed(other.getIsMvUsed());
      }
      if (other.getIsAutomvUsed() != false) {
        setIsAutomvUsed(other.getIsAutomvUsed());
      }
      if (other.getDisableDumpStatsInPersist() != false) {
        setDisableDumpStatsInPersist(other.getDisableDumpStatsInPersist());
      }
      if (other.hasIncrementalProperty()) {
        mergeIncrementalProperty(other.getIncrementalProperty());
      }
      if (other.getIsHitResultCache() != false) {
        setIsHitResultCache(other.getIsHitResultCache());
      }
      // Copies the stored object as is, whether String or ByteString, without converting it.
      if (!other.getResultCacheJobId().isEmpty()) {
        resultCacheJobId_ = other.resultCacheJobId_;
        onChanged();
      }
      if (!other.getResultCacheNotSupportReason().isEmpty()) {
        resultCacheNotSupportReason_ = other.resultCacheNotSupportReason_;
        onChanged();
      }
      if (!other.getResultCacheNotHitReason().isEmpty()) {
        resultCacheNotHitReason_ = other.resultCacheNotHitReason_;
        onChanged();
      }
      if (other.getReadMetadataOnly() != false) {
        setReadMetadataOnly(other.getReadMetadataOnly());
      }
      // Unknown fields are merged even when the known fields were all default.
      this.mergeUnknownFields(other.unknownFields);
      onChanged();
      return this;
    }

    @Override
    public final boolean isInitialized() {
      // The builder has no required fields, so it is always initialized.
      return true;
    }

    /**
     * Parses a whole JobMetaLite and merges it in. If parsing fails, the partly read message is
     * still merged in the finally block before the exception is rethrown.
     */
    @Override
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      JobMetaLite parsedMessage = null;
      try {
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        parsedMessage = (JobMetaLite) e.getUnfinishedMessage();
        throw e.unwrapIOException();
      } finally {
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * Bit 0x1 marks incremental_property as set on this builder.
     */
    private int bitField0_;

    /**
     * Any long is accepted, and on the wire it is read as unsigned 64-bit.
     */
    private long inputBytes_ ;
    /**
     * <code>uint64 input_bytes = 1;</code>
     * @return The inputBytes.
     */
    @Override
    public long getInputBytes() {
      return inputBytes_;
    }
    /**
     * <code>uint64 input_bytes = 1;</code>
     * @param value The inputBytes to set.
     * @return This builder for chaining.
     */
    public Builder setInputBytes(long value) {

      // Stores the value with no range check. onChanged notifies an outer builder if there is one.
      inputBytes_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 input_bytes = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearInputBytes() {

      // Returns to 0, which writeTo omits.
      inputBytes_ = 0L;
      onChanged();
      return this;
    }

    private long rowsProduced_ ;
    /**
     * <code>uint64 rows_produced = 2;</code>
     * @return The rowsProduced.
     */
    @Override
    public long getRowsProduced() {
      return rowsProduced_;
    }
    /**
     * <code>uint64 rows_produced = 2;</code>
     * @param value The rowsProduced to set.
     * @return This builder for chaining.
     */
    public Builder setRowsProduced(long value) {

      // Stores any long, so a negative value stands for an unsigned count of 2^63 or more.
      rowsProduced_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>uint64 rows_produced = 2;</code>
     * @return This builder for chaining.
     */
    public Builder clearRowsProduced() {

      rowsProduced_ = 0L;
      onChanged();
      return this;
    }

    /**
     * Only one of queryLite_ and queryLiteBuilder_ holds the value at a time. Once the nested
     * builder exists, queryLite_ is set to null and the builder owns the state.
     */
    private QueryLite queryLite_;
    private SingleFieldBuilderV3<
        QueryLite, QueryLite.Builder, QueryLiteOrBuilder> queryLiteBuilder_;
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     * @return Whether the queryLite field is set.
     */
    public boolean hasQueryLite() {
      // True whenever the nested builder exists, even if nothing was set through it. Calling
      // getQueryLiteBuilder alone is enough to mark query_lite present.
      return queryLiteBuilder_ != null || queryLite_ != null;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     * @return The queryLite.
     */
    public QueryLite getQueryLite() {
      // Reads from the nested builder when one exists. Otherwise it returns the stored message, or
      // the empty default when there is none.
      if (queryLiteBuilder_ == null) {
        return queryLite_ == null ? QueryLite.getDefaultInstance() : queryLite_;
      } else {
        return queryLiteBuilder_.getMessage();
      }
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    public Builder setQueryLite(QueryLite value) {
      // With no nested builder, null is rejected and the value stored. With a nested builder, the
      // value goes through setMessage instead.
      if (queryLiteBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        queryLite_ = value;
        onChanged();
      } else {
        queryLiteBuilder_.setMessage(value);
      }

      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    public Builder setQueryLite(
        QueryLite.Builder builderForValue) {
      // Builds the given builder first, so later edits to that builder do not reach this field.
      if (queryLiteBuilder_ == null) {
        queryLite_ = builderForValue.build();
        onChanged();
      } else {
        queryLiteBuilder_.setMessage(builderForValue.build());
      }

      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    public Builder mergeQueryLite(QueryLite value) {
      // With a value already present, the two are merged into a new QueryLite, which appends
      // statements. Otherwise the given value is stored as is.
      if (queryLiteBuilder_ == null) {
        if (queryLite_ != null) {
          queryLite_ =
            QueryLite.newBuilder(queryLite_).mergeFrom(value).buildPartial();
        } else {
          queryLite_ = value;
        }
        onChanged();
      } else {
        queryLiteBuilder_.mergeFrom(value);
      }

      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    public Builder clearQueryLite() {
      // Drops the nested builder as well, so a QueryLite.Builder handed out earlier is no longer
      // connected to this field.
      if (queryLiteBuilder_ == null) {
        queryLite_ = null;
        onChanged();
      } else {
        queryLite_ = null;
        queryLiteBuilder_ = null;
      }

      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    public QueryLite.Builder getQueryLiteBuilder() {

      // Marks this builder changed before handing out the nested builder, since the caller may
      // edit through it.
      onChanged();
      return getQueryLiteFieldBuilder().getBuilder();
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    @Override
    public QueryLiteOrBuilder getQueryLiteOrBuilder() {
      // Prefers the nested builder's live view when one exists, so readers see edits that have not
      // been built yet.
      if (queryLiteBuilder_ != null) {
        return queryLiteBuilder_.getMessageOrBuilder();
      } else {
        return queryLite_ == null ?
            QueryLite.getDefaultInstance() : queryLite_;
      }
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.QueryLite query_lite = 3;</code>
     */
    private SingleFieldBuilderV3<
        QueryLite, QueryLite.Builder, QueryLiteOrBuilder>
        getQueryLiteFieldBuilder() {
      // Seeds a new field builder with the current value and this builder's parent link. isClean
      // tells it whether change notifications are needed. queryLite_ is then set to null so the
      // field builder is the only owner.
      if (queryLiteBuilder_ == null) {
        queryLiteBuilder_ = new SingleFieldBuilderV3<
            QueryLite, QueryLite.Builder, QueryLiteOrBuilder>(
                getQueryLite(),
                getParentForChildren(),
                isClean());
        queryLite_ = null;
      }
      return queryLiteBuilder_;
    }

    /**
     * Starts at raw number 0, which mergeFrom treats as the value to skip.
     */
    private int jobMetaStrategy_ = 0;
    /**
     * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
     * @return The enum numeric value on the wire for jobMetaStrategy.
     */
    @Override public int getJobMetaStrategyValue() {
      return jobMetaStrategy_;
    }
    /**
     * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
     * @param value The enum numeric value on the wire for jobMetaStrategy to set.
     * @return This builder for chaining.
     */
    public Builder setJobMetaStrategyValue(int value) {
      // Accepts any int, including numbers the enum does not define, and stores it unchecked.
      jobMetaStrategy_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
     * @return The jobMetaStrategy.
     */
    @Override
    public JobMetaOperationStrategy getJobMetaStrategy() {
      // valueOf returns null for an unknown number, and that is reported as UNRECOGNIZED while the
      // raw number is kept.
      @SuppressWarnings("deprecation")
      JobMetaOperationStrategy result = JobMetaOperationStrategy.valueOf(jobMetaStrategy_);
      return result == null ? JobMetaOperationStrategy.UNRECOGNIZED : result;
    }
    /**
     * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
     * @param value The jobMetaStrategy to set.
     * @return This builder for chaining.
     */
    public Builder setJobMetaStrategy(JobMetaOperationStrategy value) {
      // Null is rejected. Otherwise the constant's wire number is stored.
      if (value == null) {
        throw new NullPointerException();
      }
      
      jobMetaStrategy_ = value.getNumber();
      onChanged();
      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaOperationStrategy job_meta_strategy = 4;</code>
     * @return This builder for chaining.
     */
    public Builder clearJobMetaStrategy() {
      
      // Resets the raw number to 0.
      jobMetaStrategy_ = 0;
      onChanged();
      return this;
    }

    private boolean isMvUsed_ ;
    /**
     * <code>bool is_mv_used = 5;</code>
     * @return The isMvUsed.
     */
    @Override
    public boolean getIsMvUsed() {
      return isMvUsed_;
    }
    /**
     * <code>bool is_mv_used = 5;</code>
     * @param value The isMvUsed to set.
     * @return This builder for chaining.
     */
    public Builder setIsMvUsed(boolean value) {

      // Any value is stored. Only true is written on build and serialize, and only true carries
      // over in mergeFrom.
      isMvUsed_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool is_mv_used = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsMvUsed() {

      isMvUsed_ = false;
      onChanged();
      return this;
    }

    private boolean isAutomvUsed_ ;
    /**
     * <code>bool is_automv_used = 6;</code>
     * @return The isAutomvUsed.
     */
    @Override
    public boolean getIsAutomvUsed() {
      return isAutomvUsed_;
    }
    /**
     * <code>bool is_automv_used = 6;</code>
     * @param value The isAutomvUsed to set.
     * @return This builder for chaining.
     */
    public Builder setIsAutomvUsed(boolean value) {

      // Stores the flag. false is the default and is skipped when writing and merging.
      isAutomvUsed_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool is_automv_used = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsAutomvUsed() {

      isAutomvUsed_ = false;
      onChanged();
      return this;
    }

    private boolean disableDumpStatsInPersist_ ;
    /**
     * <code>bool disable_dump_stats_in_persist = 7;</code>
     * @return The disableDumpStatsInPersist.
     */
    @Override
    public boolean getDisableDumpStatsInPersist() {
      return disableDumpStatsInPersist_;
    }
    /**
     * <code>bool disable_dump_stats_in_persist = 7;</code>
     * @param value The disableDumpStatsInPersist to set.
     * @return This builder for chaining.
     */
    public Builder setDisableDumpStatsInPersist(boolean value) {

      // Stores the flag and notifies an outer builder through onChanged.
      disableDumpStatsInPersist_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool disable_dump_stats_in_persist = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearDisableDumpStatsInPersist() {

      disableDumpStatsInPersist_ = false;
      onChanged();
      return this;
    }

    /**
     * Only one of incrementalProperty_ and incrementalPropertyBuilder_ holds the value at a time.
     * Presence comes from bit 0x1 rather than from either reference.
     */
    private IncrementalProperty incrementalProperty_;
    private SingleFieldBuilderV3<
        IncrementalProperty, IncrementalProperty.Builder, IncrementalPropertyOrBuilder> incrementalPropertyBuilder_;
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     * @return Whether the incrementalProperty field is set.
     */
    public boolean hasIncrementalProperty() {
      // Reads the builder bit. A cleared field builder or a stale value does not count as present.
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     * @return The incrementalProperty.
     */
    public IncrementalProperty getIncrementalProperty() {
      if (incrementalPropertyBuilder_ == null) {
        return incrementalProperty_ == null ? IncrementalProperty.getDefaultInstance() : incrementalProperty_;
      } else {
        return incrementalPropertyBuilder_.getMessage();
      }
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    public Builder setIncrementalProperty(IncrementalProperty value) {
      // Stores the value directly, or through the field builder if one exists, and sets bit 0x1 in
      // either case.
      if (incrementalPropertyBuilder_ == null) {
        if (value == null) {
          throw new NullPointerException();
        }
        incrementalProperty_ = value;
        onChanged();
      } else {
        incrementalPropertyBuilder_.setMessage(value);
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    public Builder setIncrementalProperty(
        IncrementalProperty.Builder builderForValue) {
      // Builds the given builder right away, so its later edits are not seen here. Then bit 0x1 is
      // set.
      if (incrementalPropertyBuilder_ == null) {
        incrementalProperty_ = builderForValue.build();
        onChanged();
      } else {
        incrementalPropertyBuilder_.setMessage(builderForValue.build());
      }
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    public Builder mergeIncrementalProperty(IncrementalProperty value) {
      // Merges only when the field is marked present and holds a non-default value. Otherwise the
      // given value replaces whatever is stored. For example, with bit 0x1 clear but an old value
      // left over, that old value is discarded rather than merged.
      if (incrementalPropertyBuilder_ == null) {
        if (((bitField0_ & 0x00000001) != 0) &&
          incrementalProperty_ != null &&
          incrementalProperty_ !=
          IncrementalProperty.getDefaultInstance()) {
          incrementalProperty_ =
            IncrementalProperty.newBuilder(incrementalProperty_).mergeFrom(value).buildPartial();
        } else {
          incrementalProperty_ = value;
        }
        onChanged();
      } else {
        incrementalPropertyBuilder_.mergeFrom(value);
      }
      // The field is marked present after any merge, even when the merged-in value is empty.
      bitField0_ |= 0x00000001;
      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    public Builder clearIncrementalProperty() {
      // Unlike clearQueryLite, this keeps the field builder and clears it in place. Clearing bit
      // 0x1 makes buildPartial leave field 8 absent.
      if (incrementalPropertyBuilder_ == null) {
        incrementalProperty_ = null;
        onChanged();
      } else {
        incrementalPropertyBuilder_.clear();
      }
      bitField0_ = (bitField0_ & ~0x00000001);
      return this;
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    public IncrementalProperty.Builder getIncrementalPropertyBuilder() {
      // Marks the field present before the caller has set anything, so the built message will
      // write field 8 even if it stays empty.
      bitField0_ |= 0x00000001;
      onChanged();
      return getIncrementalPropertyFieldBuilder().getBuilder();
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    public IncrementalPropertyOrBuilder getIncrementalPropertyOrBuilder() {
      // Prefers the live view of the field builder, so unbuilt edits are visible.
      if (incrementalPropertyBuilder_ != null) {
        return incrementalPropertyBuilder_.getMessageOrBuilder();
      } else {
        return incrementalProperty_ == null ?
            IncrementalProperty.getDefaultInstance() : incrementalProperty_;
      }
    }
    /**
     * <code>.cz.calvadex.JobMetaLite.IncrementalProperty incremental_property = 8;</code>
     */
    private SingleFieldBuilderV3<
        IncrementalProperty, IncrementalProperty.Builder, IncrementalPropertyOrBuilder>
        getIncrementalPropertyFieldBuilder() {
      // Seeds a new field builder with the current value and the parent link. incrementalProperty_
      // is then set to null so only the field builder holds the state.
      if (incrementalPropertyBuilder_ == null) {
        incrementalPropertyBuilder_ = new SingleFieldBuilderV3<
            IncrementalProperty, IncrementalProperty.Builder, IncrementalPropertyOrBuilder>(
                getIncrementalProperty(),
                getParentForChildren(),
                isClean());
        incrementalProperty_ = null;
      }
      return incrementalPropertyBuilder_;
    }

    private boolean isHitResultCache_ ;
    /**
     * <code>bool is_hit_result_cache = 9;</code>
     * @return The isHitResultCache.
     */
    @Override
    public boolean getIsHitResultCache() {
      return isHitResultCache_;
    }
    /**
     * <code>bool is_hit_result_cache = 9;</code>
     * @param value The isHitResultCache to set.
     * @return This builder for chaining.
     */
    public Builder setIsHitResultCache(boolean value) {

      // Stores the flag. Only true is written as field 9.
      isHitResultCache_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool is_hit_result_cache = 9;</code>
     * @return This builder for chaining.
     */
    public Builder clearIsHitResultCache() {

      // Returns to false, so field 9 is left out.
      isHitResultCache_ = false;
      onChanged();
      return this;
    }

    /**
     * Holds String or ByteString. The getters convert and cache the other form.
     */
    private Object resultCacheJobId_ = "";
    /**
     * <code>string result_cache_job_id = 10;</code>
     * @return The resultCacheJobId.
     */
    public String getResultCacheJobId() {
      // Decodes stored bytes once and keeps the String.
      Object ref = resultCacheJobId_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        resultCacheJobId_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string result_cache_job_id = 10;</code>
     * @return The bytes for resultCacheJobId.
     */
    public ByteString
        getResultCacheJobIdBytes() {
      // Encodes a stored String once and keeps the bytes.
      Object ref = resultCacheJobId_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        resultCacheJobId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string result_cache_job_id = 10;</code>
     * @param value The resultCacheJobId to set.
     * @return This builder for chaining.
     */
    public Builder setResultCacheJobId(
        String value) {
      // Null is rejected. "" is allowed and means field 10 is not written.
      if (value == null) { throw new NullPointerException(); }
      resultCacheJobId_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string result_cache_job_id = 10;</code>
     * @return This builder for chaining.
     */
    public Builder clearResultCacheJobId() {

      // Resets to the default instance's value, "".
      resultCacheJobId_ = getDefaultInstance().getResultCacheJobId();
      onChanged();
      return this;
    }
    /**
     * <code>string result_cache_job_id = 10;</code>
     * @param value The bytes for resultCacheJobId to set.
     * @return This builder for chaining.
     */
    public Builder setResultCacheJobIdBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8, so the later decoding in the getter cannot meet
      // malformed input.
      checkByteStringIsUtf8(value);

      resultCacheJobId_ = value;
      onChanged();
      return this;
    }

    /**
     * Same String-or-ByteString storage as resultCacheJobId_, with lazy conversion on read.
     */
    private Object resultCacheNotSupportReason_ = "";
    /**
     * <code>string result_cache_not_support_reason = 11;</code>
     * @return The resultCacheNotSupportReason.
     */
    public String getResultCacheNotSupportReason() {
      Object ref = resultCacheNotSupportReason_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        resultCacheNotSupportReason_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string result_cache_not_support_reason = 11;</code>
     * @return The bytes for resultCacheNotSupportReason.
     */
    public ByteString
        getResultCacheNotSupportReasonBytes() {
      Object ref = resultCacheNotSupportReason_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        resultCacheNotSupportReason_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string result_cache_not_support_reason = 11;</code>
     * @param value The resultCacheNotSupportReason to set.
     * @return This builder for chaining.
     */
    public Builder setResultCacheNotSupportReason(
        String value) {
      // Null is rejected. The string replaces any earlier form.
      if (value == null) { throw new NullPointerException(); }
      resultCacheNotSupportReason_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string result_cache_not_support_reason = 11;</code>
     * @return This builder for chaining.
     */
    public Builder clearResultCacheNotSupportReason() {

      // Resets to the default instance's value, "".
      resultCacheNotSupportReason_ = getDefaultInstance().getResultCacheNotSupportReason();
      onChanged();
      return this;
    }
    /**
     * <code>string result_cache_not_support_reason = 11;</code>
     * @param value The bytes for resultCacheNotSupportReason to set.
     * @return This builder for chaining.
     */
    public Builder setResultCacheNotSupportReasonBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // UTF-8 is validated before storing, so field 11 only ever holds valid text.
      checkByteStringIsUtf8(value);

      resultCacheNotSupportReason_ = value;
      onChanged();
      return this;
    }

    /**
     * Same lazy String-or-ByteString storage. An empty value is left out of the output.
     */
    private Object resultCacheNotHitReason_ = "";
    /**
     * <code>string result_cache_not_hit_reason = 12;</code>
     * @return The resultCacheNotHitReason.
     */
    public String getResultCacheNotHitReason() {
      Object ref = resultCacheNotHitReason_;
      if (!(ref instanceof String)) {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        resultCacheNotHitReason_ = s;
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * <code>string result_cache_not_hit_reason = 12;</code>
     * @return The bytes for resultCacheNotHitReason.
     */
    public ByteString
        getResultCacheNotHitReasonBytes() {
      Object ref = resultCacheNotHitReason_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8(
            (String) ref);
        resultCacheNotHitReason_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    /**
     * <code>string result_cache_not_hit_reason = 12;</code>
     * @param value The resultCacheNotHitReason to set.
     * @return This builder for chaining.
     */
    public Builder setResultCacheNotHitReason(
        String value) {
      // Null is rejected. An empty reason is stored but not written.
      if (value == null) { throw new NullPointerException(); }
      resultCacheNotHitReason_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>string result_cache_not_hit_reason = 12;</code>
     * @return This builder for chaining.
     */
    public Builder clearResultCacheNotHitReason() {

      // Resets to the default instance's value, "".
      resultCacheNotHitReason_ = getDefaultInstance().getResultCacheNotHitReason();
      onChanged();
      return this;
    }
    /**
     * <code>string result_cache_not_hit_reason = 12;</code>
     * @param value The bytes for resultCacheNotHitReason to set.
     * @return This builder for chaining.
     */
    public Builder setResultCacheNotHitReasonBytes(
        ByteString value) {
      if (value == null) { throw new NullPointerException(); }
      // Rejects bytes that are not valid UTF-8 before storing them for field 12.
      checkByteStringIsUtf8(value);

      resultCacheNotHitReason_ = value;
      onChanged();
      return this;
    }

    private boolean readMetadataOnly_ ;
    /**
     * <code>bool read_metadata_only = 13;</code>
     * @return The readMetadataOnly.
     */
    @Override
    public boolean getReadMetadataOnly() {
      return readMetadataOnly_;
    }
    /**
     * <code>bool read_metadata_only = 13;</code>
     * @param value The readMetadataOnly to set.
     * @return This builder for chaining.
     */
    public Builder setReadMetadataOnly(boolean value) {

      // Stores the flag. Only true reaches the wire as field 13 or carries over in mergeFrom.
      readMetadataOnly_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>bool read_metadata_only = 13;</code>
     * @return This builder for chaining.
     */
    public Builder clearReadMetadataOnly() {

      // Returns to false, which writeTo omits.
      readMetadataOnly_ = false;
      onChanged();
      return this;
    }
    @Override
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Replaces the builder's unknown fields wholesale.
      return super.setUnknownFields(unknownFields);
    }

    @Override
    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      // Merges the given unknown fields into those the builder already holds.
      return super.mergeUnknownFields(unknownFields);
    }


    // @@protoc_insertion_point(builder_scope:cz.calvadex.JobMetaLite)
  }

  // @@protoc_insertion_point(class_scope:cz.calvadex.JobMetaLite)
  private static final JobMetaLite DEFAULT_INSTANCE;
  static {
    // The single shared empty JobMetaLite. newBuilder, toBuilder and mergeFrom all compare against
    // it by identity.
    DEFAULT_INSTANCE = new JobMetaLite();
  }

  public static JobMetaLite getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * Every parse creates a new JobMetaLite through the parsing constructor. The inherited parseFrom
   * helpers then run the isInitialized check, which always passes.
   */
  private static final Parser<JobMetaLite>
      PARSER = new AbstractParser<JobMetaLite>() {
    @Override
    public JobMetaLite parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return new JobMetaLite(input, extensionRegistry);
    }
  };

  public static Parser<JobMetaLite> parser() {
    // Returns the shared parser used by all the static parseFrom methods.
    return PARSER;
  }

  @Override
  public Parser<JobMetaLite> getParserForType() {
    // Returns the same parser for code that only holds an instance.
    return PARSER;
  }

  @Override
  public JobMetaLite getDefaultInstanceForType() {
    // Returns the shared empty instance, whichever instance it is called on.
    return DEFAULT_INSTANCE;
  }

}
