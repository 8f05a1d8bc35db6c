package cz.calvadex;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;

public final class DataTypeOuterClass {
  private DataTypeOuterClass() {
  }

  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(ExtensionRegistry registry) {
    registerAllExtensions((ExtensionRegistryLite)registry);
  }

  public static FileDescriptor getDescriptor() {
    return descriptor;
  }

  static final Descriptor internal_static_cz_calvadex_CharTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_CharTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_VarCharTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_VarCharTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_DecimalTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_DecimalTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_IntervalDayTimeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_IntervalDayTimeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_IntervalYearMonthInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_IntervalYearMonthInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_VectorTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_VectorTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_ArrayTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_ArrayTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_MapTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_MapTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_StructTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_StructTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_StructTypeInfo_Field_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_StructTypeInfo_Field_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_FunctionTypeInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_FunctionTypeInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_TimestampInfo_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_TimestampInfo_fieldAccessorTable;
  static final Descriptor internal_static_cz_calvadex_DataType_descriptor;
  static final FieldAccessorTable internal_static_cz_calvadex_DataType_fieldAccessorTable;
  private static FileDescriptor descriptor;

  // Builds the file descriptor from the serialized schema and resolves each message's accessor table.
  static {
    String[] descriptorData = new String[]{
      "\n\017data_type.proto\022\013cz.calvadex\"\036\n\014CharTy" +
      "peInfo\022\016\n\006length\030\001 \001(\004\"!\n\017VarCharTypeInf" +
      "o\022\016\n\006length\030\001 \001(\004\"3\n\017DecimalTypeInfo\022\021\n\t" +
      "precision\030\001 \001(\004\022\r\n\005scale\030\002 \001(\004\"\224\001\n\023Inter" +
      "valDayTimeInfo\022\'\n\004from\030\001 \001(\0162\031.cz.calvad" +
      "ex.IntervalUnit\022%\n\002to\030\002 \001(\0162\031.cz.calvade" +
      "x.IntervalUnit\022-\n\tprecision\030\003 \001(\0162\032.cz.c" +
      "alvadex.TimestampUnit\"g\n\025IntervalYearMon" +
      "thInfo\022\'\n\004from\030\001 \001(\0162\031.cz.calvadex.Inter" +
      "valUnit\022%\n\002to\030\002 \001(\0162\031.cz.calvadex.Interv" +
      "alUnit\"V\n\016VectorTypeInfo\0221\n\nnumberType\030\001" +
      " \001(\0162\035.cz.calvadex.VectorNumberType\022\021\n\td" +
      "imension\030\002 \001(\r\";\n\rArrayTypeInfo\022*\n\013eleme" +
      "ntType\030\001 \001(\0132\025.cz.calvadex.DataType\"_\n\013M" +
      "apTypeInfo\022&\n\007keyType\030\001 \001(\0132\025.cz.calvade" +
      "x.DataType\022(\n\tvalueType\030\002 \001(\0132\025.cz.calva" +
      "dex.DataType\"\227\001\n\016StructTypeInfo\0221\n\006field" +
      "s\030\001 \003(\0132!.cz.calvadex.StructTypeInfo.Fie" +
      "ld\032R\n\005Field\022\014\n\004name\030\001 \001(\t\022#\n\004type\030\002 \001(\0132" +
      "\025.cz.calvadex.DataType\022\026\n\016type_reference" +
      "\030\003 \001(\r\"c\n\020FunctionTypeInfo\022#\n\004args\030\001 \003(\013" +
      "2\025.cz.calvadex.DataType\022*\n\013return_type\030\002" +
      " \001(\0132\025.cz.calvadex.DataType\";\n\rTimestamp" +
      "Info\022*\n\006tsUnit\030\001 \001(\0162\032.cz.calvadex.Times" +
      "tampUnit\"\327\005\n\010DataType\022/\n\010category\030\001 \001(\0162" +
      "\035.cz.calvadex.DataTypeCategory\022\020\n\010nullab" +
      "le\030\002 \001(\010\022\020\n\010field_id\030\013 \001(\r\0221\n\014charTypeIn" +
      "fo\030\003 \001(\0132\031.cz.calvadex.CharTypeInfoH\000\0227\n" +
      "\017varCharTypeInfo\030\004 \001(\0132\034.cz.calvadex.Var" +
      "CharTypeInfoH\000\0227\n\017decimalTypeInfo\030\005 \001(\0132" +
      "\034.cz.calvadex.DecimalTypeInfoH\000\0223\n\rarray" +
      "TypeInfo\030\006 \001(\0132\032.cz.calvadex.ArrayTypeIn" +
      "foH\000\022/\n\013mapTypeInfo\030\007 \001(\0132\030.cz.calvadex." +
      "MapTypeInfoH\000\0225\n\016structTypeInfo\030\010 \001(\0132\033." +
      "cz.calvadex.StructTypeInfoH\000\022B\n\026interval" +
      "_day_time_info\030\t \001(\0132 .cz.calvadex.Inter" +
      "valDayTimeInfoH\000\022F\n\030interval_year_month_" +
      "info\030\n \001(\0132\".cz.calvadex.IntervalYearMon" +
      "thInfoH\000\0224\n\016timestamp_info\030\014 \001(\0132\032.cz.ca" +
      "lvadex.TimestampInfoH\000\0226\n\rfunction_info\030" +
      "\r \001(\0132\035.cz.calvadex.FunctionTypeInfoH\000\0222" +
      "\n\013vector_info\030\016 \001(\0132\033.cz.calvadex.Vector" +
      "TypeInfoH\000B\006\n\004info*\357\002\n\020DataTypeCategory\022" +
      "\010\n\004NONE\020\000\022\010\n\004INT8\020\001\022\t\n\005INT16\020\002\022\t\n\005INT32\020" +
      "\003\022\t\n\005INT64\020\004\022\013\n\007FLOAT32\020\005\022\013\n\007FLOAT64\020\006\022\013" +
      "\n\007DECIMAL\020\007\022\013\n\007BOOLEAN\020\010\022\010\n\004CHAR\020\t\022\013\n\007VA" +
      "RCHAR\020\n\022\n\n\006STRING\020\013\022\n\n\006BINARY\020\014\022\010\n\004DATE\020" +
      "\r\022\021\n\rTIMESTAMP_LTZ\020\016\022\027\n\023INTERVAL_YEAR_MO" +
      "NTH\020\017\022\025\n\021INTERVAL_DAY_TIME\020\020\022\021\n\rTIMESTAM" +
      "P_NTZ\020\021\022\n\n\006BITMAP\0202\022\t\n\005ARRAY\020d\022\007\n\003MAP\020e\022" +
      "\n\n\006STRUCT\020f\022\021\n\rFUNCTION_TYPE\020g\022\010\n\004JSON\020h" +
      "\022\017\n\013VECTOR_TYPE\020i\022\t\n\004VOID\020\310\001*f\n\014Interval" +
      "Unit\022\026\n\022NONE_INTERVAL_UNIT\020\000\022\010\n\004YEAR\020\001\022\t" +
      "\n\005MONTH\020\002\022\007\n\003DAY\020\003\022\010\n\004HOUR\020\004\022\n\n\006MINUTE\020\005" +
      "\022\n\n\006SECOND\020\006*Q\n\rTimestampUnit\022\013\n\007SECONDS" +
      "\020\000\022\020\n\014MILLISECONDS\020\003\022\020\n\014MICROSECONDS\020\006\022\017" +
      "\n\013NANOSECONDS\020\t*Z\n\020VectorNumberType\022\006\n\002I" +
      "8\020\000\022\007\n\003I16\020\001\022\007\n\003I32\020\002\022\007\n\003I64\020\003\022\007\n\003F16\020\004\022" +
      "\007\n\003F32\020\005\022\007\n\003F64\020\006\022\010\n\004BF64\020\007B\017\n\013cz.calvad" +
      "exP\001b\006proto3"
    };
    descriptor = FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0]);
    internal_static_cz_calvadex_CharTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(0);
    internal_static_cz_calvadex_CharTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_CharTypeInfo_descriptor,
        new String[]{"Length"});
    internal_static_cz_calvadex_VarCharTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(1);
    internal_static_cz_calvadex_VarCharTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_VarCharTypeInfo_descriptor,
        new String[]{"Length"});
    internal_static_cz_calvadex_DecimalTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(2);
    internal_static_cz_calvadex_DecimalTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_DecimalTypeInfo_descriptor,
        new String[]{"Precision", "Scale"});
    internal_static_cz_calvadex_IntervalDayTimeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(3);
    internal_static_cz_calvadex_IntervalDayTimeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_IntervalDayTimeInfo_descriptor,
        new String[]{"From", "To", "Precision"});
    internal_static_cz_calvadex_IntervalYearMonthInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(4);
    internal_static_cz_calvadex_IntervalYearMonthInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_IntervalYearMonthInfo_descriptor,
        new String[]{"From", "To"});
    internal_static_cz_calvadex_VectorTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(5);
    internal_static_cz_calvadex_VectorTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_VectorTypeInfo_descriptor,
        new String[]{"NumberType", "Dimension"});
    internal_static_cz_calvadex_ArrayTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(6);
    internal_static_cz_calvadex_ArrayTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_ArrayTypeInfo_descriptor,
        new String[]{"ElementType"});
    internal_static_cz_calvadex_MapTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(7);
    internal_static_cz_calvadex_MapTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_MapTypeInfo_descriptor,
        new String[]{"KeyType", "ValueType"});
    internal_static_cz_calvadex_StructTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(8);
    internal_static_cz_calvadex_StructTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_StructTypeInfo_descriptor,
        new String[]{"Fields"});
    internal_static_cz_calvadex_StructTypeInfo_Field_descriptor
        = (Descriptor)internal_static_cz_calvadex_StructTypeInfo_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_StructTypeInfo_Field_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_StructTypeInfo_Field_descriptor,
        new String[]{"Name", "Type", "TypeReference"});
    internal_static_cz_calvadex_FunctionTypeInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(9);
    internal_static_cz_calvadex_FunctionTypeInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_FunctionTypeInfo_descriptor,
        new String[]{"Args", "ReturnType"});
    internal_static_cz_calvadex_TimestampInfo_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(10);
    internal_static_cz_calvadex_TimestampInfo_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_TimestampInfo_descriptor,
        new String[]{"TsUnit"});
    internal_static_cz_calvadex_DataType_descriptor
        = (Descriptor)getDescriptor().getMessageTypes().get(11);
    internal_static_cz_calvadex_DataType_fieldAccessorTable
        = new FieldAccessorTable(
        internal_static_cz_calvadex_DataType_descriptor,
        new String[]{"Category", "Nullable", "FieldId", "CharTypeInfo", "VarCharTypeInfo",
                "DecimalTypeInfo", "ArrayTypeInfo", "MapTypeInfo", "StructTypeInfo", "IntervalDayTimeInfo",
                "IntervalYearMonthInfo", "TimestampInfo", "FunctionInfo", "VectorInfo", "Info"});
  }
}
