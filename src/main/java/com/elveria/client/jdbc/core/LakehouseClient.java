/*
 * Declares the lakehouse calls a connection makes, grouped by what each call is keyed on: the job
 * calls take a job id, table opening takes a schema and table name, and the streaming pipe and
 * workspace calls take only the request and the connection context. Every call declares Exception,
 * so callers must handle any failure.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.common_api.StreamingPipeServiceOuterClass;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;

/**
 * The lakehouse service calls a connection makes. Each request is the JSON form of the request
 * message, and each reply is parsed into the response message.
 */
public interface LakehouseClient {
  /**
   * Each job call, from here through cancelJob, gets the job id as an argument of its own, next to
   * the request JSON.
   */
  CoordinatorServiceOuterClass.SubmitJobResponse submitJob(String request, CZConnectContext connectContext, String jobId) throws Exception;

  CoordinatorServiceOuterClass.GetJobResultResponse getJobResult(String request, CZConnectContext connectContext, String jobId) throws Exception;

  CoordinatorServiceOuterClass.GetJobProgressResponse getJobProgress(String request, CZConnectContext connectContext, String jobId) throws Exception;

  CoordinatorServiceOuterClass.GetJobProfileResponse getJobProfile(String request, CZConnectContext connectContext, String jobId) throws Exception;

  CoordinatorServiceOuterClass.GetJobSummaryResponse getJobSummary(String request, CZConnectContext connectContext, String jobId) throws Exception;

  CoordinatorServiceOuterClass.GetJobPlanResponse getJobPlan(String request, CZConnectContext connectContext, String jobId) throws Exception;

  CoordinatorServiceOuterClass.CancelJobResponse cancelJob(String request, CZConnectContext connectContext, String jobId) throws Exception;

  /**
   * The table is named by the schema and table arguments; there is no job id here.
   */
  CoordinatorServiceOuterClass.OpenTableResponse openTable(String request, CZConnectContext connectContext, String schema, String table) throws Exception;

  /**
   * This call and the workspace calls below carry no identifier beyond the request JSON and the
   * connection context.
   */
  StreamingPipeServiceOuterClass.StreamingPipeResponse streamingPipe(String request, CZConnectContext connectContext) throws Exception;

  CoordinatorServiceOuterClass.CreateWorkspaceResponse createWorkspace(String request, CZConnectContext connectContext) throws Exception;

  CoordinatorServiceOuterClass.GetWorkspaceResponse getWorkspace(String request, CZConnectContext connectContext) throws Exception;

  CoordinatorServiceOuterClass.DeleteWorkspaceResponse deleteWorkspace(String request, CZConnectContext connectContext) throws Exception;

  CoordinatorServiceOuterClass.UpdateWorkspaceResponse updateWorkspace(String request, CZConnectContext connectContext) throws Exception;

  CoordinatorServiceOuterClass.ListWorkspacesResponse listWorkspaces(String request, CZConnectContext connectContext) throws Exception;
}
