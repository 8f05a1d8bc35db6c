/*
 * Builds coordinator protobuf requests for SQL jobs and table access and serialises each one to a
 * JSON string with JsonFormat. The shorter submit overloads fill defaults and delegate down to the
 * fourteen-argument form, which resolves the job id and namespace and sets optional fields only
 * when they are given. Every job request carries the agent string from getUserAgentInfo, which
 * combines the host IP from CZJDBCCommonUtil, the package implementation version and a static,
 * process-wide suffix set through setAgentInfo.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.JobType;
import cz.calvadex.ObjectIdentifier;
import cz.calvadex.ObjectType;
import cz.calvadex.SQLJob;
import cz.calvadex.SQLJobConfig;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import com.google.protobuf.util.JsonFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZLakehouseRequestHelper {
    static Logger logger = LoggerFactory.getLogger(CZLakehouseRequestHelper.class);

    /**
     * Static, so one value is shared by every caller in the process; it starts empty and becomes
     * the third field of the agent string.
     */
    private static String userSetAgentInfo = "";

    /**
     * Allow user set additional information appended to the user agent
     *
     * @param info
     */
    public static void setAgentInfo(String info) {
        // Overwrites any earlier value; a null argument appears as the text null in the agent
        // string, because string concatenation renders it that way.
        userSetAgentInfo = info;
    }

    public static String constructSubmitJobRequest(String statement, String workspace, String vc) throws Exception {
        Map<String, String>config =  new HashMap<String, String>(); // no user config in this case
        // Defaults: a generated job id, no config history or context, an empty schema, HYBRID
        // mode, polling timeout 60, NORMAL priority, no query tag or domain.
        return constructSubmitJobRequest(statement, "", new ArrayList<>(), "", workspace, "", vc,
                CoordinatorServiceOuterClass.JobRequestMode.HYBRID, 60, "NORMAL", config, "", "");
    }

    /**
     * Make a submit job request string of Json format
     *
     * @param statement Statement to be executed
     * @param jobId     Job id
     * @param workspace Workspace name
     * @param schema    Schema name
     * @param vc        Virtual cluster name
     * @param mode      Job request mode
     * @return Submit job request string of Json format
     */

    public static String constructSubmitJobRequest(String statement,
                                                   String jobId,
                                                   List<String> configHistory,
                                                   String contextJson,
                                                   String workspace,
                                                   String schema,
                                                   String vc,
                                                   CoordinatorServiceOuterClass.JobRequestMode mode,
                                                   int pollingTimeout,
                                                   String priorityString,
                                                   Map<String,String> config) throws Exception {

        // Adds an empty query tag and domain; an empty string means the field is left unset
        // further down.
        return constructSubmitJobRequest(statement, jobId, configHistory, contextJson, workspace,
                schema, vc, mode, pollingTimeout, priorityString, config, "", "");
    }

    public static String constructSubmitJobRequest(String statement,
                                                   String jobId,
                                                   List<String> configHistory,
                                                   String contextJson,
                                                   String workspace,
                                                   String schema,
                                                   String vc,
                                                   CoordinatorServiceOuterClass.JobRequestMode mode,
                                                   int pollingTimeout,
                                                   String priorityString,
                                                   Map<String,String> config,
                                                   String queryTag,
                                                   String domain) throws Exception {

        // A query timeout of 0 means no job timeout is set on the request.
        return constructSubmitJobRequest(statement, jobId, configHistory, contextJson, workspace,
                schema, vc, mode, pollingTimeout, priorityString, config, queryTag, domain, 0);
    }

    public static String constructSubmitJobRequest(String statement,
        String jobId,
        List<String> configHistory,
        String contextJson,
        String workspace,
        String schema,
        String vc,
        CoordinatorServiceOuterClass.JobRequestMode mode,
        int pollingTimeout,
        String priorityString,
        Map<String,String> config,
        String queryTag,
        String domain,
        int queryTimeout) throws Exception {

        // jobId, schema, priorityString, queryTag and domain must be non-null, since isEmpty or
        // split is called on each of them.
        if (jobId.isEmpty()) {
            jobId = CZRequestIdGenerator.getInstance().generate();
        }
        String schemaInNamespace = schema;
        String workspaceInNamespace = workspace;
        // schema may also be given as workspace.schema
        String[] pairs = schema.split("\\.");
        // "ws1.sales" gives namespace ws1 and sales, while "sales" or "a.b.c" keeps workspace and
        // schema as given; the JobID below still uses the original workspace argument.
        if (pairs.length == 2) {
            workspaceInNamespace = pairs[0];
            schemaInNamespace = pairs[1];
            logger.info("use workspace/schema from workspace.schema format setting, {}, {}",
                    workspaceInNamespace, schemaInNamespace);
        }
        // The namespace order is workspace then schema, and every config entry, access_token
        // included, is copied into the SQL hints.
        SQLJob sqlJob = SQLJob.newBuilder()
                .addQuery(statement)
                .addDefaultNamespace(workspaceInNamespace)
                .addDefaultNamespace(schemaInNamespace)
                .setSqlConfig(SQLJobConfig.newBuilder()
                        .putAllHint(config)
                        .build())
                .build();
        CoordinatorServiceOuterClass.ClientContextInfo clientContext = CoordinatorServiceOuterClass.ClientContextInfo.newBuilder()
                .addAllConfigStatements(configHistory)
                .setContextJson(contextJson)
                .build();

        CoordinatorServiceOuterClass.JobDesc.Builder jobDesc = CoordinatorServiceOuterClass.JobDesc.newBuilder()
                .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                        .setId(jobId)
                        .setWorkspace(workspace)
                        .build())
                .setType(JobType.SQL_JOB)
                .setRequestMode(mode)
                .setVirtualCluster(vc)
                .setUserAgent(getUserAgentInfo())
                .setHybridPollingTimeout(pollingTimeout)
                .setSqlJob(sqlJob)
                .setClientContext(clientContext);
        // Only a positive timeout is set; zero or a negative value leaves the field out.
        if(queryTimeout > 0){
            jobDesc.setJobTimeoutMs(queryTimeout);
        }
        if (!queryTag.isEmpty()) {
            jobDesc.setQueryTag(queryTag);
        }
        // An empty priority falls back to NORMAL, so the priority field is set in every submit
        // request.
        if (!priorityString.isEmpty()) {
            jobDesc.setPriorityString(priorityString);
        } else {
            jobDesc.setPriorityString("NORMAL");
        }
        if (!domain.isEmpty()) {
            jobDesc.setJdbcDomain(domain);
        }
        // When present, the access token goes into the Account as well as into the hints copied
        // above.
        if (config.containsKey("access_token")) {
            jobDesc.setAccount(CoordinatorServiceOuterClass.Account.newBuilder().setAccessToken(config.get("access_token")).build());
        }
        CoordinatorServiceOuterClass.SubmitJobRequest sr = CoordinatorServiceOuterClass.SubmitJobRequest.newBuilder()
                .setJobDesc(jobDesc.build())
                .build();
        // JsonFormat.printer() leaves out fields that hold default values, unlike the cancel and
        // open-table requests below.
        return JsonFormat.printer().print(sr);
    }

    /**
     * Produces "ip;version;info". If no IP was found, the first field is empty;
     * getImplementationVersion gives null when the package manifest has no version, which shows up
     * as the text null.
     */
    public static String getUserAgentInfo() {
        return CZJDBCCommonUtil.getIpAddress() + ";" +
            CZLakehouseRequestHelper.class.getPackage().getImplementationVersion() + ";" +
                userSetAgentInfo;
    }

    /**
     * Make a job result request string in Json format
     *
     * @param jobId     Job id
     * @param workspace Workspace name
     * @return Job result request string in Json format
     */
    public static String constructGetJobResultRequest(String jobId, String workspace, long instanceId) throws Exception {
        // Passes an empty domain and a null config; the null is handled by the check below.
        return constructGetJobResultRequest(jobId, workspace, instanceId, "", null);
    }

    public static String constructGetJobResultRequest(String jobId, String workspace, long instanceId,
                                                      String jdbcDomain, Map<String,String> config) throws Exception {
        CoordinatorServiceOuterClass.GetJobResultRequest.Builder
                requestBuilder = CoordinatorServiceOuterClass.GetJobResultRequest.newBuilder()
                .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                        .setId(jobId)
                        .setWorkspace(workspace)
                        .setInstanceId(instanceId)
                        .build())
                .setUserAgent(getUserAgentInfo())
                .setJdbcDomain(jdbcDomain);
        // The null check lets callers pass no config; only an access_token key adds an Account.
        if (config != null && config.containsKey("access_token")) {
            requestBuilder.setAccount(CoordinatorServiceOuterClass.Account.newBuilder().setAccessToken(config.get("access_token")).build());
        }
       // Unlike submit and cancel, which are printed directly, this request is wrapped in a
       // JobRequest envelope before printing.
       CoordinatorServiceOuterClass.JobRequest req = CoordinatorServiceOuterClass.JobRequest.newBuilder()
                   .setGetResultRequest(requestBuilder)
                   .build();
        return JsonFormat.printer().print(req);
    }

    public static String constructGetJobPlanRequest(String jobId, String workspace, long instanceId) throws Exception {
        // Plan requests carry no domain or account, only the job id and agent string.
        CoordinatorServiceOuterClass.JobRequest req = CoordinatorServiceOuterClass.JobRequest.newBuilder()
                .setGetPlanRequest(CoordinatorServiceOuterClass.GetJobPlanRequest.newBuilder()
                        .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                                .setId(jobId)
                                .setWorkspace(workspace)
                                .setInstanceId(instanceId)
                                .build())
                        .setUserAgent(getUserAgentInfo())
                        .build())
                .build();
        return JsonFormat.printer().print(req);
    }

    public static String constructGetJobProfileRequest(String jobId, String workspace,
                                                       long instanceId) throws Exception {
        // The short form asks for the full profile, with brief set to false.
        return constructGetJobProfileRequest(jobId, workspace, instanceId, false);
    }

    public static String constructGetJobProfileRequest(String jobId, String workspace, long instanceId,
                                                       boolean brief) throws Exception {
        // brief is passed on as the task-summary filter flag.
        CoordinatorServiceOuterClass.JobRequest req = CoordinatorServiceOuterClass.JobRequest.newBuilder()
                .setGetProfileRequest(CoordinatorServiceOuterClass.GetJobProfileRequest.newBuilder()
                        .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                                .setId(jobId)
                                .setWorkspace(workspace)
                                .setInstanceId(instanceId)
                                .build())
                        .setUserAgent(getUserAgentInfo())
                        .setFilterTaskSummary(brief)
                        .build())
                .build();
        return JsonFormat.printer().print(req);
    }

    public static String constructGetJobProgressRequest(String jobId, String workspace, long instanceId) throws Exception {
        // Same envelope and JobID shape as the plan request.
        CoordinatorServiceOuterClass.JobRequest req = CoordinatorServiceOuterClass.JobRequest.newBuilder()
                .setGetProgressRequest(CoordinatorServiceOuterClass.GetJobProgressRequest.newBuilder()
                        .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                                .setId(jobId)
                                .setWorkspace(workspace)
                                .setInstanceId(instanceId)
                                .build())
                        .setUserAgent(getUserAgentInfo())
                        .build())
                .build();
        return JsonFormat.printer().print(req);
    }

    public static String constructGetJobSummaryRequest(String jobId, String workspace, long instanceId) throws Exception {
        // Same shape again, with the summary variant set in the envelope.
        CoordinatorServiceOuterClass.JobRequest req = CoordinatorServiceOuterClass.JobRequest.newBuilder()
                .setGetSummaryRequest(CoordinatorServiceOuterClass.GetJobSummaryRequest.newBuilder()
                        .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                                .setId(jobId)
                                .setWorkspace(workspace)
                                .setInstanceId(instanceId)
                                .build())
                        .setUserAgent(getUserAgentInfo())
                        .build())
                .build();
        return JsonFormat.printer().print(req);
    }

    /**
     * Make a cancel job request string of Json format
     *
     * @param jobId     Job id of the job
     * @param workspace Workspace name
     * @return Cancel job request string of Json format
     */
    public static String constructCancelJobRequest(String jobId, String workspace, long instanceId) throws Exception {
        // The cancel request is printed on its own, without the JobRequest envelope.
        CoordinatorServiceOuterClass.CancelJobRequest cr = CoordinatorServiceOuterClass.CancelJobRequest.newBuilder()
                .setJobId(CoordinatorServiceOuterClass.JobID.newBuilder()
                        .setId(jobId)
                        .setWorkspace(workspace)
                        .setInstanceId(instanceId)
                        .build())
                .setUserAgent(getUserAgentInfo())
                .build();
        // includingDefaultValueFields writes zero and empty values too, so an instanceId of 0
        // still appears in the JSON.
        return JsonFormat.printer().includingDefaultValueFields().print(cr);
    }

    public static String constructOpenTableRequest(String workspace, String schema, String table, long instanceId, boolean icebergFormat) throws Exception {
        CoordinatorServiceOuterClass.OpenTableRequest.Builder requestBuilder = CoordinatorServiceOuterClass.OpenTableRequest.newBuilder();
        // The table is addressed as TABLE type with the namespace workspace then schema, and the
        // table name set separately.
        requestBuilder.setTable(ObjectIdentifier.newBuilder()
                .setType(ObjectType.TABLE)
                .setInstanceId(instanceId)
                .addNamespace(workspace)
                .addNamespace(schema)
                .setName(table)
                .build()
        ).build();
        if (icebergFormat) {
            // Calling getIcebergBuilder on a message field marks it as set on the builder, so the
            // serialised request carries an empty iceberg object.
            requestBuilder.getIcebergBuilder();

        }
        // Default-valued fields are included here too, as in the cancel request.
        return JsonFormat.printer().includingDefaultValueFields().print(requestBuilder.build());
    }
}
