/*
 * Holds an immutable protobuf message describing an object by a type code, account and instance
 * ids and names, a path of namespace names, ids and type codes, a name, a numeric id, a version
 * and a reference type, together with the nested Builder that assembles it. Bytes come in through
 * the static parseFrom methods and PARSER, which run the stream-reading constructor tag by tag.
 * The finished fields are read through getters, compared by equals and hashCode, and written back
 * by writeTo once getSerializedSize has measured them. The Builder keeps its own copy of every
 * field, copies shared lists before changing them, and buildPartial hands its state to a new
 * message. Four fields track presence in bit flags, while the other scalar fields count as unset
 * when they hold zero or an empty string.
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
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Instances come only from the private constructors, through PARSER, the Builder or
 * DEFAULT_INSTANCE. Their fields are assigned before the instance is handed out and are not
 * changed afterwards, except that the text getters may swap a field between its String and
 * ByteString forms.
 */
public final class ObjectIdentifier extends
        GeneratedMessageV3 implements
        ObjectIdentifierOrBuilder {
    private static final long serialVersionUID = 0L;
    /**
     * Presence bits of the message: 0x01 marks accountId, 0x02 accountName, 0x04 instanceName and
     * 0x08 referenceType. The Builder numbers its bits differently, so buildPartial translates
     * them when it copies.
     */
    private int bitField0_;
    /**
     * Used by buildPartial, which copies the field values in after this returns; the base
     * constructor takes the builder's unknown fields.
     */
    private ObjectIdentifier(GeneratedMessageV3.Builder<?> builder) {
        super(builder);
    }
    /**
     * Puts every field in its default state: zero enum numbers, empty strings and shared empty
     * lists. The long fields not listed here keep Java's default of zero. DEFAULT_INSTANCE and the
     * parsing constructor both start from this state.
     */
    private ObjectIdentifier() {
        type_ = 0;
        accountName_ = "";
        instanceName_ = "";
        namespace_ = LazyStringArrayList.EMPTY;
        namespaceId_ = emptyLongList();
        namespaceType_ = Collections.emptyList();
        name_ = "";
        version_ = "";
        referenceType_ = 0;
    }

    /**
     * Lets the protobuf runtime create a blank instance without calling the private constructor
     * directly.
     */
    @java.lang.Override
    protected java.lang.Object newInstance(
            UnusedPrivateParameter unused) {
        return new ObjectIdentifier();
    }

    /**
     * Holds fields whose tags this class does not recognize; the parser keeps them so that writeTo
     * can emit them again unchanged.
     */
    @java.lang.Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Reads one message until readTag returns 0 or an end-group tag stops it. Each tag is the
     * field number shifted left three bits and or-ed with the wire type, so a case label picks
     * both the field and its encoding. For example 26 is 3<<3|2, field 3 as length-delimited
     * bytes, and 82 is 10<<3|2, the packed form of field 10.
     */
    private ObjectIdentifier(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        // A null registry is refused before any byte is read.
        if (extensionRegistry == null) {
            throw new java.lang.NullPointerException();
        }
        // Bits 0x08, 0x10 and 0x20 here mark that namespace_, namespaceId_ and namespaceType_ now
        // hold a private mutable list that the finally block must freeze. They are unrelated to
        // the presence bits in bitField0_.
        int mutable_bitField0_ = 0;
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // readTag yields 0 at the end of input or at a limit pushed by an enclosing
                // reader, and either one ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // Field 1 as a varint. The raw number is stored as read, even when ObjectType
                    // has no constant for it, so getType may report UNRECOGNIZED while
                    // getTypeValue keeps the number.
                    case 8: {
                        int rawValue = input.readEnum();

                        type_ = rawValue;
                        break;
                    }
                    // Field 2 as a varint, with no presence bit, so a zero read here cannot be
                    // told apart from an absent field.
                    case 16: {

                        instanceId_ = input.readInt64();
                        break;
                    }
                    // Field 3 carries one string per tag, and each occurrence appends. The first
                    // one swaps the shared empty list for a new list, and later ones reuse that
                    // list.
                    case 26: {
                        // Bytes that are not valid UTF-8 make this read throw
                        // InvalidProtocolBufferException.
                        java.lang.String s = input.readStringRequireUtf8();
                        if (!((mutable_bitField0_ & 0x00000008) != 0)) {
                            namespace_ = new LazyStringArrayList();
                            mutable_bitField0_ |= 0x00000008;
                        }
                        namespace_.add(s);
                        break;
                    }
                    // Field 4; if it occurs again, the later value overwrites the earlier one, so
                    // the last occurrence wins.
                    case 34: {
                        java.lang.String s = input.readStringRequireUtf8();

                        name_ = s;
                        break;
                    }
                    // Field 5 also sets presence bit 0x04, so even an empty string read here
                    // counts as present.
                    case 42: {
                        java.lang.String s = input.readStringRequireUtf8();
                        bitField0_ |= 0x00000004;
                        instanceName_ = s;
                        break;
                    }
                    // Field 6 with presence bit 0x01; a zero sent on the wire stays present and is
                    // written out again by writeTo.
                    case 48: {
                        bitField0_ |= 0x00000001;
                        accountId_ = input.readInt64();
                        break;
                    }
                    // Field 7 with presence bit 0x02, the same as instanceName.
                    case 58: {
                        java.lang.String s = input.readStringRequireUtf8();
                        bitField0_ |= 0x00000002;
                        accountName_ = s;
                        break;
                    }
                    // Field 9 as a varint, with no presence bit.
                    case 72: {

                        id_ = input.readInt64();
                        break;
                    }
                    // Field 10 in unpacked form: one varint per tag, appended to the list.
                    case 80: {
                        if (!((mutable_bitField0_ & 0x00000010) != 0)) {
                            namespaceId_ = newLongList();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        namespaceId_.addLong(input.readInt64());
                        break;
                    }
                    // Field 10 in packed form: a length, then varints back to back. pushLimit
                    // confines the reads to that length so the loop stops at the end of the run,
                    // and popLimit restores the outer limit. A zero length leaves the list
                    // untouched. Packed and unpacked runs may both occur, and both append to the
                    // same list.
                    case 82: {
                        int length = input.readRawVarint32();
                        int limit = input.pushLimit(length);
                        if (!((mutable_bitField0_ & 0x00000010) != 0) && input.getBytesUntilLimit() > 0) {
                            namespaceId_ = newLongList();
                            mutable_bitField0_ |= 0x00000010;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            namespaceId_.addLong(input.readInt64());
                        }
                        input.popLimit(limit);
                        break;
                    }
                    // Field 11; as with name, the last occurrence wins.
                    case 90: {
                        java.lang.String s = input.readStringRequireUtf8();

                        version_ = s;
                        break;
                    }
                    // Field 12 in unpacked form; the raw enum number is kept even when ObjectType
                    // has no constant for it.
                    case 96: {
                        int rawValue = input.readEnum();
                        if (!((mutable_bitField0_ & 0x00000020) != 0)) {
                            namespaceType_ = new ArrayList<java.lang.Integer>();
                            mutable_bitField0_ |= 0x00000020;
                        }
                        namespaceType_.add(rawValue);
                        break;
                    }
                    // Field 12 in packed form. The list is allocated inside the loop, so an empty
                    // run allocates nothing.
                    case 98: {
                        int length = input.readRawVarint32();
                        int oldLimit = input.pushLimit(length);
                        while(input.getBytesUntilLimit() > 0) {
                            int rawValue = input.readEnum();
                            if (!((mutable_bitField0_ & 0x00000020) != 0)) {
                                namespaceType_ = new ArrayList<java.lang.Integer>();
                                mutable_bitField0_ |= 0x00000020;
                            }
                            namespaceType_.add(rawValue);
                        }
                        input.popLimit(oldLimit);
                        break;
                    }
                    // Field 13 also sets presence bit 0x08, so an ObjectType number of 0 read here
                    // still counts as present.
                    case 104: {
                        int rawValue = input.readEnum();
                        bitField0_ |= 0x00000008;
                        referenceType_ = rawValue;
                        break;
                    }
                    // Any other tag goes to the unknown field set, including a known field number
                    // that arrives with an unexpected wire type. parseUnknownField returns false
                    // for an end-group tag, and that ends this message.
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
            // Attaches the partly filled message, so a caller such as Builder.mergeFrom can keep
            // what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other read errors from the underlying stream are wrapped in the same way and carry
            // the partial message too.
            throw new InvalidProtocolBufferException(
                    e).setUnfinishedMessage(this);
        } finally {
            // Runs on success and failure alike, so even an unfinished message has frozen lists
            // and its unknown fields. Lists that parsing never replaced are still the shared empty
            // defaults and need no freezing.
            if (((mutable_bitField0_ & 0x00000008) != 0)) {
                namespace_ = namespace_.getUnmodifiableView();
            }
            if (((mutable_bitField0_ & 0x00000010) != 0)) {
                namespaceId_.makeImmutable();
            }
            if (((mutable_bitField0_ & 0x00000020) != 0)) {
                namespaceType_ = Collections.unmodifiableList(namespaceType_);
            }
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * Returns the descriptor held by the outer class; it serves reflection and is also mixed into
     * hashCode.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return cz.calvadex.ObjectIdentifierOuterClass.internal_static_cz_calvadex_ObjectIdentifier_descriptor;
    }

    /**
     * Returns the reflection table that maps descriptor fields to the accessors of this class and
     * of Builder; it is initialized on first use.
     */
    @java.lang.Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return cz.calvadex.ObjectIdentifierOuterClass.internal_static_cz_calvadex_ObjectIdentifier_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        cz.calvadex.ObjectIdentifier.class, cz.calvadex.ObjectIdentifier.Builder.class);
    }

    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Raw enum number for field 1. The value 0 is the default and is never written.
     */
    private int type_;
    public int getTypeValue() {
        return type_;
    }
    /**
     * Maps the raw number through ObjectType.valueOf. A number with no constant gives null there
     * and UNRECOGNIZED here, for example a number stored with setTypeValue.
     */
    public cz.calvadex.ObjectType getType() {
        cz.calvadex.ObjectType result = cz.calvadex.ObjectType.valueOf(type_);
        return result == null ? cz.calvadex.ObjectType.UNRECOGNIZED : result;
    }
    public static final int ACCOUNT_ID_FIELD_NUMBER = 6;
    private long accountId_;
    /**
     * True only when field 6 was read or set, even if its value is 0.
     */
    public boolean hasAccountId() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    public long getAccountId() {
        return accountId_;
    }
    public static final int ACCOUNT_NAME_FIELD_NUMBER = 7;
    /**
     * Holds either a String or a UTF-8 ByteString; the getters convert on demand and cache the
     * converted form. It is volatile so that the cached reference one getter writes is visible to
     * other threads.
     */
    private volatile java.lang.Object accountName_;
    public boolean hasAccountName() {
        return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * Decodes once and stores the String, so later calls return it without decoding.
     */
    public java.lang.String getAccountName() {
        java.lang.Object ref = accountName_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            accountName_ = s;
            return s;
        }
    }
    /**
     * Encodes the String to UTF-8 once and stores the ByteString. The next getAccountName call
     * then decodes it again, so alternating calls convert every time.
     */
    public ByteString
    getAccountNameBytes() {
        java.lang.Object ref = accountName_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            accountName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int INSTANCE_ID_FIELD_NUMBER = 2;
    private long instanceId_;
    public long getInstanceId() {
        return instanceId_;
    }
    public static final int INSTANCE_NAME_FIELD_NUMBER = 5;
    /**
     * Uses the same String-or-ByteString caching as accountName_, with presence bit 0x04.
     */
    private volatile java.lang.Object instanceName_;
    public boolean hasInstanceName() {
        return ((bitField0_ & 0x00000004) != 0);
    }
    public java.lang.String getInstanceName() {
        java.lang.Object ref = instanceName_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            instanceName_ = s;
            return s;
        }
    }
    public ByteString
    getInstanceNameBytes() {
        java.lang.Object ref = instanceName_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            instanceName_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int NAMESPACE_FIELD_NUMBER = 3;
    /**
     * Never changed after construction: it is either LazyStringArrayList.EMPTY or an unmodifiable
     * view made by the parser or buildPartial, so getNamespaceList returns it without copying.
     */
    private LazyStringList namespace_;
    public ProtocolStringList
    getNamespaceList() {
        return namespace_;
    }
    public int getNamespaceCount() {
        return namespace_.size();
    }
    public java.lang.String getNamespace(int index) {
        return namespace_.get(index);
    }
    public ByteString
    getNamespaceBytes(int index) {
        return namespace_.getByteString(index);
    }
    public static final int NAMESPACE_ID_FIELD_NUMBER = 10;
    /**
     * Primitive long list, frozen with makeImmutable after parsing or building.
     */
    private Internal.LongList namespaceId_;
    public List<java.lang.Long>
    getNamespaceIdList() {
        return namespaceId_;
    }
    public int getNamespaceIdCount() {
        return namespaceId_.size();
    }
    public long getNamespaceId(int index) {
        return namespaceId_.getLong(index);
    }
    /**
     * Byte length of the packed namespace ids. getSerializedSize sets it, and writeTo reads it as
     * the length prefix after tag 82; it is -1 until the first measurement.
     */
    private int namespaceIdMemoizedSerializedSize = -1;
    public static final int NAMESPACE_TYPE_FIELD_NUMBER = 12;
    /**
     * Raw enum numbers, including numbers that have no ObjectType constant.
     */
    private List<java.lang.Integer> namespaceType_;
    /**
     * Turns a raw number into an ObjectType, mapping numbers without a constant to UNRECOGNIZED.
     * The message and the Builder share this converter.
     */
    private static final Internal.ListAdapter.Converter<
            java.lang.Integer, cz.calvadex.ObjectType> namespaceType_converter_ =
            new Internal.ListAdapter.Converter<
                    java.lang.Integer, cz.calvadex.ObjectType>() {
                public cz.calvadex.ObjectType convert(java.lang.Integer from) {
                    cz.calvadex.ObjectType result = cz.calvadex.ObjectType.valueOf(from);
                    return result == null ? cz.calvadex.ObjectType.UNRECOGNIZED : result;
                }
            };

    /**
     * Builds a new adapter on every call; the adapter reads the raw list and converts each element
     * when it is fetched.
     */
    public List<cz.calvadex.ObjectType> getNamespaceTypeList() {
        return new Internal.ListAdapter<
                java.lang.Integer, cz.calvadex.ObjectType>(namespaceType_, namespaceType_converter_);
    }

    public int getNamespaceTypeCount() {
        return namespaceType_.size();
    }
    public cz.calvadex.ObjectType getNamespaceType(int index) {
        return namespaceType_converter_.convert(namespaceType_.get(index));
    }

    /**
     * The raw numbers, without any mapping to UNRECOGNIZED.
     */
    public List<java.lang.Integer>
    getNamespaceTypeValueList() {
        return namespaceType_;
    }

    public int getNamespaceTypeValue(int index) {
        return namespaceType_.get(index);
    }
    /**
     * Byte length of the packed type numbers. getSerializedSize sets it, and writeTo writes it
     * after tag 98.
     */
    private int namespaceTypeMemoizedSerializedSize;
    public static final int NAME_FIELD_NUMBER = 4;
    /**
     * Has no presence bit: the empty string means unset, and it is neither written nor merged.
     */
    private volatile java.lang.Object name_;
    public java.lang.String getName() {
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            name_ = s;
            return s;
        }
    }
    public ByteString
    getNameBytes() {
        java.lang.Object ref = name_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            name_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int ID_FIELD_NUMBER = 9;
    /**
     * Has no presence bit: 0 means unset, and it is neither written nor merged.
     */
    private long id_;
    public long getId() {
        return id_;
    }
    public static final int VERSION_FIELD_NUMBER = 11;
    /**
     * Has the same String-or-ByteString caching as name_, and likewise treats the empty string as
     * unset.
     */
    private volatile java.lang.Object version_;
    public java.lang.String getVersion() {
        java.lang.Object ref = version_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            ByteString bs =
                    (ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            version_ = s;
            return s;
        }
    }
    public ByteString
    getVersionBytes() {
        java.lang.Object ref = version_;
        if (ref instanceof java.lang.String) {
            ByteString b =
                    ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            version_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }
    public static final int REFERENCE_TYPE_FIELD_NUMBER = 13;
    /**
     * Presence is tracked by bit 0x08, so ObjectType number 0 can be present and is then written.
     */
    private int referenceType_;
    public boolean hasReferenceType() {
        return ((bitField0_ & 0x00000008) != 0);
    }
    public int getReferenceTypeValue() {
        return referenceType_;
    }
    public cz.calvadex.ObjectType getReferenceType() {
        cz.calvadex.ObjectType result = cz.calvadex.ObjectType.valueOf(referenceType_);
        return result == null ? cz.calvadex.ObjectType.UNRECOGNIZED : result;
    }

    /**
     * Caches the result of isInitialized: -1 means not yet checked, 0 false and 1 true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * With no required fields there is nothing to test, so the first call stores 1 and every call
     * returns true.
     */
    @java.lang.Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes the fields in field-number order, then the unknown fields. getSerializedSize has to
     * run first because each packed list needs its byte length before its elements, and that call
     * stores the lengths in the two memoized size fields.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        getSerializedSize();
        // Type and the other fields without presence bits are skipped when they hold their default
        // of 0 or an empty string.
        if (type_ != cz.calvadex.ObjectType.UNKNOWN.getNumber()) {
            output.writeEnum(1, type_);
        }
        if (instanceId_ != 0L) {
            output.writeInt64(2, instanceId_);
        }
        for (int i = 0; i < namespace_.size(); i++) {
            // getRaw hands over the stored String or ByteString without converting it.
            GeneratedMessageV3.writeString(output, 3, namespace_.getRaw(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            GeneratedMessageV3.writeString(output, 4, name_);
        }
        if (((bitField0_ & 0x00000004) != 0)) {
            GeneratedMessageV3.writeString(output, 5, instanceName_);
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            output.writeInt64(6, accountId_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            GeneratedMessageV3.writeString(output, 7, accountName_);
        }
        if (id_ != 0L) {
            output.writeInt64(9, id_);
        }
        // Packed field 10 is written as tag 82, then the byte length measured earlier, then each
        // value without its own tag. An empty list writes neither the tag nor, in the loop below,
        // any value.
        if (getNamespaceIdList().size() > 0) {
            output.writeUInt32NoTag(82);
            output.writeUInt32NoTag(namespaceIdMemoizedSerializedSize);
        }
        for (int i = 0; i < namespaceId_.size(); i++) {
            output.writeInt64NoTag(namespaceId_.getLong(i));
        }
        if (!GeneratedMessageV3.isStringEmpty(version_)) {
            GeneratedMessageV3.writeString(output, 11, version_);
        }
        // Packed field 12 is written as tag 98 followed by its measured length. Each raw number is
        // then written as an enum varint, unknown numbers included.
        if (getNamespaceTypeList().size() > 0) {
            output.writeUInt32NoTag(98);
            output.writeUInt32NoTag(namespaceTypeMemoizedSerializedSize);
        }
        for (int i = 0; i < namespaceType_.size(); i++) {
            output.writeEnumNoTag(namespaceType_.get(i));
        }
        if (((bitField0_ & 0x00000008) != 0)) {
            output.writeEnum(13, referenceType_);
        }
        unknownFields.writeTo(output);
    }

    /**
     * Caches the result in memoizedSize. The message does not change, so the first result holds
     * for every later call, and so do the two packed lengths stored along the way.
     */
    @java.lang.Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (type_ != cz.calvadex.ObjectType.UNKNOWN.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(1, type_);
        }
        if (instanceId_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(2, instanceId_);
        }
        {
            // Each namespace string costs its length varint plus its bytes, plus one tag byte
            // because tag 26 fits in one byte. For ["a", "bc"] that is (1+1) + (1+2) = 5 data
            // bytes plus 2 tag bytes, 7 in all.
            int dataSize = 0;
            for (int i = 0; i < namespace_.size(); i++) {
                dataSize += computeStringSizeNoTag(namespace_.getRaw(i));
            }
            size += dataSize;
            size += 1 * getNamespaceList().size();
        }
        if (!GeneratedMessageV3.isStringEmpty(name_)) {
            size += GeneratedMessageV3.computeStringSize(4, name_);
        }
        if (((bitField0_ & 0x00000004) != 0)) {
            size += GeneratedMessageV3.computeStringSize(5, instanceName_);
        }
        if (((bitField0_ & 0x00000001) != 0)) {
            size += CodedOutputStream
                    .computeInt64Size(6, accountId_);
        }
        if (((bitField0_ & 0x00000002) != 0)) {
            size += GeneratedMessageV3.computeStringSize(7, accountName_);
        }
        if (id_ != 0L) {
            size += CodedOutputStream
                    .computeInt64Size(9, id_);
        }
        {
            // Packed ids add the varint size of each value, plus one tag byte and the length
            // varint when the list is not empty. For ids 1 and 300: 1 + 2 = 3 data bytes, plus the
            // tag and a one-byte length, makes 5, and 3 is kept for writeTo. A negative id takes
            // 10 bytes.
            int dataSize = 0;
            for (int i = 0; i < namespaceId_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeInt64SizeNoTag(namespaceId_.getLong(i));
            }
            size += dataSize;
            if (!getNamespaceIdList().isEmpty()) {
                size += 1;
                size += CodedOutputStream
                        .computeInt32SizeNoTag(dataSize);
            }
            namespaceIdMemoizedSerializedSize = dataSize;
        }
        if (!GeneratedMessageV3.isStringEmpty(version_)) {
            size += GeneratedMessageV3.computeStringSize(11, version_);
        }
        {
            // Packed type numbers are measured the same way. The length prefix is sized as an
            // unsigned varint, matching writeUInt32NoTag in writeTo.
            int dataSize = 0;
            for (int i = 0; i < namespaceType_.size(); i++) {
                dataSize += CodedOutputStream
                        .computeEnumSizeNoTag(namespaceType_.get(i));
            }
            size += dataSize;
            if (!getNamespaceTypeList().isEmpty()) {
                size += 1;
                size += CodedOutputStream
                        .computeUInt32SizeNoTag(dataSize);
            }
            namespaceTypeMemoizedSerializedSize = dataSize;
        }
        if (((bitField0_ & 0x00000008) != 0)) {
            size += CodedOutputStream
                    .computeEnumSize(13, referenceType_);
        }
        // Unknown fields count toward the size because writeTo emits them last.
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Two messages are equal when their types match and every field matches under its own rule.
     * Presence-tracked fields must agree on presence and, when present, on value; the other fields
     * compare by value, and the unknown fields must also match. A non-ObjectIdentifier goes to the
     * descriptor-based comparison in the base class.
     */
    @java.lang.Override
    public boolean equals(final java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof cz.calvadex.ObjectIdentifier)) {
            return super.equals(obj);
        }
        cz.calvadex.ObjectIdentifier other = (cz.calvadex.ObjectIdentifier) obj;

        // Compares raw numbers, so two different unrecognized numbers count as different even
        // though both read as UNRECOGNIZED.
        if (type_ != other.type_) return false;
        if (hasAccountId() != other.hasAccountId()) return false;
        if (hasAccountId()) {
            if (getAccountId()
                    != other.getAccountId()) return false;
        }
        if (hasAccountName() != other.hasAccountName()) return false;
        if (hasAccountName()) {
            if (!getAccountName()
                    .equals(other.getAccountName())) return false;
        }
        if (getInstanceId()
                != other.getInstanceId()) return false;
        if (hasInstanceName() != other.hasInstanceName()) return false;
        if (hasInstanceName()) {
            if (!getInstanceName()
                    .equals(other.getInstanceName())) return false;
        }
        if (!getNamespaceList()
                .equals(other.getNamespaceList())) return false;
        if (!getNamespaceIdList()
                .equals(other.getNamespaceIdList())) return false;
        // Compares the raw lists directly rather than the converted ObjectType views.
        if (!namespaceType_.equals(other.namespaceType_)) return false;
        if (!getName()
                .equals(other.getName())) return false;
        if (getId()
                != other.getId()) return false;
        if (!getVersion()
                .equals(other.getVersion())) return false;
        if (hasReferenceType() != other.hasReferenceType()) return false;
        if (hasReferenceType()) {
            if (referenceType_ != other.referenceType_) return false;
        }
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * Mixes each field's number and value in with the multipliers 37 and 53, over the same fields
     * equals compares, so equal messages hash alike. Absent presence-tracked fields and empty
     * lists are skipped. The result is cached in memoizedHashCode, where 0 means not yet computed.
     */
    @java.lang.Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TYPE_FIELD_NUMBER;
        hash = (53 * hash) + type_;
        if (hasAccountId()) {
            hash = (37 * hash) + ACCOUNT_ID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getAccountId());
        }
        if (hasAccountName()) {
            hash = (37 * hash) + ACCOUNT_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getAccountName().hashCode();
        }
        hash = (37 * hash) + INSTANCE_ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getInstanceId());
        if (hasInstanceName()) {
            hash = (37 * hash) + INSTANCE_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getInstanceName().hashCode();
        }
        if (getNamespaceCount() > 0) {
            hash = (37 * hash) + NAMESPACE_FIELD_NUMBER;
            hash = (53 * hash) + getNamespaceList().hashCode();
        }
        if (getNamespaceIdCount() > 0) {
            hash = (37 * hash) + NAMESPACE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getNamespaceIdList().hashCode();
        }
        if (getNamespaceTypeCount() > 0) {
            hash = (37 * hash) + NAMESPACE_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + namespaceType_.hashCode();
        }
        hash = (37 * hash) + NAME_FIELD_NUMBER;
        hash = (53 * hash) + getName().hashCode();
        hash = (37 * hash) + ID_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                getId());
        hash = (37 * hash) + VERSION_FIELD_NUMBER;
        hash = (53 * hash) + getVersion().hashCode();
        if (hasReferenceType()) {
            hash = (37 * hash) + REFERENCE_TYPE_FIELD_NUMBER;
            hash = (53 * hash) + referenceType_;
        }
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Each parseFrom overload reads through PARSER. The overloads that take bytes, buffers or
     * ByteStrings report malformed data as InvalidProtocolBufferException.
     */
    public static cz.calvadex.ObjectIdentifier parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * The stream variants pass IOException from the stream through unwrapped, alongside errors
     * caused by malformed data.
     */
    public static cz.calvadex.ObjectIdentifier parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes as one message, so several
     * messages can be read in turn from one stream.
     */
    public static cz.calvadex.ObjectIdentifier parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input);
    }
    public static cz.calvadex.ObjectIdentifier parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads until the end of input or the stream's current limit, so the caller controls how much
     * belongs to this message.
     */
    public static cz.calvadex.ObjectIdentifier parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input);
    }
    public static cz.calvadex.ObjectIdentifier parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3
                .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @java.lang.Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, whose toBuilder returns a fresh, empty Builder.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Copies the prototype's set fields into a fresh Builder through mergeFrom.
     */
    public static Builder newBuilder(cz.calvadex.ObjectIdentifier prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Skips the merge for the default instance, since it has nothing to copy.
     */
    @java.lang.Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Creates a Builder tied to a parent builder, which is told about changes through onChanged.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }

    /**
     * Mutable counterpart of the message that holds its own copy of every field. Every setter,
     * adder and clearer calls onChanged, and buildPartial turns the current state into a new
     * message.
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            cz.calvadex.ObjectIdentifierOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            return cz.calvadex.ObjectIdentifierOuterClass.internal_static_cz_calvadex_ObjectIdentifier_descriptor;
        }

        @java.lang.Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return cz.calvadex.ObjectIdentifierOuterClass.internal_static_cz_calvadex_ObjectIdentifier_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            cz.calvadex.ObjectIdentifier.class, cz.calvadex.ObjectIdentifier.Builder.class);
        }

        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        /**
         * Restores every field and bit to the empty state. The lists go back to shared empty
         * instances with their ownership bits cleared, so the next add copies first.
         */
        @java.lang.Override
        public Builder clear() {
            super.clear();
            type_ = 0;

            accountId_ = 0L;
            bitField0_ = (bitField0_ & ~0x00000001);
            accountName_ = "";
            bitField0_ = (bitField0_ & ~0x00000002);
            instanceId_ = 0L;

            instanceName_ = "";
            bitField0_ = (bitField0_ & ~0x00000004);
            namespace_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000008);
            namespaceId_ = emptyLongList();
            bitField0_ = (bitField0_ & ~0x00000010);
            namespaceType_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000020);
            name_ = "";

            id_ = 0L;

            version_ = "";

            referenceType_ = 0;
            bitField0_ = (bitField0_ & ~0x00000040);
            return this;
        }

        @java.lang.Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return cz.calvadex.ObjectIdentifierOuterClass.internal_static_cz_calvadex_ObjectIdentifier_descriptor;
        }

        @java.lang.Override
        public cz.calvadex.ObjectIdentifier getDefaultInstanceForType() {
            return cz.calvadex.ObjectIdentifier.getDefaultInstance();
        }

        /**
         * isInitialized is always true for this message, so build returns what buildPartial
         * returns.
         */
        @java.lang.Override
        public cz.calvadex.ObjectIdentifier build() {
            cz.calvadex.ObjectIdentifier result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies each field into a new message and translates the presence bits. Owned lists are
         * frozen and their ownership bits cleared, so the message and the Builder share each
         * frozen list, and the Builder's next change makes a new copy instead of altering the
         * built message.
         */
        @java.lang.Override
        public cz.calvadex.ObjectIdentifier buildPartial() {
            cz.calvadex.ObjectIdentifier result = new cz.calvadex.ObjectIdentifier(this);
            // from_bitField0_ is a snapshot of the Builder's bits, and to_bitField0_ collects the
            // message's bits at their own positions.
            int from_bitField0_ = bitField0_;
            int to_bitField0_ = 0;
            result.type_ = type_;
            if (((from_bitField0_ & 0x00000001) != 0)) {
                result.accountId_ = accountId_;
                to_bitField0_ |= 0x00000001;
            }
            if (((from_bitField0_ & 0x00000002) != 0)) {
                to_bitField0_ |= 0x00000002;
            }
            // Copied even when unset; presence travels only through the translated bit, and the
            // value is copied in whichever String or ByteString form it holds.
            result.accountName_ = accountName_;
            result.instanceId_ = instanceId_;
            if (((from_bitField0_ & 0x00000004) != 0)) {
                to_bitField0_ |= 0x00000004;
            }
            result.instanceName_ = instanceName_;
            // Reads bitField0_ itself rather than the snapshot, because this step clears the
            // ownership bit as it freezes the list.
            if (((bitField0_ & 0x00000008) != 0)) {
                namespace_ = namespace_.getUnmodifiableView();
                bitField0_ = (bitField0_ & ~0x00000008);
            }
            result.namespace_ = namespace_;
            if (((bitField0_ & 0x00000010) != 0)) {
                namespaceId_.makeImmutable();
                bitField0_ = (bitField0_ & ~0x00000010);
            }
            result.namespaceId_ = namespaceId_;
            if (((bitField0_ & 0x00000020) != 0)) {
                namespaceType_ = Collections.unmodifiableList(namespaceType_);
                bitField0_ = (bitField0_ & ~0x00000020);
            }
            result.namespaceType_ = namespaceType_;
            result.name_ = name_;
            result.id_ = id_;
            result.version_ = version_;
            // the builder tracks reference type in bit 0x40, the message in bit 0x08
            if (((from_bitField0_ & 0x00000040) != 0)) {
                to_bitField0_ |= 0x00000008;
            }
            result.referenceType_ = referenceType_;
            result.bitField0_ = to_bitField0_;
            onBuilt();
            return result;
        }

        @java.lang.Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * The reflection-based setters defer to the base Builder, which resolves the field through
         * the accessor table.
         */
        @java.lang.Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                java.lang.Object value) {
            return super.setField(field, value);
        }
        @java.lang.Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @java.lang.Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @java.lang.Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, java.lang.Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @java.lang.Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                java.lang.Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * A message of the same type goes to the typed merge below; any other message is merged
         * field by field by descriptor in the base class.
         */
        @java.lang.Override
        public Builder mergeFrom(Message other) {
            if (other instanceof cz.calvadex.ObjectIdentifier) {
                return mergeFrom((cz.calvadex.ObjectIdentifier)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Overlays other onto this Builder. Scalar fields without presence bits overwrite only
         * when other's value is not 0 or empty, presence-tracked fields overwrite when other has
         * them, and lists append. For example, merging id 0 into a Builder holding id 5 keeps 5,
         * while an accountId of 0 that other marks present sets it to 0.
         */
        public Builder mergeFrom(cz.calvadex.ObjectIdentifier other) {
            // The default instance contributes nothing, so the merge returns at once.
            if (other == cz.calvadex.ObjectIdentifier.getDefaultInstance()) return this;
            // As a result, ObjectType number 0 in other never overwrites a type already set here.
            if (other.type_ != 0) {
                setTypeValue(other.getTypeValue());
            }
            if (other.hasAccountId()) {
                setAccountId(other.getAccountId());
            }
            if (other.hasAccountName()) {
                // Copies the stored form directly, with no conversion through String.
                bitField0_ |= 0x00000002;
                accountName_ = other.accountName_;
                onChanged();
            }
            if (other.getInstanceId() != 0L) {
                setInstanceId(other.getInstanceId());
            }
            if (other.hasInstanceName()) {
                bitField0_ |= 0x00000004;
                instanceName_ = other.instanceName_;
                onChanged();
            }
            // When this list is empty it adopts other's immutable list without copying and marks
            // it as not owned, so a later add copies first. Otherwise it makes its own list
            // writable and appends other's elements.
            if (!other.namespace_.isEmpty()) {
                if (namespace_.isEmpty()) {
                    namespace_ = other.namespace_;
                    bitField0_ = (bitField0_ & ~0x00000008);
                } else {
                    ensureNamespaceIsMutable();
                    namespace_.addAll(other.namespace_);
                }
                onChanged();
            }
            if (!other.namespaceId_.isEmpty()) {
                if (namespaceId_.isEmpty()) {
                    namespaceId_ = other.namespaceId_;
                    bitField0_ = (bitField0_ & ~0x00000010);
                } else {
                    ensureNamespaceIdIsMutable();
                    namespaceId_.addAll(other.namespaceId_);
                }
                onChanged();
            }
            if (!other.namespaceType_.isEmpty()) {
                if (namespaceType_.isEmpty()) {
                    namespaceType_ = other.namespaceType_;
                    bitField0_ = (bitField0_ & ~0x00000020);
                } else {
                    ensureNamespaceTypeIsMutable();
                    namespaceType_.addAll(other.namespaceType_);
                }
                onChanged();
            }
            // Tests the decoded text but copies the stored form.
            if (!other.getName().isEmpty()) {
                name_ = other.name_;
                onChanged();
            }
            if (other.getId() != 0L) {
                setId(other.getId());
            }
            if (!other.getVersion().isEmpty()) {
                version_ = other.version_;
                onChanged();
            }
            if (other.hasReferenceType()) {
                setReferenceType(other.getReferenceType());
            }
            // Unknown fields from other are merged in as well.
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @java.lang.Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a whole message and merges it. If parsing fails partway, the finally block still
         * merges the unfinished message, so fields read before the error stay in this Builder, and
         * the error is then rethrown with any wrapped IOException unwrapped.
         */
        @java.lang.Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            cz.calvadex.ObjectIdentifier parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (cz.calvadex.ObjectIdentifier) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }
        /**
         * Builder bits: 0x01, 0x02 and 0x04 are the same presence flags as in the message. 0x08,
         * 0x10 and 0x20 mark that namespace_, namespaceId_ and namespaceType_ are this Builder's
         * own writable lists, and 0x40 marks referenceType as present.
         */
        private int bitField0_;

        private int type_ = 0;

        public int getTypeValue() {
            return type_;
        }

        /**
         * Accepts any int, including numbers with no ObjectType constant; getType then returns
         * UNRECOGNIZED.
         */
        public Builder setTypeValue(int value) {
            type_ = value;
            onChanged();
            return this;
        }

        public cz.calvadex.ObjectType getType() {
            cz.calvadex.ObjectType result = cz.calvadex.ObjectType.valueOf(type_);
            return result == null ? cz.calvadex.ObjectType.UNRECOGNIZED : result;
        }

        /**
         * Rejects null and stores the constant's number.
         */
        public Builder setType(cz.calvadex.ObjectType value) {
            if (value == null) {
                throw new NullPointerException();
            }

            type_ = value.getNumber();
            onChanged();
            return this;
        }

        public Builder clearType() {

            type_ = 0;
            onChanged();
            return this;
        }

        private long accountId_ ;
        public boolean hasAccountId() {
            return ((bitField0_ & 0x00000001) != 0);
        }
        public long getAccountId() {
            return accountId_;
        }
        /**
         * Marks presence, so a 0 set here is still written and merged.
         */
        public Builder setAccountId(long value) {
            bitField0_ |= 0x00000001;
            accountId_ = value;
            onChanged();
            return this;
        }
        /**
         * Clears both presence and value, so the built message leaves field 6 out.
         */
        public Builder clearAccountId() {
            bitField0_ = (bitField0_ & ~0x00000001);
            accountId_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds a String or a ByteString and is converted on demand, like the message's field.
         */
        private java.lang.Object accountName_ = "";
        public boolean hasAccountName() {
            return ((bitField0_ & 0x00000002) != 0);
        }
        public java.lang.String getAccountName() {
            java.lang.Object ref = accountName_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                accountName_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        public ByteString
        getAccountNameBytes() {
            java.lang.Object ref = accountName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                accountName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Rejects null and marks presence, so even an empty string is written.
         */
        public Builder setAccountName(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000002;
            accountName_ = value;
            onChanged();
            return this;
        }
        /**
         * Resets to the default instance's value, the empty string, and drops presence.
         */
        public Builder clearAccountName() {
            bitField0_ = (bitField0_ & ~0x00000002);
            accountName_ = getDefaultInstance().getAccountName();
            onChanged();
            return this;
        }
        /**
         * Rejects null and bytes that are not valid UTF-8 before storing them; it also marks
         * presence.
         */
        public Builder setAccountNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            bitField0_ |= 0x00000002;
            accountName_ = value;
            onChanged();
            return this;
        }

        private long instanceId_ ;
        public long getInstanceId() {
            return instanceId_;
        }
        /**
         * Has no presence bit, so setting 0 has the same effect as clearing.
         */
        public Builder setInstanceId(long value) {

            instanceId_ = value;
            onChanged();
            return this;
        }
        public Builder clearInstanceId() {

            instanceId_ = 0L;
            onChanged();
            return this;
        }

        private java.lang.Object instanceName_ = "";
        public boolean hasInstanceName() {
            return ((bitField0_ & 0x00000004) != 0);
        }
        public java.lang.String getInstanceName() {
            java.lang.Object ref = instanceName_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                instanceName_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }
        public ByteString
        getInstanceNameBytes() {
            java.lang.Object ref = instanceName_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                instanceName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * Rejects null and marks presence with bit 0x04, so even an empty string is written.
         */
        public Builder setInstanceName(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000004;
            instanceName_ = value;
            onChanged();
            return this;
        }
        public Builder clearInstanceName() {
            bitField0_ = (bitField0_ & ~0x00000004);
            instanceName_ = getDefaultInstance().getInstanceName();
            onChanged();
            return this;
        }
        /**
         * Checks UTF-8 validity before storing the ByteString and marking presence.
         */
        public Builder setInstanceNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            bitField0_ |= 0x00000004;
            instanceName_ = value;
            onChanged();
            return this;
        }
        /**
         * Starts as the shared empty list; bit 0x08 tells whether namespace_ is this Builder's own
         * writable copy.
         */
        private LazyStringList namespace_ = LazyStringArrayList.EMPTY;
        /**
         * Copies the current contents into a new list on the first change after creation, clear,
         * adoption or buildPartial, so a shared or frozen list is never altered.
         */
        private void ensureNamespaceIsMutable() {
            if (!((bitField0_ & 0x00000008) != 0)) {
                namespace_ = new LazyStringArrayList(namespace_);
                bitField0_ |= 0x00000008;
            }
        }
        /**
         * Read-only view, so callers cannot change the list without going through the ownership
         * check.
         */
        public ProtocolStringList
        getNamespaceList() {
            return namespace_.getUnmodifiableView();
        }
        public int getNamespaceCount() {
            return namespace_.size();
        }
        public java.lang.String getNamespace(int index) {
            return namespace_.get(index);
        }
        public ByteString
        getNamespaceBytes(int index) {
            return namespace_.getByteString(index);
        }
        /**
         * Rejects null. The index must fall within the current size, or the list's set throws.
         */
        public Builder setNamespace(
                int index, java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNamespaceIsMutable();
            namespace_.set(index, value);
            onChanged();
            return this;
        }
        public Builder addNamespace(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNamespaceIsMutable();
            namespace_.add(value);
            onChanged();
            return this;
        }
        /**
         * Makes the list writable, then appends every element of values.
         */
        public Builder addAllNamespace(
                java.lang.Iterable<java.lang.String> values) {
            ensureNamespaceIsMutable();
            AbstractMessageLite.Builder.addAll(
                    values, namespace_);
            onChanged();
            return this;
        }
        /**
         * Replaces the list rather than emptying it, since the list may be shared.
         */
        public Builder clearNamespace() {
            namespace_ = LazyStringArrayList.EMPTY;
            bitField0_ = (bitField0_ & ~0x00000008);
            onChanged();
            return this;
        }
        /**
         * Checks the bytes as UTF-8, then stores the ByteString itself in the list.
         */
        public Builder addNamespaceBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);
            ensureNamespaceIsMutable();
            namespace_.add(value);
            onChanged();
            return this;
        }

        /**
         * Starts as the shared empty long list; bit 0x10 tells whether it is owned and writable.
         */
        private Internal.LongList namespaceId_ = emptyLongList();
        /**
         * mutableCopy gives a writable list holding the same values, so a frozen or shared list
         * stays untouched.
         */
        private void ensureNamespaceIdIsMutable() {
            if (!((bitField0_ & 0x00000010) != 0)) {
                namespaceId_ = mutableCopy(namespaceId_);
                bitField0_ |= 0x00000010;
            }
        }
        /**
         * Wraps an owned list as read-only. A list that is not owned is already immutable, either
         * frozen or the shared empty list, and is returned as is.
         */
        public List<java.lang.Long>
        getNamespaceIdList() {
            return ((bitField0_ & 0x00000010) != 0) ?
                    Collections.unmodifiableList(namespaceId_) : namespaceId_;
        }
        public int getNamespaceIdCount() {
            return namespaceId_.size();
        }
        public long getNamespaceId(int index) {
            return namespaceId_.getLong(index);
        }
        /**
         * Makes the list writable first; the index must fall within the current size.
         */
        public Builder setNamespaceId(
                int index, long value) {
            ensureNamespaceIdIsMutable();
            namespaceId_.setLong(index, value);
            onChanged();
            return this;
        }
        public Builder addNamespaceId(long value) {
            ensureNamespaceIdIsMutable();
            namespaceId_.addLong(value);
            onChanged();
            return this;
        }
        public Builder addAllNamespaceId(
                java.lang.Iterable<? extends java.lang.Long> values) {
            ensureNamespaceIdIsMutable();
            AbstractMessageLite.Builder.addAll(
                    values, namespaceId_);
            onChanged();
            return this;
        }
        /**
         * Replaces the list with the shared empty one and drops ownership.
         */
        public Builder clearNamespaceId() {
            namespaceId_ = emptyLongList();
            bitField0_ = (bitField0_ & ~0x00000010);
            onChanged();
            return this;
        }

        /**
         * Raw enum numbers; bit 0x20 tells whether this is an owned ArrayList.
         */
        private List<java.lang.Integer> namespaceType_ = Collections.emptyList();
        /**
         * Copies into a new ArrayList on the first change after creation, clear, adoption or
         * buildPartial.
         */
        private void ensureNamespaceTypeIsMutable() {
            if (!((bitField0_ & 0x00000020) != 0)) {
                namespaceType_ = new ArrayList<java.lang.Integer>(namespaceType_);
                bitField0_ |= 0x00000020;
            }
        }
        /**
         * Returns a view over the current raw list that converts each element when it is read.
         */
        public List<cz.calvadex.ObjectType> getNamespaceTypeList() {
            return new Internal.ListAdapter<
                    java.lang.Integer, cz.calvadex.ObjectType>(namespaceType_, namespaceType_converter_);
        }
        public int getNamespaceTypeCount() {
            return namespaceType_.size();
        }
        public cz.calvadex.ObjectType getNamespaceType(int index) {
            return namespaceType_converter_.convert(namespaceType_.get(index));
        }
        /**
         * Rejects null and stores the constant's number at index.
         */
        public Builder setNamespaceType(
                int index, cz.calvadex.ObjectType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNamespaceTypeIsMutable();
            namespaceType_.set(index, value.getNumber());
            onChanged();
            return this;
        }
        public Builder addNamespaceType(cz.calvadex.ObjectType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureNamespaceTypeIsMutable();
            namespaceType_.add(value.getNumber());
            onChanged();
            return this;
        }
        /**
         * A null element stops the loop with NullPointerException, after the earlier elements have
         * been added.
         */
        public Builder addAllNamespaceType(
                java.lang.Iterable<? extends cz.calvadex.ObjectType> values) {
            ensureNamespaceTypeIsMutable();
            for (cz.calvadex.ObjectType value : values) {
                namespaceType_.add(value.getNumber());
            }
            onChanged();
            return this;
        }
        public Builder clearNamespaceType() {
            namespaceType_ = Collections.emptyList();
            bitField0_ = (bitField0_ & ~0x00000020);
            onChanged();
            return this;
        }

        /**
         * Read-only view of the raw numbers.
         */
        public List<java.lang.Integer>
        getNamespaceTypeValueList() {
            return Collections.unmodifiableList(namespaceType_);
        }

        public int getNamespaceTypeValue(int index) {
            return namespaceType_.get(index);
        }

        /**
         * Stores any int without checking it against ObjectType.
         */
        public Builder setNamespaceTypeValue(
                int index, int value) {
            ensureNamespaceTypeIsMutable();
            namespaceType_.set(index, value);
            onChanged();
            return this;
        }

        public Builder addNamespaceTypeValue(int value) {
            ensureNamespaceTypeIsMutable();
            namespaceType_.add(value);
            onChanged();
            return this;
        }

        /**
         * Unboxing a null element throws NullPointerException, and the elements added before it
         * stay.
         */
        public Builder addAllNamespaceTypeValue(
                java.lang.Iterable<java.lang.Integer> values) {
            ensureNamespaceTypeIsMutable();
            for (int value : values) {
                namespaceType_.add(value);
            }
            onChanged();
            return this;
        }

        /**
         * The empty string means unset; buildPartial copies it, and the message writes it only
         * when it is not empty.
         */
        private java.lang.Object name_ = "";

        public java.lang.String getName() {
            java.lang.Object ref = name_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                name_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getNameBytes() {
            java.lang.Object ref = name_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Rejects null; an empty string is accepted and has the same effect as clearing.
         */
        public Builder setName(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            name_ = value;
            onChanged();
            return this;
        }

        public Builder clearName() {

            name_ = getDefaultInstance().getName();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing the ByteString.
         */
        public Builder setNameBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            name_ = value;
            onChanged();
            return this;
        }

        private long id_ ;

        public long getId() {
            return id_;
        }

        /**
         * Has no presence bit, so setting 0 has the same effect as clearing.
         */
        public Builder setId(long value) {

            id_ = value;
            onChanged();
            return this;
        }

        public Builder clearId() {

            id_ = 0L;
            onChanged();
            return this;
        }

        /**
         * Holds a String or a ByteString; the empty string means unset.
         */
        private java.lang.Object version_ = "";

        public java.lang.String getVersion() {
            java.lang.Object ref = version_;
            if (!(ref instanceof java.lang.String)) {
                ByteString bs =
                        (ByteString) ref;
                java.lang.String s = bs.toStringUtf8();
                version_ = s;
                return s;
            } else {
                return (java.lang.String) ref;
            }
        }

        public ByteString
        getVersionBytes() {
            java.lang.Object ref = version_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (java.lang.String) ref);
                version_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public Builder setVersion(
                java.lang.String value) {
            if (value == null) {
                throw new NullPointerException();
            }

            version_ = value;
            onChanged();
            return this;
        }

        public Builder clearVersion() {

            version_ = getDefaultInstance().getVersion();
            onChanged();
            return this;
        }

        /**
         * Checks UTF-8 validity before storing the ByteString.
         */
        public Builder setVersionBytes(
                ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            version_ = value;
            onChanged();
            return this;
        }

        /**
         * Presence is kept in bit 0x40, which buildPartial translates to the message's 0x08.
         */
        private int referenceType_ = 0;
        public boolean hasReferenceType() {
            return ((bitField0_ & 0x00000040) != 0);
        }
        public int getReferenceTypeValue() {
            return referenceType_;
        }
        /**
         * Marks presence and accepts any int, so even 0 is then written.
         */
        public Builder setReferenceTypeValue(int value) {
            bitField0_ |= 0x00000040;
            referenceType_ = value;
            onChanged();
            return this;
        }
        public cz.calvadex.ObjectType getReferenceType() {
            cz.calvadex.ObjectType result = cz.calvadex.ObjectType.valueOf(referenceType_);
            return result == null ? cz.calvadex.ObjectType.UNRECOGNIZED : result;
        }
        /**
         * Rejects null, marks presence and stores the constant's number.
         */
        public Builder setReferenceType(cz.calvadex.ObjectType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            bitField0_ |= 0x00000040;
            referenceType_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * Drops presence and resets the number to 0.
         */
        public Builder clearReferenceType() {
            bitField0_ = (bitField0_ & ~0x00000040);
            referenceType_ = 0;
            onChanged();
            return this;
        }
        /**
         * Replaces, rather than merges, the unknown fields kept from parsing or merging.
         */
        @java.lang.Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        /**
         * Combines the given unknown fields with those already held.
         */
        @java.lang.Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }

    }

    /**
     * The all-default message, created once when the class loads. getDefaultInstance, newBuilder
     * and the clear methods that read default values all share it.
     */
    private static final cz.calvadex.ObjectIdentifier DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new cz.calvadex.ObjectIdentifier();
    }

    public static cz.calvadex.ObjectIdentifier getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Each parseFrom overload and Builder.mergeFrom read through this parser. parsePartialFrom
     * runs the reading constructor, and the AbstractParser base supplies the byte, buffer and
     * stream entry points on top of it.
     */
    private static final Parser<ObjectIdentifier>
            PARSER = new AbstractParser<ObjectIdentifier>() {
        @java.lang.Override
        public ObjectIdentifier parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new ObjectIdentifier(input, extensionRegistry);
        }
    };

    /**
     * Exposes the same parser to callers that read messages generically.
     */
    public static Parser<ObjectIdentifier> parser() {
        return PARSER;
    }

    @java.lang.Override
    public Parser<ObjectIdentifier> getParserForType() {
        return PARSER;
    }

    @java.lang.Override
    public cz.calvadex.ObjectIdentifier getDefaultInstanceForType() {
        return DEFAULT_INSTANCE;
    }

}
