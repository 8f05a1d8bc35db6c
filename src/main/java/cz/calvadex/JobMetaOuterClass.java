package cz.calvadex;

import com.elveria.rm.proto.VirtualClusterProtos;

import cz.elritec.com.google.protobuf.Descriptors;
import cz.elritec.com.google.protobuf.ExtensionRegistry;
import cz.elritec.com.google.protobuf.ExtensionRegistryLite;
import cz.elritec.com.google.protobuf.GeneratedMessageV3;

/**
 * Holds the descriptors for job_meta.proto, one descriptor and one field accessor table per
 * message type, nested types included. Everything is built once in the static block when the class
 * is first used.
 */
public final class JobMetaOuterClass {
  /**
   * Only static members, so no instance is ever needed.
   */
  private JobMetaOuterClass() {}
  /**
   * Left empty because this file adds no extensions. It is still kept so callers can register
   * every generated file the same way.
   */
  public static void registerAllExtensions(
          ExtensionRegistryLite registry) {
  }

  /**
   * This overload takes the full registry and sends it on to the lite overload.
   */
  public static void registerAllExtensions(
          ExtensionRegistry registry) {
    // The cast is what picks the lite overload. Without it the call would bind back to this same
    // method and recurse forever.
    registerAllExtensions(
            (ExtensionRegistryLite) registry);
  }
  /**
   * Each message type, nested ones too, has one descriptor field and one accessor table field.
   * They are final, so the static block must assign every one of them exactly once.
   */
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobCost_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobCost_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobHistory_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobHistory_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_SQLJobConfig_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_SQLJobConfig_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_SQLJobConfig_HintEntry_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_SQLJobConfig_HintEntry_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_SQLJob_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_SQLJob_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobSummaryLocation_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobSummaryLocation_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobProfiling_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobProfiling_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobProfiling_JobProfilingItem_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobProfiling_JobProfilingItem_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_HistoryList_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_HistoryList_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_Partition_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_Partition_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_Table_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_Table_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_TableList_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_TableList_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_Content_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_Content_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMetaLite_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMetaLite_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMetaLite_QueryLite_fieldAccessorTable;
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor;
  static final
  GeneratedMessageV3.FieldAccessorTable
          internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_fieldAccessorTable;

  /**
   * Returns the file descriptor built in the static block. Outside callers always get the built
   * value, because reaching this method first runs class initialization.
   */
  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }
  /**
   * Not final because it is set inside the static block. Calls from within the block see null
   * until the build step below has run.
   */
  private static  Descriptors.FileDescriptor
          descriptor;
  static {
    // This is the serialized file descriptor. It is split into literals only to keep each one
    // short, and the concatenated text is the full serialized form, one char per byte. The message
    // classes in this package expect exactly this layout of messages, fields and numbers. Any
    // change has to come from regenerating the file, not from editing the text by hand.
    String[] descriptorData = {
            "\n\016job_meta.proto\022\010cz.proto\032\025virtual_cluste" +
                    "r.proto\"D\n\007JobCost\022\013\n\003cpu\030\001 \001(\r\022\016\n\006memo" +
                    "ry\030\002 \001(\r\022\034\n\024runtime_wall_time_ns\030\003 \001(\004\"s" +
                    "\n\nJobHistory\022\030\n\020coordinator_host\030\001 \001(\t\022\033" +
                    "\n\023coordinator_version\030\002 \001(\004\022\025\n\rstart_tim" +
                    "e_ms\030\003 \001(\004\022\027\n\017release_version\030\004 \001(\t\"\257\001\n" +
                    "\014SQLJobConfig\022\017\n\007timeout\030\001 \001(\005\022\030\n\020adhoc_" +
                    "size_limit\030\002 \001(\003\022\027\n\017adhoc_row_limit\030\003 \001(" +
                    "\003\022.\n\004hint\030\004 \003(\0132 .cz.calvadex.SQLJobConfig." +
                    "HintEntry\032+\n\tHintEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005v" +
                    "alue\030\002 \001(\t:\0028\001\"\244\001\n\006SQLJob\022\r\n\005query\030\001 \003(\t" +
                    "\022\031\n\021default_namespace\030\002 \003(\t\022*\n\nsql_confi" +
                    "g\030\003 \001(\0132\026.cz.proto.SQLJobConfig\022\033\n\023defau" +
                    "lt_instance_id\030\004 \001(\003\022\'\n\nquery_type\030\005 \001(\016" +
                    "2\023.cz.proto.QueryType\"\365\002\n\022JobSummaryLoca" +
                    "tion\022\030\n\020summary_location\030\001 \001(\t\022\025\n\rplan_lo" +
                    "cation\030\002 \001(\t\022\026\n\016stats_location\030\003 \001(\t\022\031\n\021" +
                    "progress_location\030\004 \001(\t\022\027\n\017result_locati" +
                    "on\030\005 \001(\t\022\025\n\rbase_location\030\n \001(\t\022\037\n\027job_p" +
                    "roperties_location\030\013 \001(\t\022\034\n\024table_stats_" +
                    "location\030\014 \001(\t\022 \n\030preprocess_plan_locati" +
                    "on\030\r \001(\t\022\033\n\023job_status_location\030\016 \001(\t\022\033\n" +
                    "\023debug_plan_location\030\017 \001(\t\022\031\n\021job_desc_lo" +
                    "cation\030\020 \001(\t\022\025\n\rjob_meta_dump\030\021 \001(\t\"t\n\014J" +
                    "obProfiling\022:\n\tprofiling\030\001 \003(\0132\'.cz.pro" +
                    "to.JobProfiling.JobProfilingItem\032(\n\020JobP" +
                    "rofilingItem\022\t\n\001e\030\001 \001(\005\022\t\n\001t\030\002 \001(\003\"\205\r\n\007J" +
                    "obMeta\022\020\n\010job_name\030\002 \001(\t\022\027\n\017virtual_clus" +
                    "ter\030\003 \001(\003\022#\n\006status\030\004 \001(\0162\023.cz.proto.Job" +
                    "Status\022\037\n\004type\030\005 \001(\0162\021.cz.proto.JobType\022" +
                    "\022\n\nstart_time\030\006 \001(\004\022\020\n\010end_time\030\007 \001(\004\022\020\n" +
                    "\010priority\030\t \001(\r\022\021\n\tsignature\030\n \001(\t\022\037\n\004co" +
                    "st\030\013 \001(\0132\021.cz.proto.JobCost\0220\n\thistories" +
                    "\030\014 \001(\0132\035.cz.proto.JobMeta.HistoryList\022\016\n" +
                    "\006result\030\r \001(\t\0221\n\013job_summary\030\016 \001(\0132\034.cz." +
                    "proto.JobSummaryLocation\0221\n\014input_tables\030" +
                    "\017 \001(\0132\033.cz.proto.JobMeta.TableList\0222\n\routp" +
                    "ut_tables\030\020 \001(\0132\033.cz.proto.JobMeta.TableL" +
                    "ist\022*\n\007content\030\021 \001(\0132\031.cz.proto.JobMeta." +
                    "Content\022\022\n\nerror_code\030\022 \001(\t\022\025\n\rerror_mess" +
                    "age\030\023 \001(\t\022)\n\tprofiling\030\024 \001(\0132\026.cz.proto." +
                    "JobProfiling\022\021\n\tquery_tag\030\025 \001(\t\022#\n\004lite\030\026" +
                    " \001(\0132\025.cz.proto.JobMetaLite\022\020\n\010job_uuid\030\027" +
                    " \001(\003\022\'\n\njob_source\030\030 \001(\0162\023.cz.proto.JobS" +
                    "ource\022*\n\014job_sub_type\030\031 \001(\0162\024.cz.proto.Jo" +
                    "bSubType\0324\n\013HistoryList\022%\n\007history\030\001 \003(\013" +
                    "2\024.cz.proto.JobHistory\032,\n\tPartition\022\020\n\bf" +
                    "ield_id\030\001 \003(\r\022\r\n\005value\030\002 \003(\t\032\222\002\n\005Table\022\021\n" +
                    "\tnamespace\030\001 \003(\t\022\021\n\ttableName\030\002 \001(\t\022\014\n\004si" +
                    "ze\030\003 \001(\004\022\016\n\006record\030\004 \001(\004\022\022\n\ncache_size\030\005" +
                    " \001(\004\022/\n\npartitions\030\006 \003(\0132\033.cz.proto.JobM" +
                    "eta.Partition\022\023\n\013instance_id\030\007 \001(\003\022\022\n\nde" +
                    "lta_size\030\010 \001(\004\022\022\n\nfile_count\030\t \001(\004\022\030\n\020de" +
                    "lta_file_count\030\n \001(\004\022\014\n\004type\030\013 \001(\t\022\n\n\002id" +
                    "\030\014 \001(\004\022\017\n\007version\030\r \001(\004\0323\n\tTableList\022&\n\005" +
                    "table\030\001 \003(\0132\027.cz.proto.JobMeta.Table\032\361\003\n" +
                    "\007Content\022<\n\njob_config\030\001 \003(\0132(.cz.calvadex" +
                    ".JobMeta.Content.JobConfigEntry\022#\n\007sql_jo" +
                    "b\030\002 \001(\0132\020.cz.proto.SQLJobH\000\022\027\n\017release_ve" +
                    "rsion\030\003 \001(\t\022\034\n\024virtual_cluster_name\030\004 \001(\t" +
                    "\022\022\n\njob_client\030\005 \001(\t\022\016\n\006schema\030\006 \001(\t\022\021\n\ts" +
                    "chema_id\030\007 \001(\004\022\037\n\027external_scheduled_inf" +
                    "o\030\010 \001(\t\022=\n\024virtual_cluster_type\030\t \001(\0162\037.c" +
                    "om.elveria.rm.VClusterType\022\030\n\020disable_" +
                    "failover\030\n \001(\010\022\031\n\021is_continuous_job\030\013 \001(" +
                    "\010\022\021\n\tquery_md5\030\014 \001(\t\022\031\n\021coordinator_label" +
                    "\030\r \001(\t\022\031\n\021job_desc_location\030\024 \001(\t\0320\n\016JobC" +
                    "onfigEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:\0028" +
                    "\001B\005\n\003job\"\360\005\n\013JobMetaLite\022\023\n\013input_bytes\030" +
                    "\001 \001(\004\022\025\n\rrows_produced\030\002 \001(\004\0223\n\nquery_lit" +
                    "e\030\003 \001(\0132\037.cz.proto.JobMetaLite.QueryLite" +
                    "\022=\n\021job_meta_strategy\030\004 \001(\0162\".cz.calvadex.Jo" +
                    "bMetaOperationStrategy\022\022\n\nis_mv_used\030\005 \001" +
                    "(\010\022\026\n\016is_automv_used\030\006 \001(\010\022%\n\035disable_dum" +
                    "p_stats_in_persist\030\007 \001(\010\022L\n\024incremental_p" +
                    "roperty\030\010 \001(\0132).cz.proto.JobMetaLite.Incr" +
                    "ementalPropertyH\000\210\001\001\022\033\n\023is_hit_result_ca" +
                    "che\030\t \001(\010\022\033\n\023result_cache_job_id\030\n \001(\t\022\'\n" +
                    "\037result_cache_not_support_reason\030\013 \001(\t\022#\n" +
                    "\033result_cache_not_hit_reason\030\014 \001(\t\022\032\n\022rea" +
                    "d_metadata_only\030\r \001(\b\0325\n\tQueryLite\022\021\n\tst" +
                    "atement\030\001 \003(\t\022\025\n\rstatement_cut\030\002 \001(\b\032\253\001\n" +
                    "\023IncrementalProperty\022\033\n\023is_incremental_pl" +
                    "an\030\001 \001(\t\022\026\n\tsubmitter\030\002 \001(\tH\000\210\001\001\022\023\n\013is_dt" +
                    "_or_mv\030\003 \001(\t\022\026\n\016mv_instance_id\030\004 \001(\t\022\023\n\013m" +
                    "v_table_id\030\005 \001(\t\022\017\n\007mv_name\030\006 \001(\tB\014\n\n_su" +
                    "bmitterB\027\n\025_incremental_property*\177\n\tJobSt" +
                    "atus\022\t\n\005SETUP\020\000\022\014\n\010QUEUEING\020\001\022\013\n\007RUNNING" +
                    "\020\002\022\013\n\007SUCCEED\020\003\022\016\n\nCANCELLING\020\004\022\r\n\tCANCEL" +
                    "LED\020\005\022\n\n\006FAILED\020\006\022\024\n\020RESUMING_CLUSTER\020\007*\277" +
                    "\001\n\tQueryType\022\013\n\007QT_NONE\020\000\022\r\n\tQT_SELECT\020\001\022" +
                    "\r\n\tQT_INSERT\020\002\022\014\n\010QT_MERGE\020\003\022\r\n\tQT_UPDAT" +
                    "E\020\004\022\r\n\tQT_DELETE\020\005\022\020\n\014QT_OTHER_DML\020\006\022\n\n\006" +
                    "QT_DDL\020\007\022\026\n\022QT_CREATE_TABLE_AS\020\010\022\020\n\014QT_C" +
                    "REATE_MV\020\t\022\023\n\017QT_SHOW_OR_LIST\020\n*A\n\007JobTyp" +
                    "e\022\013\n\007SQL_JOB\020\000\022\022\n\016COMPACTION_JOB\020\001\022\025\n\021SQ" +
                    "L_TRANSLATE_JOB\020\002*c\n\030JobMetaOperationStr" +
                    "ategy\022\026\n\022CREATE_WITH_STAGED\020\000\022\031\n\025CREATE_" +
                    "WITHOUT_STAGED\020\001\022\024\n\020CREATE_ON_FINISH\020\002*9" +
                    "\n\tJobSource\022\026\n\022DEFAULT_JOB_SOURCE\020\000\022\024\n\020M" +
                    "AINTAIN_SERVICE\020\001*h\n\nJobSubType\022\030\n\024DEFA" +
                    "ULT_JOB_SUB_TYPE\020\000\022\035\n\031DYNAMIC_TABLE_REFR" +
                    "ESH_JOB\020\001\022!\n\035MATERIALIZED_VIEW_REFRESH_J" +
                    "OB\020\002B\002P\001b\006proto3"
    };
    // This must run before every getDescriptor() call below, or those calls dereference null. The
    // array has to hold the descriptor of each file this one imports. If an import is missing,
    // resolving the types that refer to it fails, and this class does not initialize.
    descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[] {
                            VirtualClusterProtos.getDescriptor(),
                    });
    // Top-level messages are fetched by position, 0 through 7, in the order they are declared in
    // the file. Reordering messages in the schema without regenerating would bind these fields to
    // the wrong types.
    internal_static_cz_calvadex_JobCost_descriptor =
            getDescriptor().getMessageTypes().get(0);
    // Names are matched to fields by position, in declaration order. The accessor methods found by
    // reflection get their names from these entries, so each entry must match a generated getter
    // and setter suffix.
    internal_static_cz_calvadex_JobCost_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobCost_descriptor,
            new String[] { "Cpu", "Memory", "RuntimeWallTimeNs", });
    internal_static_cz_calvadex_JobHistory_descriptor =
            getDescriptor().getMessageTypes().get(1);
    internal_static_cz_calvadex_JobHistory_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobHistory_descriptor,
            new String[] { "CoordinatorHost", "CoordinatorVersion", "StartTimeMs", "ReleaseVersion", });
    internal_static_cz_calvadex_SQLJobConfig_descriptor =
            getDescriptor().getMessageTypes().get(2);
    internal_static_cz_calvadex_SQLJobConfig_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_SQLJobConfig_descriptor,
            new String[] { "Timeout", "AdhocSizeLimit", "AdhocRowLimit", "Hint", });
    // Nested types are counted from 0 within their parent message, not across the whole file. This
    // entry type carries only Key and Value, the layout of a map entry.
    internal_static_cz_calvadex_SQLJobConfig_HintEntry_descriptor =
            internal_static_cz_calvadex_SQLJobConfig_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_SQLJobConfig_HintEntry_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_SQLJobConfig_HintEntry_descriptor,
            new String[] { "Key", "Value", });
    internal_static_cz_calvadex_SQLJob_descriptor =
            getDescriptor().getMessageTypes().get(3);
    internal_static_cz_calvadex_SQLJob_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_SQLJob_descriptor,
            new String[] { "Query", "DefaultNamespace", "SqlConfig", "DefaultInstanceId", "QueryType", });
    // The thirteen names here must keep the order in which the fields are declared, even where the
    // field numbers skip ahead.
    internal_static_cz_calvadex_JobSummaryLocation_descriptor =
            getDescriptor().getMessageTypes().get(4);
    internal_static_cz_calvadex_JobSummaryLocation_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobSummaryLocation_descriptor,
            new String[] { "SummaryLocation", "PlanLocation", "StatsLocation", "ProgressLocation", "ResultLocation", "BaseLocation", "JobPropertiesLocation", "TableStatsLocation", "PreprocessPlanLocation", "JobStatusLocation", "DebugPlanLocation", "JobDescLocation", "JobMetaDump", });
    internal_static_cz_calvadex_JobProfiling_descriptor =
            getDescriptor().getMessageTypes().get(5);
    internal_static_cz_calvadex_JobProfiling_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobProfiling_descriptor,
            new String[] { "Profiling", });
    // Nested index 0 inside JobProfiling. The single-letter names E and T are used as they are
    // declared.
    internal_static_cz_calvadex_JobProfiling_JobProfilingItem_descriptor =
            internal_static_cz_calvadex_JobProfiling_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobProfiling_JobProfilingItem_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobProfiling_JobProfilingItem_descriptor,
            new String[] { "E", "T", });
    // JobMeta has 23 accessor names. Its nested types below are fetched by index 0 through 4, so
    // adding or reordering nested messages shifts every later index.
    internal_static_cz_calvadex_JobMeta_descriptor =
            getDescriptor().getMessageTypes().get(6);
    internal_static_cz_calvadex_JobMeta_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_descriptor,
            new String[] { "JobName", "VirtualCluster", "Status", "Type", "StartTime", "EndTime", "Priority", "Signature", "Cost", "Histories", "Result", "JobSummary", "InputTables", "OutputTables", "Content", "ErrorCode", "ErrorMessage", "Profiling", "QueryTag", "Lite", "JobUuid", "JobSource", "JobSubType", });
    internal_static_cz_calvadex_JobMeta_HistoryList_descriptor =
            internal_static_cz_calvadex_JobMeta_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobMeta_HistoryList_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_HistoryList_descriptor,
            new String[] { "History", });
    internal_static_cz_calvadex_JobMeta_Partition_descriptor =
            internal_static_cz_calvadex_JobMeta_descriptor.getNestedTypes().get(1);
    internal_static_cz_calvadex_JobMeta_Partition_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_Partition_descriptor,
            new String[] { "FieldId", "Value", });
    internal_static_cz_calvadex_JobMeta_Table_descriptor =
            internal_static_cz_calvadex_JobMeta_descriptor.getNestedTypes().get(2);
    internal_static_cz_calvadex_JobMeta_Table_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_Table_descriptor,
            new String[] { "Namespace", "TableName", "Size", "Record", "CacheSize", "Partitions", "InstanceId", "DeltaSize", "FileCount", "DeltaFileCount", "Type", "Id", "Version", });
    internal_static_cz_calvadex_JobMeta_TableList_descriptor =
            internal_static_cz_calvadex_JobMeta_descriptor.getNestedTypes().get(3);
    internal_static_cz_calvadex_JobMeta_TableList_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_TableList_descriptor,
            new String[] { "Table", });
    // The list ends with Job after the fourteen field names. The table takes field names first and
    // then the names of the oneofs, so Job names a oneof, not a field.
    internal_static_cz_calvadex_JobMeta_Content_descriptor =
            internal_static_cz_calvadex_JobMeta_descriptor.getNestedTypes().get(4);
    internal_static_cz_calvadex_JobMeta_Content_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_Content_descriptor,
            new String[] { "JobConfig", "SqlJob", "ReleaseVersion", "VirtualClusterName", "JobClient", "Schema", "SchemaId", "ExternalScheduledInfo", "VirtualClusterType", "DisableFailover", "IsContinuousJob", "QueryMd5", "CoordinatorLabel", "JobDescLocation", "Job", });
    // Index 0 inside Content, not inside JobMeta. This is the second map entry type in the file,
    // again only Key and Value.
    internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_descriptor =
            internal_static_cz_calvadex_JobMeta_Content_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_descriptor,
            new String[] { "Key", "Value", });
    // IncrementalProperty appears twice. The first entry is the field, and the trailing one names
    // the oneof that holds it. Dropping the repeat would leave that oneof with no name to bind its
    // case accessors to.
    internal_static_cz_calvadex_JobMetaLite_descriptor =
            getDescriptor().getMessageTypes().get(7);
    internal_static_cz_calvadex_JobMetaLite_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMetaLite_descriptor,
            new String[] { "InputBytes", "RowsProduced", "QueryLite", "JobMetaStrategy", "IsMvUsed", "IsAutomvUsed", "DisableDumpStatsInPersist", "IncrementalProperty", "IsHitResultCache", "ResultCacheJobId", "ResultCacheNotSupportReason", "ResultCacheNotHitReason", "ReadMetadataOnly", "IncrementalProperty", });
    // QueryLite is the first nested type of JobMetaLite, and IncrementalProperty is the second.
    internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor =
            internal_static_cz_calvadex_JobMetaLite_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobMetaLite_QueryLite_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor,
            new String[] { "Statement", "StatementCut", });
    internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor =
            internal_static_cz_calvadex_JobMetaLite_descriptor.getNestedTypes().get(1);
    // Submitter repeats for the same reason as in JobMetaLite: after the six field names comes the
    // name of the oneof that wraps that field.
    internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor,
            new String[] { "IsIncrementalPlan", "Submitter", "IsDtOrMv", "MvInstanceId", "MvTableId", "MvName", "Submitter", });
    VirtualClusterProtos.getDescriptor();
  }


}
