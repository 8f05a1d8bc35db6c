/*
 * Maps the numeric object-type codes of the cz.calvadex.ObjectType protobuf enum to Java constants
 * and back. forNumber turns a wire number into a constant or null, and getNumber goes the other
 * way. The descriptor methods pair each constant with the enum descriptor from
 * ObjectIdentifierOuterClass by declaration position. UNRECOGNIZED covers numbers that have no
 * named constant; it has no number or descriptor of its own, so getNumber and getValueDescriptor
 * throw for it.
 */
package cz.calvadex;

/**
 * Protobuf enum {@code cz.calvadex.ObjectType}
 */
public enum ObjectType
        implements com.google.protobuf.ProtocolMessageEnum {
    /**
     * <code>UNKNOWN = 0;</code>
     */
    UNKNOWN(0),
    /**
     * <code>INSTANCE = 1;</code>
     */
    INSTANCE(1),
    /**
     * <code>NETWORK_POLICY = 2;</code>
     */
    NETWORK_POLICY(2),
    /**
     * <code>WORKSPACE = 100;</code>
     */
    WORKSPACE(100),
    /**
     * <code>SHARE = 101;</code>
     */
    SHARE(101),
    /**
     * <code>COMPUTE_POOL = 102;</code>
     */
    COMPUTE_POOL(102),
    /**
     * <code>SCHEMA = 200;</code>
     */
    SCHEMA(200),
    /**
     * <code>DATALAKE = 201;</code>
     */
    DATALAKE(201),
    /**
     * <code>USER = 202;</code>
     */
    USER(202),
    /**
     * <code>ROLE = 203;</code>
     */
    ROLE(203),
    /**
     * <code>VIRTUAL_CLUSTER = 104;</code>
     */
    VIRTUAL_CLUSTER(104),
    /**
     * <code>JOB = 205;</code>
     */
    JOB(205),
    /**
     * <code>CONNECTION = 206;</code>
     */
    CONNECTION(206),
    /**
     * <code>LOCATION = 207;</code>
     */
    LOCATION(207),
    /**
     * <code>TABLE = 300;</code>
     */
    TABLE(300),
    /**
     * <code>FUNCTION = 301;</code>
     */
    FUNCTION(301),
    /**
     * <code>VOLUME = 302;</code>
     */
    VOLUME(302),
    /**
     * <code>INTERNAL_VOLUME = 303;</code>
     */
    INTERNAL_VOLUME(303),
    /**
     * <code>SYNONYM = 304;</code>
     */
    SYNONYM(304),
    /**
     * <code>PIPE_TASK = 351;</code>
     */
    PIPE_TASK(351),
    /**
     * <code>INDEX = 400;</code>
     */
    INDEX(400),
    /**
     * <code>PARTITION = 401;</code>
     */
    PARTITION(401),
    /**
     * <code>FILE = 500;</code>
     */
    FILE(500),
    /**
     * <code>ALL = 1000;</code>
     */
    ALL(1000),
    /**
     * The -1 of UNRECOGNIZED is never exposed: forNumber(-1) returns null, and getNumber throws
     * for this constant instead of returning it.
     */
    UNRECOGNIZED(-1);
    /**
     * <code>UNKNOWN = 0;</code>
     */
    public static final int UNKNOWN_VALUE = 0;
    /**
     * <code>INSTANCE = 1;</code>
     */
    public static final int INSTANCE_VALUE = 1;
    /**
     * <code>NETWORK_POLICY = 2;</code>
     */
    public static final int NETWORK_POLICY_VALUE = 2;
    /**
     * <code>WORKSPACE = 100;</code>
     */
    public static final int WORKSPACE_VALUE = 100;
    /**
     * <code>SHARE = 101;</code>
     */
    public static final int SHARE_VALUE = 101;
    /**
     * <code>COMPUTE_POOL = 102;</code>
     */
    public static final int COMPUTE_POOL_VALUE = 102;
    /**
     * <code>SCHEMA = 200;</code>
     */
    public static final int SCHEMA_VALUE = 200;
    /**
     * <code>DATALAKE = 201;</code>
     */
    public static final int DATALAKE_VALUE = 201;
    /**
     * <code>USER = 202;</code>
     */
    public static final int USER_VALUE = 202;
    /**
     * <code>ROLE = 203;</code>
     */
    public static final int ROLE_VALUE = 203;
    /**
     * <code>VIRTUAL_CLUSTER = 104;</code>
     */
    public static final int VIRTUAL_CLUSTER_VALUE = 104;
    /**
     * <code>JOB = 205;</code>
     */
    public static final int JOB_VALUE = 205;
    /**
     * <code>CONNECTION = 206;</code>
     */
    public static final int CONNECTION_VALUE = 206;
    /**
     * <code>LOCATION = 207;</code>
     */
    public static final int LOCATION_VALUE = 207;
    /**
     * <code>TABLE = 300;</code>
     */
    public static final int TABLE_VALUE = 300;
    /**
     * <code>FUNCTION = 301;</code>
     */
    public static final int FUNCTION_VALUE = 301;
    /**
     * <code>VOLUME = 302;</code>
     */
    public static final int VOLUME_VALUE = 302;
    /**
     * <code>INTERNAL_VOLUME = 303;</code>
     */
    public static final int INTERNAL_VOLUME_VALUE = 303;
    /**
     * <code>SYNONYM = 304;</code>
     */
    public static final int SYNONYM_VALUE = 304;
    /**
     * <code>PIPE_TASK = 351;</code>
     */
    public static final int PIPE_TASK_VALUE = 351;
    /**
     * <code>INDEX = 400;</code>
     */
    public static final int INDEX_VALUE = 400;
    /**
     * <code>PARTITION = 401;</code>
     */
    public static final int PARTITION_VALUE = 401;
    /**
     * <code>FILE = 500;</code>
     */
    public static final int FILE_VALUE = 500;
    /**
     * <code>ALL = 1000;</code>
     */
    public static final int ALL_VALUE = 1000;


    /**
     * Returns the number passed to the constant's constructor, e.g. 104 for VIRTUAL_CLUSTER;
     * UNRECOGNIZED has no wire number, so asking for it raises IllegalArgumentException.
     */
    public final int getNumber() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalArgumentException(
                    "Can't get the number of an unknown enum value.");
        }
        return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @java.lang.Deprecated
    public static ObjectType valueOf(int value) {
        // Gives the same result as forNumber, including null for numbers without a constant.
        return forNumber(value);
    }

    /**
     * Looks a wire number up in a switch. Any number not listed, for example 103 or -1, yields
     * null rather than UNRECOGNIZED, so callers must handle null themselves. A new constant needs
     * a case here as well as an entry in the constant list.
     */
    public static ObjectType forNumber(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return INSTANCE;
            case 2:
                return NETWORK_POLICY;
            case 100:
                return WORKSPACE;
            case 101:
                return SHARE;
            case 102:
                return COMPUTE_POOL;
            case 200:
                return SCHEMA;
            case 201:
                return DATALAKE;
            case 202:
                return USER;
            case 203:
                return ROLE;
            case 104:
                return VIRTUAL_CLUSTER;
            case 205:
                return JOB;
            case 206:
                return CONNECTION;
            case 207:
                return LOCATION;
            case 300:
                return TABLE;
            case 301:
                return FUNCTION;
            case 302:
                return VOLUME;
            case 303:
                return INTERNAL_VOLUME;
            case 304:
                return SYNONYM;
            case 351:
                return PIPE_TASK;
            case 400:
                return INDEX;
            case 401:
                return PARTITION;
            case 500:
                return FILE;
            case 1000:
                return ALL;
            default:
                return null;
        }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ObjectType>
    internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Shared lookup handed to protobuf internals; it forwards to forNumber, so it also returns
     * null for numbers without a constant.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
            ObjectType> internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<ObjectType>() {
                public ObjectType findValueByNumber(int number) {
                    return ObjectType.forNumber(number);
                }
            };

    public final com.google.protobuf.Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        if (this == UNRECOGNIZED) {
            throw new java.lang.IllegalStateException(
                    "Can't get the descriptor of an unrecognized enum value.");
        }
        // The descriptor's values are indexed by ordinal(), so the declaration order of the
        // constants must match the order of values in the enum descriptor; moving a constant would
        // pair it with another constant's descriptor.
        return getDescriptor().getValues().get(ordinal());
    }

    public final com.google.protobuf.Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final com.google.protobuf.Descriptors.EnumDescriptor
    getDescriptor() {
        // Takes the first enum type registered in the ObjectIdentifierOuterClass file descriptor.
        return cz.calvadex.ObjectIdentifierOuterClass.getDescriptor().getEnumTypes()
                .get(0);
    }

    /**
     * Cached once because values() builds a new array on every call; valueOf indexes it by
     * descriptor index.
     */
    private static final ObjectType[] VALUES = values();

    public static ObjectType valueOf(
            com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects descriptors from another enum, so the index lookup below cannot return an
        // unrelated constant.
        if (desc.getType() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        // An index of -1 maps to UNRECOGNIZED; any other index is used as an ordinal into VALUES,
        // relying on the same order that getValueDescriptor relies on.
        if (desc.getIndex() == -1) {
            return UNRECOGNIZED;
        }
        return VALUES[desc.getIndex()];
    }

    /**
     * Wire number fixed per constant at construction and read only through getNumber.
     */
    private final int value;

    private ObjectType(int value) {
        this.value = value;
    }

    // @@protoc_insertion_point(enum_scope:cz.calvadex.ObjectType)
}
