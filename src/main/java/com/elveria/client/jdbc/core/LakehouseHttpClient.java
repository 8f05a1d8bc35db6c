/*
 * Implements the lakehouse client calls over HTTP. Each supported call passes the request string
 * to the HTTP helper taken from the connection context, then turns the returned text into the
 * matching protobuf response. The job info calls (result, progress, profile, summary, plan) share
 * one helper method and differ only in the kind word they pass. Every method except submitJob
 * parses with a JsonFormat parser that skips unknown fields. The workspace operations are not
 * available over this transport and throw CZExceptionNotSupported.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.common_api.StreamingPipeServiceOuterClass;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;
import com.google.protobuf.util.JsonFormat;

public class LakehouseHttpClient implements LakehouseClient {
    @Override
    public CoordinatorServiceOuterClass.SubmitJobResponse submitJob(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // Unlike the other calls, the submit response is converted by
        // CZLakehouseResponseHelper.convertToPb instead of being merged here with JsonFormat.
        String respStr = connectContext.getHttpHelper().submitStatement(request, connectContext, jobId);
        return CZLakehouseResponseHelper.convertToPb(respStr);
    }

    @Override
    public CoordinatorServiceOuterClass.GetJobResultResponse getJobResult(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // The kind word "result" tells the shared job info helper what to fetch; the other job
        // info methods pass "progress", "profile", "summary" or "plan" to the same call.
        String resp = connectContext.getHttpHelper().getJobInfoStatement(request, connectContext, jobId, "result");
        CoordinatorServiceOuterClass.GetJobResultResponse.Builder respBuilder = CoordinatorServiceOuterClass.GetJobResultResponse.newBuilder();
        // Because unknown fields are ignored, JSON keys with no matching protobuf field are
        // dropped instead of making merge throw. Malformed JSON still throws, and the exception
        // leaves the method through its throws Exception clause.
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        // Fields absent from the JSON keep their protobuf defaults in the built message.
        CoordinatorServiceOuterClass.GetJobResultResponse getResult = respBuilder.build();
        return getResult;
    }

    @Override
    public CoordinatorServiceOuterClass.GetJobProgressResponse getJobProgress(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // Same shape as getJobResult; only the kind word differs.
        String resp = connectContext.getHttpHelper().getJobInfoStatement(request, connectContext, jobId, "progress");
        CoordinatorServiceOuterClass.GetJobProgressResponse.Builder respBuilder = CoordinatorServiceOuterClass.GetJobProgressResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        CoordinatorServiceOuterClass.GetJobProgressResponse getResult = respBuilder.build();
        return getResult;
    }

    @Override
    public CoordinatorServiceOuterClass.GetJobProfileResponse getJobProfile(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // Same shape as getJobResult, with the kind word "profile".
        String resp = connectContext.getHttpHelper().getJobInfoStatement(request, connectContext, jobId, "profile");
        CoordinatorServiceOuterClass.GetJobProfileResponse.Builder respBuilder = CoordinatorServiceOuterClass.GetJobProfileResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        CoordinatorServiceOuterClass.GetJobProfileResponse getResult = respBuilder.build();
        return getResult;
    }

    @Override
    public CoordinatorServiceOuterClass.GetJobSummaryResponse getJobSummary(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // Same shape as getJobResult, with the kind word "summary".
        String resp = connectContext.getHttpHelper().getJobInfoStatement(request, connectContext, jobId, "summary");
        CoordinatorServiceOuterClass.GetJobSummaryResponse.Builder respBuilder = CoordinatorServiceOuterClass.GetJobSummaryResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        CoordinatorServiceOuterClass.GetJobSummaryResponse getResult = respBuilder.build();
        return getResult;
    }

    @Override
    public CoordinatorServiceOuterClass.GetJobPlanResponse getJobPlan(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // Same shape as getJobResult, with the kind word "plan".
        String resp = connectContext.getHttpHelper().getJobInfoStatement(request, connectContext, jobId, "plan");
        CoordinatorServiceOuterClass.GetJobPlanResponse.Builder respBuilder = CoordinatorServiceOuterClass.GetJobPlanResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        CoordinatorServiceOuterClass.GetJobPlanResponse getResult = respBuilder.build();
        return getResult;
    }

    @Override
    public CoordinatorServiceOuterClass.CancelJobResponse cancelJob(String request, CZConnectContext connectContext, String jobId) throws Exception {
        // Cancel uses its own helper entry, cancelStatement, rather than the shared job info call.
        String resp = connectContext.getHttpHelper().cancelStatement(request, connectContext, jobId);
        CoordinatorServiceOuterClass.CancelJobResponse.Builder respBuilder = CoordinatorServiceOuterClass.CancelJobResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        CoordinatorServiceOuterClass.CancelJobResponse cancelResponse = respBuilder.build();
        return cancelResponse;
    }

    @Override
    public CoordinatorServiceOuterClass.OpenTableResponse openTable(String request, CZConnectContext connectContext,
                                                                    String schema,String table) throws Exception {
        // Schema and table go to the helper as separate arguments next to the request string; no
        // job id is involved.
        String resp = connectContext.getHttpHelper().
                openTableStatement(request, connectContext,schema,table);
        CoordinatorServiceOuterClass.OpenTableResponse.Builder respBuilder =
                CoordinatorServiceOuterClass.OpenTableResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        CoordinatorServiceOuterClass.OpenTableResponse openTableResponse = respBuilder.build();
        return openTableResponse;
    }

    @Override
    public StreamingPipeServiceOuterClass.StreamingPipeResponse streamingPipe(
            String request, CZConnectContext connectContext) throws Exception {
        // No job id is involved here, and the reply is parsed into the streaming pipe service's
        // response type rather than a coordinator type.
        String resp = connectContext.getHttpHelper().streamingPipeStatement(request, connectContext);
        StreamingPipeServiceOuterClass.StreamingPipeResponse.Builder respBuilder =
                StreamingPipeServiceOuterClass.StreamingPipeResponse.newBuilder();
        JsonFormat.parser().ignoringUnknownFields().merge(resp, respBuilder);
        StreamingPipeServiceOuterClass.StreamingPipeResponse streamingPipeResponse = respBuilder.build();
        return streamingPipeResponse;
    }

    @Override
    public CoordinatorServiceOuterClass.CreateWorkspaceResponse createWorkspace(String request, CZConnectContext connectContext) throws Exception {
        // Each workspace method fails at once with CZExceptionNotSupported, naming the method.
        // Callers must use another client implementation for workspace management.
        throw new CZExceptionNotSupported("LakehouseHttpClient.createWorkspace");
    }

    @Override
    public CoordinatorServiceOuterClass.GetWorkspaceResponse getWorkspace(String request, CZConnectContext connectContext) throws Exception {
        throw new CZExceptionNotSupported("LakehouseHttpClient.getWorkspace");
    }

    @Override
    public CoordinatorServiceOuterClass.DeleteWorkspaceResponse deleteWorkspace(String request, CZConnectContext connectContext) throws Exception {
        throw new CZExceptionNotSupported("LakehouseHttpClient.deleteWorkspace");
    }

    @Override
    public CoordinatorServiceOuterClass.UpdateWorkspaceResponse updateWorkspace(String request, CZConnectContext connectContext) throws Exception {
        throw new CZExceptionNotSupported("LakehouseHttpClient.updateWorkspace");
    }

    @Override
    public CoordinatorServiceOuterClass.ListWorkspacesResponse listWorkspaces(String request, CZConnectContext connectContext) throws Exception {
        throw new CZExceptionNotSupported("LakehouseHttpClient.listWorkspaces");
    }
}
