/*
 * Immutable protobuf message holding a vector's element number type and its dimension, with a
 * mutable Builder for creating and merging values. Bytes enter through the static parseFrom
 * methods and go to PARSER, whose parsePartialFrom runs the stream-reading constructor. Fields the
 * schema does not name are kept in unknownFields and written back out after the known ones.
 * Builders start empty via newBuilder, collect values through setters or mergeFrom, and build
 * copies them into a new message. Serialized size and hash code are computed once and memoized in
 * fields inherited from the protobuf base class.
 */
package cz.calvadex;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * <pre>
 * VectorTypeInfo represents the mathematic vector type info in database.
 * </pre>
 * <p>
 * Protobuf type {@code cz.calvadex.VectorTypeInfo}
 */
public final class VectorTypeInfo extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:cz.calvadex.VectorTypeInfo)
        VectorTypeInfoOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use VectorTypeInfo.newBuilder() to construct.
    private VectorTypeInfo(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }

    /**
     * Starts numberType_ at 0; dimension_ keeps Java's default 0, so a fresh instance matches the
     * empty message.
     */
    private VectorTypeInfo() {
        numberType_ = 0;
    }

    @Override
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new VectorTypeInfo();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Parses one message until tag 0 or an end-group tag. A later occurrence of a field overwrites
     * an earlier one: reading dimension 10 and then dimension 20 leaves dimension_ at 20.
     */
    private VectorTypeInfo(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is rejected before any bytes are consumed.
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        UnknownFieldSet.Builder newBuilder =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag returns 0 at the end of input, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Tag 8 is field 1 with varint wire type ((1 << 3) | 0). The raw enum number
                    // is stored even if no VectorNumberType constant has it, so it survives a
                    // round trip.
                    case 8: {
                        numberType_ = input.readEnum();
                        break;
                    }
                    // Tag 16 is field 2 as a varint ((2 << 3) | 0); a uint32 above 2147483647
                    // lands in the Java int as a negative value.
                    case 16: {

                        dimension_ = input.readUInt32();
                        break;
                    }
                    default: {
                        // Any other tag is copied into newBuilder; parseUnknownField returns false
                        // on an end-group tag, which stops parsing.
                        if (!parseUnknownField(
                                input, newBuilder, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message so callers such as Builder.mergeFrom can recover
            // the fields read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped, so this constructor only throws
            // InvalidProtocolBufferException.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so the unfinished message also carries the
            // unknown fields collected so far.
            this.unknownFields = newBuilder.build();
            makeExtensionsImmutable();
        }
    }

    public static final com.google.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return DataTypeOuterClass.internal_static_cz_calvadex_VectorTypeInfo_descriptor;
    }

    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Descriptor and accessor table come from DataTypeOuterClass; the table is readied on
        // demand for reflective field access on this class and its Builder.
        return DataTypeOuterClass.internal_static_cz_calvadex_VectorTypeInfo_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        VectorTypeInfo.class, VectorTypeInfo.Builder.class);
    }

    /**
     * Field numbers from the schema; hashCode also mixes them in.
     */
    public static final int NUMBERTYPE_FIELD_NUMBER = 1;
    private int numberType_;

    /**
     * <pre>
     * VectorNumberType represents the number type of the elements
     * of a vector.
     * </pre>
     *
     * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
     *
     * @return The enum numeric value on the wire for numberType.
     */
    @Override
    public int getNumberTypeValue() {
        return numberType_;
    }

    /**
     * <pre>
     * VectorNumberType represents the number type of the elements
     * of a vector.
     * </pre>
     *
     * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
     *
     * @return The numberType.
     */
    @Override
    public VectorNumberType getNumberType() {
        // Converts the stored number through VectorNumberType.valueOf; a number with no constant
        // gives UNRECOGNIZED, while getNumberTypeValue still returns the raw number.
        VectorNumberType result =
                VectorNumberType.valueOf(numberType_);
        return result == null ? VectorNumberType.UNRECOGNIZED : result;
    }

    public static final int DIMENSION_FIELD_NUMBER = 2;
    private int dimension_;

    /**
     * <pre>
     * Vector dimension.
     * </pre>
     *
     * <code>uint32 dimension = 2;</code>
     *
     * @return The dimension.
     */
    @Override
    public int getDimension() {
        return dimension_;
    }

    /**
     * -1 means not yet checked, 1 means true and 0 means false.
     */
    private byte memoizedIsInitialized = -1;

    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        // There are no required fields, so the check always succeeds and is remembered as 1.
        memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // Fields holding their default are skipped: numberType_ when it equals I8's number, and
        // dimension_ when it is zero. Known fields are written first in field-number order, then
        // the unknown ones.
        if (numberType_ != VectorNumberType.I8.getNumber()) {
            output.writeEnum(1, numberType_);
        }
        if (dimension_ != 0) {
            output.writeUInt32(2, dimension_);
        }
        unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
        // memoizedSize stays -1 until first computed; because the message is immutable, the cached
        // value stays valid.
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        // These conditions must mirror writeTo exactly, or the reported size will differ from the
        // bytes written. For example, dimension 128 adds 1 tag byte plus a 2-byte varint, 3 bytes
        // in all.
        if (numberType_ != VectorNumberType.I8.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, numberType_);
        }
        if (dimension_ != 0) {
            size += CodedOutputStream
                    .computeUInt32Size(2, dimension_);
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
        // Objects that are not VectorTypeInfo are handed to the base-class comparison.
        if (!(obj instanceof VectorTypeInfo)) {
            return super.equals(obj);
        }
        VectorTypeInfo other = (VectorTypeInfo) obj;

        // Compares raw enum numbers, so two messages holding the same unrecognized number are
        // equal.
        if (numberType_ != other.numberType_) return false;
        if (getDimension()
                != other.getDimension()) return false;
        // Unknown fields take part in equality, so otherwise equal messages parsed with different
        // extra bytes are not equal.
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // 0 marks the hash as not yet computed; a hash that really comes out as 0 is recomputed on
        // each call.
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        // Mixes the descriptor, each field number and value, and the unknown fields with fixed
        // multipliers. It stays consistent with equals because it uses the same raw numberType_,
        // dimension and unknown fields.
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + NUMBERTYPE_FIELD_NUMBER;
        hash = (53 * hash) + numberType_;
        hash = (37 * hash) + DIMENSION_FIELD_NUMBER;
        hash = (53 * hash) + getDimension();
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each byte-based parseFrom overload hands its input to PARSER and reports malformed data as
     * InvalidProtocolBufferException.
     */
    public static VectorTypeInfo parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VectorTypeInfo parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VectorTypeInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VectorTypeInfo parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VectorTypeInfo parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static VectorTypeInfo parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static VectorTypeInfo parseFrom(InputStream input)
            throws IOException {
        // Stream overloads go through parseWithIOException, so an I/O failure from the stream
        // reaches the caller as IOException.
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static VectorTypeInfo parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static VectorTypeInfo parseDelimitedFrom(InputStream input)
            throws IOException {
        // Reads a varint length prefix and then that many bytes, so several messages can be read
        // in turn from one stream.
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }

    public static VectorTypeInfo parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }

    public static VectorTypeInfo parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }

    public static VectorTypeInfo parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public VectorTypeInfo.Builder newBuilderForType() {
        return newBuilder();
    }

    public static VectorTypeInfo.Builder newBuilder() {
        // Yields an empty Builder, because toBuilder skips the merge for the default instance.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static VectorTypeInfo.Builder newBuilder(VectorTypeInfo prototype) {
        // Starts empty and merges prototype in, so only prototype's non-zero fields and its
        // unknown fields are copied.
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public VectorTypeInfo.Builder toBuilder() {
        // The default instance needs no merge; any other instance is merged into a fresh Builder.
        return this == DEFAULT_INSTANCE
                ? new VectorTypeInfo.Builder() : new VectorTypeInfo.Builder().mergeFrom(this);
    }

    @Override
    protected VectorTypeInfo.Builder newBuilderForType(
            BuilderParent parent) {
        // Creates a Builder tied to a parent, so changes can be reported to it through onChanged.
        VectorTypeInfo.Builder builder = new VectorTypeInfo.Builder(parent);
        return builder;
    }

    /**
     * <pre>
     * VectorTypeInfo represents the mathematic vector type info in database.
     * </pre>
     * <p>
     * Protobuf type {@code cz.calvadex.VectorTypeInfo}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<VectorTypeInfo.Builder> implements
            // @@protoc_insertion_point(builder_implements:cz.calvadex.VectorTypeInfo)
            VectorTypeInfoOrBuilder {
        public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
            return DataTypeOuterClass.internal_static_cz_calvadex_VectorTypeInfo_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return DataTypeOuterClass.internal_static_cz_calvadex_VectorTypeInfo_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            VectorTypeInfo.class, VectorTypeInfo.Builder.class);
        }

        // Construct using cz.calvadex.VectorTypeInfo.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
            // Nothing needs forcing: the message has no nested message fields that would need
            // field builders.
            if (VectorTypeInfo.alwaysUseFieldBuilders) {
            }
        }

        @Override
        public VectorTypeInfo.Builder clear() {
            // The base class clears unknown fields; both known fields are then reset to 0.
            super.clear();
            numberType_ = 0;

            dimension_ = 0;

            return this;
        }

        @Override
        public com.google.protobuf.Descriptors.Descriptor
        getDescriptorForType() {
            return DataTypeOuterClass.internal_static_cz_calvadex_VectorTypeInfo_descriptor;
        }

        @Override
        public VectorTypeInfo getDefaultInstanceForType() {
            return VectorTypeInfo.getDefaultInstance();
        }

        @Override
        public VectorTypeInfo build() {
            // isInitialized is always true here, so build never throws and behaves like
            // buildPartial.
            VectorTypeInfo result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        @Override
        public VectorTypeInfo buildPartial() {
            // Copies the builder's current int values, so later builder changes do not touch the
            // returned message.
            VectorTypeInfo result = new VectorTypeInfo(this);
            result.numberType_ = numberType_;
            result.dimension_ = dimension_;
            onBuilt();
            return result;
        }

        @Override
        public VectorTypeInfo.Builder clone() {
            return super.clone();
        }

        @Override
        public VectorTypeInfo.Builder setField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }

        @Override
        public VectorTypeInfo.Builder clearField(
                com.google.protobuf.Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }

        @Override
        public VectorTypeInfo.Builder clearOneof(
                com.google.protobuf.Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }

        @Override
        public VectorTypeInfo.Builder setRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }

        @Override
        public VectorTypeInfo.Builder addRepeatedField(
                com.google.protobuf.Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }

        @Override
        public VectorTypeInfo.Builder mergeFrom(Message other) {
            // Messages of this exact type take the field-by-field path below; any other Message
            // goes through the base class's descriptor-based merge.
            if (other instanceof VectorTypeInfo) {
                return mergeFrom((VectorTypeInfo) other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        public VectorTypeInfo.Builder mergeFrom(VectorTypeInfo other) {
            // Merging the default instance changes nothing, so the method returns at once.
            if (other == VectorTypeInfo.getDefaultInstance()) return this;
            // Only non-zero values overwrite, so a zero in other cannot clear a value here. With
            // dimension 64 in this builder and 0 in other, 64 remains.
            if (other.numberType_ != 0) {
                setNumberTypeValue(other.getNumberTypeValue());
            }
            if (other.getDimension() != 0) {
                setDimension(other.getDimension());
            }
            // Unknown fields are merged with the existing ones, not replaced.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        @Override
        public VectorTypeInfo.Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // On a parse error, the partly read message is still merged in the finally block
            // before the exception leaves. The builder therefore keeps every field read before the
            // failure.
            VectorTypeInfo parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (VectorTypeInfo) e.getUnfinishedMessage();
                // unwrapIOException rethrows the underlying IOException when the failure came from
                // the stream itself.
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        private int numberType_ = 0;

        /**
         * <pre>
         * VectorNumberType represents the number type of the elements
         * of a vector.
         * </pre>
         *
         * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
         *
         * @return The enum numeric value on the wire for numberType.
         */
        @Override
        public int getNumberTypeValue() {
            return numberType_;
        }

        /**
         * <pre>
         * VectorNumberType represents the number type of the elements
         * of a vector.
         * </pre>
         *
         * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
         *
         * @param value The enum numeric value on the wire for numberType to set.
         * @return This builder for chaining.
         */
        public VectorTypeInfo.Builder setNumberTypeValue(int value) {
            // Stores any int without checking it against VectorNumberType; getNumberType reports
            // numbers without a constant as UNRECOGNIZED.
            numberType_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * VectorNumberType represents the number type of the elements
         * of a vector.
         * </pre>
         *
         * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
         *
         * @return The numberType.
         */
        @Override
        public VectorNumberType getNumberType() {
            VectorNumberType result =
                    VectorNumberType.valueOf(numberType_);
            return result == null ? VectorNumberType.UNRECOGNIZED : result;
        }

        /**
         * <pre>
         * VectorNumberType represents the number type of the elements
         * of a vector.
         * </pre>
         *
         * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
         *
         * @param value The numberType to set.
         * @return This builder for chaining.
         */
        public VectorTypeInfo.Builder setNumberType(VectorNumberType value) {
            // null is rejected; otherwise the constant's number is stored.
            if (value == null) {
                throw new NullPointerException();
            }

            numberType_ = value.getNumber();
            onChanged();
            return this;
        }

        /**
         * <pre>
         * VectorNumberType represents the number type of the elements
         * of a vector.
         * </pre>
         *
         * <code>.cz.calvadex.VectorNumberType numberType = 1;</code>
         *
         * @return This builder for chaining.
         */
        public VectorTypeInfo.Builder clearNumberType() {

            // 0 is also the value that mergeFrom treats as unset.
            numberType_ = 0;
            onChanged();
            return this;
        }

        private int dimension_;

        /**
         * <pre>
         * Vector dimension.
         * </pre>
         *
         * <code>uint32 dimension = 2;</code>
         *
         * @return The dimension.
         */
        @Override
        public int getDimension() {
            return dimension_;
        }

        /**
         * <pre>
         * Vector dimension.
         * </pre>
         *
         * <code>uint32 dimension = 2;</code>
         *
         * @param value The dimension to set.
         * @return This builder for chaining.
         */
        public VectorTypeInfo.Builder setDimension(int value) {

            // No range check is made. The int is written as uint32, so -1 goes on the wire as
            // 4294967295 and takes 5 bytes.
            dimension_ = value;
            onChanged();
            return this;
        }

        /**
         * <pre>
         * Vector dimension.
         * </pre>
         *
         * <code>uint32 dimension = 2;</code>
         *
         * @return This builder for chaining.
         */
        public VectorTypeInfo.Builder clearDimension() {

            dimension_ = 0;
            onChanged();
            return this;
        }

        @Override
        public final VectorTypeInfo.Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final VectorTypeInfo.Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:cz.calvadex.VectorTypeInfo)
    }

    // @@protoc_insertion_point(class_scope:cz.calvadex.VectorTypeInfo)
    private static final VectorTypeInfo DEFAULT_INSTANCE;

    static {
        // Shared empty message that newBuilder starts from and that toBuilder and mergeFrom
        // compare against by identity. It is built with the no-argument constructor, so all fields
        // are 0.
        DEFAULT_INSTANCE = new VectorTypeInfo();
    }

    public static VectorTypeInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static final Parser<VectorTypeInfo>
            PARSER = new AbstractParser<VectorTypeInfo>() {
        @Override
        public VectorTypeInfo parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Each parse creates a new message through the stream-reading constructor. Every
            // parseFrom overload and Builder.mergeFrom end up here.
            return new VectorTypeInfo(input, extensionRegistry);
        }
    };

    public static Parser<VectorTypeInfo> parser() {
        // Returns the same PARSER instance as getParserForType.
        return PARSER;
    }

    @Override
    public Parser<VectorTypeInfo> getParserForType() {
        return PARSER;
    }

    @Override
    public VectorTypeInfo getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
