/*
 * Builds, once per class load, the runtime protobuf description of the cz.calvadex job-metadata
 * schema and exposes it for reflection. A static block turns serialized schema bytes into a
 * FileDescriptor that depends on the VirtualClusterProtos descriptor. It then takes each message
 * type out of that descriptor by position and pairs it with a FieldAccessorTable of camel-case
 * names, which the library uses to find accessor methods. Top-level types are read by
 * getMessageTypes index and nested types by getNestedTypes index off their parent, so each parent
 * must be set before its children. Both extension-registration overloads add nothing.
 */
package cz.calvadex;

import com.elveria.rm.proto.VirtualClusterProtos;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds only static schema state; final, so no subclass can add to it.
 */
public final class JobMetaOuterClass {
  /**
   * Private so no instance can be made, since every member is static.
   */
  private JobMetaOuterClass() {}
  /**
   * The body is empty, so nothing is added to the registry, and even a null argument is never
   * touched.
   */
  public static void registerAllExtensions(
          ExtensionRegistryLite registry) {
  }

  /**
   * Accepts a full ExtensionRegistry and forwards it to the empty overload above, so it adds
   * nothing either.
   */
  public static void registerAllExtensions(
          ExtensionRegistry registry) {
    // The cast picks the ExtensionRegistryLite overload at compile time; without it the call would
    // bind to this same method and recurse until the stack overflows.
    registerAllExtensions(
            (ExtensionRegistryLite) registry);
  }
  /**
   * Each Descriptor field below is final, package-private so other classes in cz.calvadex can
   * reach it, and assigned exactly once in the static block from the file descriptor or from a
   * parent type's descriptor.
   */
  static final Descriptors.Descriptor internal_static_cz_calvadex_JobCost_descriptor;
  /**
   * Each accessor table pairs a descriptor with camel-case names, one per field in declaration
   * order, followed by one per oneof. The library turns a name such as "Cpu" into a lookup of
   * getCpu and related methods on the message class when reflective access is first set up.
   */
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
  /**
   * Nested inside SQLJobConfig rather than declared at file level, so it is reached through that
   * descriptor's nested types.
   */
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
  /**
   * Follows the same nesting rule, so it is found at nested index 0 of JobProfiling and needs
   * JobProfiling's descriptor to be set first.
   */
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
  /**
   * Sits two levels deep, at nested index 0 of Content, which is itself nested index 4 of JobMeta.
   */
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
   * Returns the descriptor built in the static initializer. The JVM finishes that block before an
   * outside caller can reach this method, so callers see the built value; if building failed, they
   * get ExceptionInInitializerError instead.
   */
  public static Descriptors.FileDescriptor
  getDescriptor() {
    return descriptor;
  }
  /**
   * Not final, unlike the per-type fields, but only the static block writes it.
   */
  private static  Descriptors.FileDescriptor
          descriptor;
  static {
    // The serialized schema is split into string literals that + joins into a single array
    // element. Each char carries one byte value, which is why non-printing bytes appear as octal
    // escapes. Any edit to these bytes changes or breaks every descriptor looked up below.
    String[] descriptorData = {
      "\n\016job_meta.proto\022\013cz.calvadex\032\025virtual_c" +
      "luster.proto\"D\n\007JobCost\022\013\n\003cpu\030\001 \001(\r\022\016\n\006" +
      "memory\030\002 \001(\r\022\034\n\024runtime_wall_time_ns\030\003 \001" +
      "(\004\"s\n\nJobHistory\022\030\n\020coordinator_host\030\001 \001" +
      "(\t\022\033\n\023coordinator_version\030\002 \001(\004\022\025\n\rstart" +
      "_time_ms\030\003 \001(\004\022\027\n\017release_version\030\004 \001(\t\"" +
      "\262\001\n\014SQLJobConfig\022\017\n\007timeout\030\001 \001(\005\022\030\n\020adh" +
      "oc_size_limit\030\002 \001(\003\022\027\n\017adhoc_row_limit\030\003" +
      " \001(\003\0221\n\004hint\030\004 \003(\0132#.cz.calvadex.SQLJobC" +
      "onfig.HintEntry\032+\n\tHintEntry\022\013\n\003key\030\001 \001(" +
      "\t\022\r\n\005value\030\002 \001(\t:\0028\001\"\252\001\n\006SQLJob\022\r\n\005query" +
      "\030\001 \003(\t\022\031\n\021default_namespace\030\002 \003(\t\022-\n\nsql" +
      "_config\030\003 \001(\0132\031.cz.calvadex.SQLJobConfig" +
      "\022\033\n\023default_instance_id\030\004 \001(\003\022*\n\nquery_t" +
      "ype\030\005 \001(\0162\026.cz.calvadex.QueryType\"\365\002\n\022Jo" +
      "bSummaryLocation\022\030\n\020summary_location\030\001 \001" +
      "(\t\022\025\n\rplan_location\030\002 \001(\t\022\026\n\016stats_locat" +
      "ion\030\003 \001(\t\022\031\n\021progress_location\030\004 \001(\t\022\027\n\017" +
      "result_location\030\005 \001(\t\022\025\n\rbase_location\030\n" +
      " \001(\t\022\037\n\027job_properties_location\030\013 \001(\t\022\034\n" +
      "\024table_stats_location\030\014 \001(\t\022 \n\030preproces" +
      "s_plan_location\030\r \001(\t\022\033\n\023job_status_loca" +
      "tion\030\016 \001(\t\022\033\n\023debug_plan_location\030\017 \001(\t\022" +
      "\031\n\021job_desc_location\030\020 \001(\t\022\025\n\rjob_meta_d" +
      "ump\030\021 \001(\t\"w\n\014JobProfiling\022=\n\tprofiling\030\001" +
      " \003(\0132*.cz.calvadex.JobProfiling.JobProfi" +
      "lingItem\032(\n\020JobProfilingItem\022\t\n\001e\030\001 \001(\005\022" +
      "\t\n\001t\030\002 \001(\003\"\265\r\n\007JobMeta\022\020\n\010job_name\030\002 \001(\t" +
      "\022\027\n\017virtual_cluster\030\003 \001(\003\022&\n\006status\030\004 \001(" +
      "\0162\026.cz.calvadex.JobStatus\022\"\n\004type\030\005 \001(\0162" +
      "\024.cz.calvadex.JobType\022\022\n\nstart_time\030\006 \001(" +
      "\004\022\020\n\010end_time\030\007 \001(\004\022\020\n\010priority\030\t \001(\r\022\021\n" +
      "\tsignature\030\n \001(\t\022\"\n\004cost\030\013 \001(\0132\024.cz.calv" +
      "adex.JobCost\0223\n\thistories\030\014 \001(\0132 .cz.cal" +
      "vadex.JobMeta.HistoryList\022\016\n\006result\030\r \001(" +
      "\t\0224\n\013job_summary\030\016 \001(\0132\037.cz.calvadex.Job" +
      "SummaryLocation\0224\n\014input_tables\030\017 \001(\0132\036." +
      "cz.calvadex.JobMeta.TableList\0225\n\routput_" +
      "tables\030\020 \001(\0132\036.cz.calvadex.JobMeta.Table" +
      "List\022-\n\007content\030\021 \001(\0132\034.cz.calvadex.JobM" +
      "eta.Content\022\022\n\nerror_code\030\022 \001(\t\022\025\n\rerror" +
      "_message\030\023 \001(\t\022,\n\tprofiling\030\024 \001(\0132\031.cz.c" +
      "alvadex.JobProfiling\022\021\n\tquery_tag\030\025 \001(\t\022" +
      "&\n\004lite\030\026 \001(\0132\030.cz.calvadex.JobMetaLite\022" +
      "\020\n\010job_uuid\030\027 \001(\003\022*\n\njob_source\030\030 \001(\0162\026." +
      "cz.calvadex.JobSource\022-\n\014job_sub_type\030\031 " +
      "\001(\0162\027.cz.calvadex.JobSubType\0327\n\013HistoryL" +
      "ist\022(\n\007history\030\001 \003(\0132\027.cz.calvadex.JobHi" +
      "story\032,\n\tPartition\022\020\n\010field_id\030\001 \003(\r\022\r\n\005" +
      "value\030\002 \003(\t\032\225\002\n\005Table\022\021\n\tnamespace\030\001 \003(\t" +
      "\022\021\n\ttableName\030\002 \001(\t\022\014\n\004size\030\003 \001(\004\022\016\n\006rec" +
      "ord\030\004 \001(\004\022\022\n\ncache_size\030\005 \001(\004\0222\n\npartiti" +
      "ons\030\006 \003(\0132\036.cz.calvadex.JobMeta.Partitio" +
      "n\022\023\n\013instance_id\030\007 \001(\003\022\022\n\ndelta_size\030\010 \001" +
      "(\004\022\022\n\nfile_count\030\t \001(\004\022\030\n\020delta_file_cou" +
      "nt\030\n \001(\004\022\014\n\004type\030\013 \001(\t\022\n\n\002id\030\014 \001(\004\022\017\n\007ve" +
      "rsion\030\r \001(\004\0326\n\tTableList\022)\n\005table\030\001 \003(\0132" +
      "\032.cz.calvadex.JobMeta.Table\032\364\003\n\007Content\022" +
      "?\n\njob_config\030\001 \003(\0132+.cz.calvadex.JobMet" +
      "a.Content.JobConfigEntry\022&\n\007sql_job\030\002 \001(" +
      "\0132\023.cz.calvadex.SQLJobH\000\022\027\n\017release_vers" +
      "ion\030\003 \001(\t\022\034\n\024virtual_cluster_name\030\004 \001(\t\022" +
      "\022\n\njob_client\030\005 \001(\t\022\016\n\006schema\030\006 \001(\t\022\021\n\ts" +
      "chema_id\030\007 \001(\004\022\037\n\027external_scheduled_inf" +
      "o\030\010 \001(\t\022:\n\024virtual_cluster_type\030\t \001(\0162\034." +
      "com.elveria.rm.VClusterType\022\030\n\020disable_f" +
      "ailover\030\n \001(\010\022\031\n\021is_continuous_job\030\013 \001(\010" +
      "\022\021\n\tquery_md5\030\014 \001(\t\022\031\n\021coordinator_label" +
      "\030\r \001(\t\022\031\n\021job_desc_location\030\024 \001(\t\0320\n\016Job" +
      "ConfigEntry\022\013\n\003key\030\001 \001(\t\022\r\n\005value\030\002 \001(\t:" +
      "\0028\001B\005\n\003job\"\371\005\n\013JobMetaLite\022\023\n\013input_byte" +
      "s\030\001 \001(\004\022\025\n\rrows_produced\030\002 \001(\004\0226\n\nquery_" +
      "lite\030\003 \001(\0132\".cz.calvadex.JobMetaLite.Que" +
      "ryLite\022@\n\021job_meta_strategy\030\004 \001(\0162%.cz.c" +
      "alvadex.JobMetaOperationStrategy\022\022\n\nis_m" +
      "v_used\030\005 \001(\010\022\026\n\016is_automv_used\030\006 \001(\010\022%\n\035" +
      "disable_dump_stats_in_persist\030\007 \001(\010\022O\n\024i" +
      "ncremental_property\030\010 \001(\0132,.cz.calvadex." +
      "JobMetaLite.IncrementalPropertyH\000\210\001\001\022\033\n\023" +
      "is_hit_result_cache\030\t \001(\010\022\033\n\023result_cach" +
      "e_job_id\030\n \001(\t\022\'\n\037result_cache_not_suppo" +
      "rt_reason\030\013 \001(\t\022#\n\033result_cache_not_hit_" +
      "reason\030\014 \001(\t\022\032\n\022read_metadata_only\030\r \001(\010" +
      "\0325\n\tQueryLite\022\021\n\tstatement\030\001 \003(\t\022\025\n\rstat" +
      "ement_cut\030\002 \001(\010\032\253\001\n\023IncrementalProperty\022" +
      "\033\n\023is_incremental_plan\030\001 \001(\t\022\026\n\tsubmitte" +
      "r\030\002 \001(\tH\000\210\001\001\022\023\n\013is_dt_or_mv\030\003 \001(\t\022\026\n\016mv_" +
      "instance_id\030\004 \001(\t\022\023\n\013mv_table_id\030\005 \001(\t\022\017" +
      "\n\007mv_name\030\006 \001(\tB\014\n\n_submitterB\027\n\025_increm" +
      "ental_property*\177\n\tJobStatus\022\t\n\005SETUP\020\000\022\014" +
      "\n\010QUEUEING\020\001\022\013\n\007RUNNING\020\002\022\013\n\007SUCCEED\020\003\022\016" +
      "\n\nCANCELLING\020\004\022\r\n\tCANCELLED\020\005\022\n\n\006FAILED\020" +
      "\006\022\024\n\020RESUMING_CLUSTER\020\007*\277\001\n\tQueryType\022\013\n" +
      "\007QT_NONE\020\000\022\r\n\tQT_SELECT\020\001\022\r\n\tQT_INSERT\020\002" +
      "\022\014\n\010QT_MERGE\020\003\022\r\n\tQT_UPDATE\020\004\022\r\n\tQT_DELE" +
      "TE\020\005\022\020\n\014QT_OTHER_DML\020\006\022\n\n\006QT_DDL\020\007\022\026\n\022QT" +
      "_CREATE_TABLE_AS\020\010\022\020\n\014QT_CREATE_MV\020\t\022\023\n\017" +
      "QT_SHOW_OR_LIST\020\n*A\n\007JobType\022\013\n\007SQL_JOB\020" +
      "\000\022\022\n\016COMPACTION_JOB\020\001\022\025\n\021SQL_TRANSLATE_J" +
      "OB\020\002*c\n\030JobMetaOperationStrategy\022\026\n\022CREA" +
      "TE_WITH_STAGED\020\000\022\031\n\025CREATE_WITHOUT_STAGE" +
      "D\020\001\022\024\n\020CREATE_ON_FINISH\020\002*9\n\tJobSource\022\026" +
      "\n\022DEFAULT_JOB_SOURCE\020\000\022\024\n\020MAINTAIN_SERVI" +
      "CE\020\001*h\n\nJobSubType\022\030\n\024DEFAULT_JOB_SUB_TY" +
      "PE\020\000\022\035\n\031DYNAMIC_TABLE_REFRESH_JOB\020\001\022!\n\035M" +
      "ATERIALIZED_VIEW_REFRESH_JOB\020\002B\017\n\013cz.cal" +
      "vadexP\001b\006proto3"
    };
    // Parses the bytes and links them against the VirtualClusterProtos descriptor, which is passed
    // as a dependency so cross-file type references can resolve. If a reference cannot be resolved
    // or the bytes are malformed, building throws and this class fails to initialize.
    descriptor = Descriptors.FileDescriptor
            .internalBuildGeneratedFileFrom(descriptorData,
                    new Descriptors.FileDescriptor[] {
                            VirtualClusterProtos.getDescriptor(),
                    });
    // Takes index 0 of the file's top-level message types. The indices 0 through 7 used below
    // follow the order in which messages are declared in the serialized data, so reordering that
    // data shifts every lookup.
    internal_static_cz_calvadex_JobCost_descriptor =
            getDescriptor().getMessageTypes().get(0);
    // The three names map by position to JobCost's fields, so index 0 pairs with the first
    // declared field and yields the Cpu accessors.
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
    // Taken from its parent's nested list, not the file's list, so index 0 here counts only types
    // declared inside SQLJobConfig.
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
    // Holds thirteen location names, all of which must line up one-to-one with the fields of type
    // index 4.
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
    internal_static_cz_calvadex_JobProfiling_JobProfilingItem_descriptor =
            internal_static_cz_calvadex_JobProfiling_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobProfiling_JobProfilingItem_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobProfiling_JobProfilingItem_descriptor,
            new String[] { "E", "T", });
    // JobMeta is top-level index 6, and its five nested types follow at nested indices 0 to 4 in
    // the statements below.
    internal_static_cz_calvadex_JobMeta_descriptor =
            getDescriptor().getMessageTypes().get(6);
    // Lists 23 names, one per JobMeta field in declaration order. The library pairs names with
    // fields and oneofs by position, so the array's length and order must match the descriptor
    // exactly.
    internal_static_cz_calvadex_JobMeta_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_descriptor,
            new String[] { "JobName", "VirtualCluster", "Status", "Type", "StartTime", "EndTime", "Priority", "Signature", "Cost", "Histories", "Result", "JobSummary", "InputTables", "OutputTables", "Content", "ErrorCode", "ErrorMessage", "Profiling", "QueryTag", "Lite", "JobUuid", "JobSource", "JobSubType", });
    // HistoryList is nested index 0 of JobMeta, so this lookup and the next four depend on
    // JobMeta's descriptor being set just above.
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
    internal_static_cz_calvadex_JobMeta_Content_descriptor =
            internal_static_cz_calvadex_JobMeta_descriptor.getNestedTypes().get(4);
    // The list ends with "Job", which comes after the field names and so, under the library's
    // fields-then-oneofs layout, names a oneof rather than a field.
    internal_static_cz_calvadex_JobMeta_Content_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_Content_descriptor,
            new String[] { "JobConfig", "SqlJob", "ReleaseVersion", "VirtualClusterName", "JobClient", "Schema", "SchemaId", "ExternalScheduledInfo", "VirtualClusterType", "DisableFailover", "IsContinuousJob", "QueryMd5", "CoordinatorLabel", "JobDescLocation", "Job", });
    // Looked up off Content's descriptor, so it must come after the Content assignment.
    internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_descriptor =
            internal_static_cz_calvadex_JobMeta_Content_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMeta_Content_JobConfigEntry_descriptor,
            new String[] { "Key", "Value", });
    // JobMetaLite is index 7, the last top-level message looked up here.
    internal_static_cz_calvadex_JobMetaLite_descriptor =
            getDescriptor().getMessageTypes().get(7);
    // "IncrementalProperty" appears twice. The first copy names the field; the second, at the end,
    // is read by the library as a oneof name, so it stands for a oneof whose camel-case name
    // matches that field's, not for a second field.
    internal_static_cz_calvadex_JobMetaLite_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMetaLite_descriptor,
            new String[] { "InputBytes", "RowsProduced", "QueryLite", "JobMetaStrategy", "IsMvUsed", "IsAutomvUsed", "DisableDumpStatsInPersist", "IncrementalProperty", "IsHitResultCache", "ResultCacheJobId", "ResultCacheNotSupportReason", "ResultCacheNotHitReason", "ReadMetadataOnly", "IncrementalProperty", });
    internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor =
            internal_static_cz_calvadex_JobMetaLite_descriptor.getNestedTypes().get(0);
    internal_static_cz_calvadex_JobMetaLite_QueryLite_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMetaLite_QueryLite_descriptor,
            new String[] { "Statement", "StatementCut", });
    // Nested index 1 of JobMetaLite, after QueryLite at index 0.
    internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor =
            internal_static_cz_calvadex_JobMetaLite_descriptor.getNestedTypes().get(1);
    // Follows the same pattern as JobMetaLite: the final "Submitter" names a oneof, while the
    // earlier one names the field. Dropping either shifts the positional mapping of everything
    // after it.
    internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_fieldAccessorTable = new
            GeneratedMessageV3.FieldAccessorTable(
            internal_static_cz_calvadex_JobMetaLite_IncrementalProperty_descriptor,
            new String[] { "IsIncrementalPlan", "Submitter", "IsDtOrMv", "MvInstanceId", "MvTableId", "MvName", "Submitter", });
    // Refers to the dependency's descriptor once more after all lookups, without keeping the
    // returned value.
    VirtualClusterProtos.getDescriptor();
  }


}
