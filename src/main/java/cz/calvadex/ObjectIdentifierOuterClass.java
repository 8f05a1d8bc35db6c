package cz.calvadex;

import cz.elritec.com.google.protobuf.Descriptors;
import cz.elritec.com.google.protobuf.ExtensionRegistry;
import cz.elritec.com.google.protobuf.ExtensionRegistryLite;
import cz.elritec.com.google.protobuf.GeneratedMessageV3;

public final class ObjectIdentifierOuterClass {
    static final Descriptors.Descriptor internal_static_cz_calvadex_ObjectState_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_cz_calvadex_ObjectState_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_cz_calvadex_ObjectIdentifier_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_cz_calvadex_ObjectIdentifier_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_cz_calvadex_ObjectIdentifierList_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_cz_calvadex_ObjectIdentifierList_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_cz_calvadex_ObjectModificationEvent_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_cz_calvadex_ObjectModificationEvent_fieldAccessorTable;
    static final Descriptors.Descriptor internal_static_cz_calvadex_ObjectModificationEventList_descriptor;
    static final GeneratedMessageV3.FieldAccessorTable internal_static_cz_calvadex_ObjectModificationEventList_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        final String[] descriptorData = {
                "\n\u0017object_identifier.proto\u0012\bcz.proto\":\n\u000bObjectState"
                        + "\"+\n\u0004Type\u0012\n\n\u0006ONLINE\u0010\u0000\u0012\u000b\n\u0007DELETED\u0010"
                        + "\u0001\u0012\n\n\u0006STAGED\u0010\u0002\"\u0095\u0003\n\u0010ObjectIdentifier\u0012\"\n"
                        + "\u0004type\u0018\u0001 \u0001(\u000e2\u0014.cz.proto.ObjectType\u0012"
                        + "\u0017\n\naccount_id\u0018\u0006 \u0001(\u0003H\u0000\u0088\u0001\u0001\u0012\u0019\n\faccount_name\u0018\u0007 \u0001(\tH\u0001\u0088"
                        + "\u0001\u0001"
                        + "\u0012\u0013\n\u000binstance_id\u0018\u0002 \u0001(\u0003\u0012\u001a\n\r"
                        + "instance_name\u0018\u0005 \u0001(\tH\u0002\u0088\u0001\u0001"
                        + "\u0012\u0011\n\t"
                        + "namespace\u0018\u0003 \u0003(\t\u0012\u0014\n\fnamespace_id\u0018\n "
                        + "\u0003(\u0003\u0012,\n\u000e"
                        + "namespace_type\u0018\f "
                        + "\u0003(\u000e2\u0014.cz.proto.ObjectType\u0012\f\n\u0004name\u0018\u0004 \u0001(\t\u0012\n\n"
                        + "\u0002id\u0018\t \u0001(\u0003\u0012\u000f\n\u0007version\u0018\u000b"
                        + " \u0001(\t\u00121\n"
                        + "\u000ereference_type\u0018\r "
                        + "\u0001(\u000e2\u0014.cz.proto.ObjectTypeH"
                        + "\u0003\u0088\u0001\u0001B\r\n\u000b_account_idB\u000f\n\r_account_nameB\u0010\n"
                        + "\u000e_instance_nameB\u0011\n\u000f_reference_type\"G\n\u0014ObjectIdentifierList\u0012/\n"
                        + "\u000bidentifiers\u0018\u0001 \u0003(\u000b2\u001a.cz.proto.ObjectIdentifier\"\u00b7\u0001\n"
                        + "\u0017ObjectModificationEvent\u0012.\n\n"
                        + "identifier\u0018\u0001 \u0001(\u000b2\u001a.cz.proto.ObjectIdentifier\u0012\u0014\n"
                        + "\u0007version\u0018\u0002 \u0001(\u0003H\u0000\u0088\u0001\u0001"
                        + "\u0012\u0015\n"
                        + "\bsequence\u0018\u0003 \u0001(\u0004H\u0001\u0088\u0001\u0001\u0012\u0017\n\n"
                        + "occur_time\u0018\u0004 \u0001(\u0003H\u0002\u0088\u0001\u0001B\n"
                        + "\n"
                        + "\b_versionB\u000b\n\t_sequenceB\r\n"
                        + "\u000b_occur_time\"P\n"
                        + "\u001bObjectModificationEventList\u00121\n"
                        + "\u0006events\u0018\u0001 \u0003(\u000b2!.cz.proto.ObjectModificationEvent*\u00e5\u0002\n"
                        + "\n"
                        + "ObjectType\u0012\u000b\n\u0007UNKNOWN\u0010\u0000\u0012\f\n"
                        + "\bINSTANCE\u0010\u0001\u0012\u0012\n"
                        + "\u000eNETWORK_POLICY\u0010\u0002\u0012\r\n"
                        + "\tWORKSPACE\u0010d\u0012\t\n"
                        + "\u0005SHARE\u0010e\u0012\u0010\n"
                        + "\fCOMPUTE_POOL\u0010f\u0012\u000b\n"
                        + "\u0006SCHEMA\u0010\u00c8\u0001\u0012\r\n"
                        + "\bDATALAKE\u0010\u00c9\u0001\u0012\t\n"
                        + "\u0004USER\u0010\u00ca\u0001\u0012\t\n"
                        + "\u0004ROLE\u0010\u00cb\u0001\u0012\u0013\n"
                        + "\u000fVIRTUAL_CLUSTER\u0010h\u0012\b\n"
                        + "\u0003JOB\u0010\u00cd\u0001\u0012\u000f\n\n"
                        + "CONNECTION\u0010\u00ce\u0001\u0012\r\n"
                        + "\bLOCATION\u0010\u00cf\u0001\u0012\n\n"
                        + "\u0005TABLE\u0010\u00ac\u0002\u0012\r\n"
                        + "\bFUNCTION\u0010\u00ad\u0002\u0012\u000b\n"
                        + "\u0006VOLUME\u0010\u00ae\u0002\u0012\u0014\n"
                        + "\u000fINTERNAL_VOLUME\u0010\u00af\u0002\u0012\f\n"
                        + "\u0007SYNONYM\u0010\u00b0\u0002\u0012\u000e\n"
                        + "\tPIPE_TASK\u0010\u00df\u0002\u0012\n\n"
                        + "\u0005INDEX\u0010\u0090\u0003\u0012\u000e\n"
                        + "\tPARTITION\u0010\u0091\u0003\u0012\t\n"
                        + "\u0004FILE\u0010\u00f4\u0003\u0012\b\n"
                        + "\u0003ALL\u0010\u00e8\u0007*[\n\r"
                        + "PrincipalType\u0012\u000b\n"
                        + "\u0007PT_USER\u0010\u0000\u0012\r\n"
                        + "\tPT_SYSTEM\u0010\u0001\u0012\u0015\n"
                        + "\u0011PT_SERVICE_SYSTEM\u0010\u0002\u0012\u0017\n"
                        + "\u0013PT_SERVICE_CUSTOMER\u0010\u0004B\f\n"
                        + "\bcz.protoP\u0001b\u0006proto3"
        };

        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
                new Descriptors.FileDescriptor[]{});

        internal_static_cz_calvadex_ObjectState_descriptor = getDescriptor().getMessageTypes().get(0);
        internal_static_cz_calvadex_ObjectState_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_cz_calvadex_ObjectState_descriptor,
                        new java.lang.String[]{}
                );

        internal_static_cz_calvadex_ObjectIdentifier_descriptor = getDescriptor().getMessageTypes().get(1);
        internal_static_cz_calvadex_ObjectIdentifier_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_cz_calvadex_ObjectIdentifier_descriptor,
                        new java.lang.String[]{
                                "Type",
                                "AccountId",
                                "AccountName",
                                "InstanceId",
                                "InstanceName",
                                "Namespace",
                                "NamespaceId",
                                "NamespaceType",
                                "Name",
                                "Id",
                                "Version",
                                "ReferenceType",
                                "AccountId",
                                "AccountName",
                                "InstanceName",
                                "ReferenceType"
                        }
                );

        internal_static_cz_calvadex_ObjectIdentifierList_descriptor = getDescriptor().getMessageTypes().get(2);
        internal_static_cz_calvadex_ObjectIdentifierList_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_cz_calvadex_ObjectIdentifierList_descriptor,
                        new java.lang.String[]{"Identifiers"}
                );

        internal_static_cz_calvadex_ObjectModificationEvent_descriptor = getDescriptor().getMessageTypes().get(3);
        internal_static_cz_calvadex_ObjectModificationEvent_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_cz_calvadex_ObjectModificationEvent_descriptor,
                        new java.lang.String[]{
                                "Identifier",
                                "Version",
                                "Sequence",
                                "OccurTime",
                                "Version",
                                "Sequence",
                                "OccurTime"
                        }
                );

        internal_static_cz_calvadex_ObjectModificationEventList_descriptor = getDescriptor().getMessageTypes().get(4);
        internal_static_cz_calvadex_ObjectModificationEventList_fieldAccessorTable =
                new GeneratedMessageV3.FieldAccessorTable(
                        internal_static_cz_calvadex_ObjectModificationEventList_descriptor,
                        new java.lang.String[]{"Events"}
                );
    }

    private ObjectIdentifierOuterClass() {
    }

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }
}
