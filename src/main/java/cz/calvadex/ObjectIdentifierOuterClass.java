package cz.calvadex;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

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
      "\n\027object_identifier.proto\022\013cz.calvadex\":" +
      "\n\013ObjectState\"+\n\004Type\022\n\n\006ONLINE\020\000\022\013\n\007DEL" +
      "ETED\020\001\022\n\n\006STAGED\020\002\"\236\003\n\020ObjectIdentifier\022" +
      "%\n\004type\030\001 \001(\0162\027.cz.calvadex.ObjectType\022\027" +
      "\n\naccount_id\030\006 \001(\003H\000\210\001\001\022\031\n\014account_name\030" +
      "\007 \001(\tH\001\210\001\001\022\023\n\013instance_id\030\002 \001(\003\022\032\n\rinsta" +
      "nce_name\030\005 \001(\tH\002\210\001\001\022\021\n\tnamespace\030\003 \003(\t\022\024" +
      "\n\014namespace_id\030\n \003(\003\022/\n\016namespace_type\030\014" +
      " \003(\0162\027.cz.calvadex.ObjectType\022\014\n\004name\030\004 " +
      "\001(\t\022\n\n\002id\030\t \001(\003\022\017\n\007version\030\013 \001(\t\0224\n\016refe" +
      "rence_type\030\r \001(\0162\027.cz.calvadex.ObjectTyp" +
      "eH\003\210\001\001B\r\n\013_account_idB\017\n\r_account_nameB\020" +
      "\n\016_instance_nameB\021\n\017_reference_type\"J\n\024O" +
      "bjectIdentifierList\0222\n\013identifiers\030\001 \003(\013" +
      "2\035.cz.calvadex.ObjectIdentifier\"\272\001\n\027Obje" +
      "ctModificationEvent\0221\n\nidentifier\030\001 \001(\0132" +
      "\035.cz.calvadex.ObjectIdentifier\022\024\n\007versio" +
      "n\030\002 \001(\003H\000\210\001\001\022\025\n\010sequence\030\003 \001(\004H\001\210\001\001\022\027\n\no" +
      "ccur_time\030\004 \001(\003H\002\210\001\001B\n\n\010_versionB\013\n\t_seq" +
      "uenceB\r\n\013_occur_time\"S\n\033ObjectModificati" +
      "onEventList\0224\n\006events\030\001 \003(\0132$.cz.calvade" +
      "x.ObjectModificationEvent*\345\002\n\nObjectType" +
      "\022\013\n\007UNKNOWN\020\000\022\014\n\010INSTANCE\020\001\022\022\n\016NETWORK_P" +
      "OLICY\020\002\022\r\n\tWORKSPACE\020d\022\t\n\005SHARE\020e\022\020\n\014COM" +
      "PUTE_POOL\020f\022\013\n\006SCHEMA\020\310\001\022\r\n\010DATALAKE\020\311\001\022" +
      "\t\n\004USER\020\312\001\022\t\n\004ROLE\020\313\001\022\023\n\017VIRTUAL_CLUSTER" +
      "\020h\022\010\n\003JOB\020\315\001\022\017\n\nCONNECTION\020\316\001\022\r\n\010LOCATIO" +
      "N\020\317\001\022\n\n\005TABLE\020\254\002\022\r\n\010FUNCTION\020\255\002\022\013\n\006VOLUM" +
      "E\020\256\002\022\024\n\017INTERNAL_VOLUME\020\257\002\022\014\n\007SYNONYM\020\260\002" +
      "\022\016\n\tPIPE_TASK\020\337\002\022\n\n\005INDEX\020\220\003\022\016\n\tPARTITIO" +
      "N\020\221\003\022\t\n\004FILE\020\364\003\022\010\n\003ALL\020\350\007*[\n\rPrincipalTy" +
      "pe\022\013\n\007PT_USER\020\000\022\r\n\tPT_SYSTEM\020\001\022\025\n\021PT_SER" +
      "VICE_SYSTEM\020\002\022\027\n\023PT_SERVICE_CUSTOMER\020\004B\017" +
      "\n\013cz.calvadexP\001b\006proto3"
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
