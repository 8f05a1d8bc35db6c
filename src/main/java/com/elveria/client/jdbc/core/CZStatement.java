/*
 * Turns one execute call into a sequence of lakehouse jobs. execute may transpile the SQL, splits
 * it, folds "set" statements into a hint map and hands every other statement to runJob. runJob
 * submits the statement through the connection context's lakehouse client and polls getJobResult
 * until CZUtil.isJobFinished agrees. The fields resultSet, updateCount, jobId, running and
 * jobStatus hold the state of the latest run, and the JDBC getters and cancel() read them.
 * isJobFinish lets a caller poll a job by id instead, and it fills the same fields.
 */
package com.elveria.client.jdbc.core;

import cz.calvadex.ServiceCommon;
import cz.calvadex.VolumeOuterClass;
import cz.calvadex.coordinator.CoordinatorServiceOuterClass;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTimeoutException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs SQL as lakehouse jobs. A script is split into statements; "set k=v" statements become
 * hints of the statements after them in the same script, and a script of only "set" statements
 * sets them on the connection. Every other statement is submitted as a job and polled until it
 * finishes; the result of the last one is the result of the script.
 */
public class CZStatement implements Statement {
  private static final Logger logger = LoggerFactory.getLogger(CZStatement.class);
  /**
   * Matched against a whole statement, case-insensitive and across lines. Group 1 is the key,
   * which ends at whitespace or '='. Group 2 is the value, with trailing whitespace dropped by the
   * lazy match, so "SET a.b = 10 " gives key "a.b" and value "10".
   */
  private static final Pattern SET_PATTERN = Pattern.compile("(?is)set\\s+([^=\\s]+)\\s*=\\s*(.*?)\\s*");
  /**
   * Matches the whole statement when its first word is PUT or GET followed by whitespace, so "GETX
   * ..." does not count.
   */
  private static final Pattern VOLUME_TRANSFER_PATTERN = Pattern.compile("(?is)(put|get)\\s.*");

  protected final CZConnection connection;
  protected final CZConnectContext connectContext;
  private ResultSet resultSet = null;
  /**
   * -1 is the JDBC value for "no update count". It is held while a result set is current and
   * before anything has run.
   */
  private int updateCount = -1;
  /**
   * Empty until the first job. It is volatile, like running, so a cancel() on another thread reads
   * the job in flight.
   */
  private volatile String jobId = "";
  private volatile boolean running = false;
  /**
   * Reset at the start of each job, so getJobStatus does not report the previous job while a new
   * submit is pending.
   */
  private CoordinatorServiceOuterClass.JobStatus jobStatus = CoordinatorServiceOuterClass.JobStatus.getDefaultInstance();
  private int queryTimeout;
  private int fetchSize = 0;
  private boolean isClosed = false;

  public CZStatement(CZConnection connection) {
    this.connection = connection;
    this.connectContext = connection.getConnectContext();
    // In seconds. It starts from the connection's default and can be changed per statement with
    // setQueryTimeout.
    this.queryTimeout = connectContext.getQueryTimeout();
  }

  private void checkClosed() throws SQLException {
    if (isClosed) {
      throw new SQLException("Statement is closed");
    }
  }

  private LakehouseClient lakehouseClient() throws SQLException {
    LakehouseClient client = connectContext.lakehouseClient();
    if (client == null) {
      throw new SQLException("No lakehouse client for running mode " + connectContext.getRunningMode());
    }
    return client;
  }

  @Override
  public boolean execute(String sql) throws SQLException {
    checkClosed();
    // Cleared first, so a failing call leaves no result from an earlier execute.
    resultSet = null;
    updateCount = -1;
    // An empty transpile URL skips the transpile server. A null reply keeps the SQL as written,
    // and a failure aborts before anything runs.
    if (!connectContext.transpileUrl().isEmpty()) {
      try {
        String transpiled = CZUtil.callTranspileServer(sql, connectContext.transpileUrl());
        sql = transpiled == null ? sql : transpiled;
      } catch (Exception e) {
        throw new SQLException("Transpile failed: " + e.getMessage(), e);
      }
    }
    List<String> statements = new ArrayList<>();
    // Function replacement runs on the whole script before splitting. A statement that is empty
    // once its leading comment is stripped is dropped, so a script of only comments ends up with
    // no statements.
    for (String statement : CZUtil.splitSql(CZUtil.fnReplace(sql))) {
      statement = CZUtil.stripLeadingComment(statement);
      if (!statement.isEmpty()) {
        statements.add(statement);
      }
    }
    // A copy of the connection settings, so set statements in a mixed script do not change the
    // connection. A set applies only to the statements after it: "set a=1; select 1; set a=2;
    // select 2" runs the first select with a=1 and the second with a=2.
    Map<String, String> hints = new HashMap<>(connectContext.getConfigs());
    boolean onlySet = true;
    for (String statement : statements) {
      Matcher matcher = SET_PATTERN.matcher(statement);
      if (matcher.matches()) {
        hints.put(matcher.group(1), matcher.group(2));
        continue;
      }
      onlySet = false;
      // Each statement overwrites resultSet, so only the last statement's result survives, even
      // when that result is null.
      resultSet = runJob(statement, hints);
      // For PUT or GET, next() moves to the first row, whose first column holds the outcome JSON.
      // The transfer agent's result then replaces that result set.
      if (resultSet != null && VOLUME_TRANSFER_PATTERN.matcher(statement).matches() && resultSet.next()) {
        resultSet = transferVolumeFiles(resultSet.getString(1), statement);
      }
      // A statement with no result set counts as 0 rows updated. A statement with a result set
      // leaves the update count at -1.
      updateCount = resultSet == null ? 0 : -1;
    }
    // Also true for an empty script, which then returns false with an update count of 0.
    if (onlySet) {
      for (String statement : statements) {
        Matcher matcher = SET_PATTERN.matcher(statement);
        // matches() must run before group() can be read. onlySet guarantees it succeeds for every
        // statement here.
        matcher.matches();
        connectContext.setConfig(matcher.group(1), matcher.group(2));
        // Kept so that later jobs send it in the statement history of their submit request.
        connectContext.addConfigStatementHistory(statement);
      }
      updateCount = 0;
    }
    return resultSet != null;
  }

  /**
   * The server answers a volume PUT or GET with the transfer outcome; the files then travel over
   * its presigned URLs.
   */
  private ResultSet transferVolumeFiles(String outcomeJson, String statement) throws SQLException {
    try {
      VolumeOuterClass.VolumeFileTransferOutcome outcome = CZLakehouseResponseHelper.getVolumeFileTransferOutcome(outcomeJson);
      return new CZFileTransferAgent(outcome, connection, statement).execute();
    } catch (IOException e) {
      throw new SQLException("Volume file transfer failed: " + e.getMessage(), e);
    }
  }

  /**
   * Submits one statement and polls it to the end. A query timeout cancels the job.
   */
  private ResultSet runJob(String statement, Map<String, String> hints) throws SQLException {
    LakehouseClient client = lakehouseClient();
    // Seconds become milliseconds in long arithmetic, so 30 gives 30000. A query timeout of 0
    // falls back to the connection's JDBC timeout in ms, and if that is also 0 the check below is
    // skipped.
    long timeoutMs = queryTimeout > 0 ? queryTimeout * 1000L : connectContext.getJdbcQueryTimeoutMs();
    long startMs = System.currentTimeMillis();
    // The finally block clears this however the job ends, so a later cancel() sends nothing.
    running = true;
    // A fresh id for each statement, made on the client and sent with the submit; polling and
    // cancelling use the same id.
    jobId = CZRequestIdGenerator.getInstance().generate();
    jobStatus = CoordinatorServiceOuterClass.JobStatus.getDefaultInstance();
    try {
      // The submit carries the connection's set history, its context JSON and this script's hints.
      // The status and result set in the submit reply are checked first, so a job that finishes
      // within the submit needs no poll.
      String request = CZLakehouseRequestHelper.constructSubmitJobRequest(statement, jobId,
          connectContext.getConfigStatementHistory(), connectContext.toJson(), connectContext.getWorkspace(),
          connectContext.getSchema(), connectContext.getVirtualCluster(),
          CoordinatorServiceOuterClass.JobRequestMode.HYBRID, connectContext.getHybridPollingTimeout(),
          connectContext.getPriority(), hints, connectContext.getQueryTag(), "", (int) timeoutMs);
      CoordinatorServiceOuterClass.SubmitJobResponse submitResponse = client.submitJob(request, connectContext, jobId);
      ServiceCommon.ResponseStatus respStatus = submitResponse.getRespStatus();
      jobStatus = submitResponse.getStatus();
      CoordinatorServiceOuterClass.JobResultSet jobResultSet = submitResponse.getResultSet();
      // retriedTime passes the number of earlier checks to isJobFinished, starting at 0.
      int retriedTime = 0;
      while (!CZUtil.isJobFinished(respStatus, jobStatus, jobResultSet, retriedTime++)) {
        // The timeout is checked only between polls, so a run can outlast it by one getJobResult
        // round trip. On expiry the job is cancelled on the server before SQLTimeoutException is
        // thrown.
        if (timeoutMs > 0 && System.currentTimeMillis() - startMs > timeoutMs) {
          cancel(jobId);
          throw new SQLTimeoutException("Job " + jobId + " timed out after " + timeoutMs + " ms");
        }
        CoordinatorServiceOuterClass.GetJobResultResponse resultResponse = getJobResult(jobId, hints);
        respStatus = resultResponse.getRespStatus();
        jobStatus = resultResponse.getStatus();
        jobResultSet = resultResponse.getResultSet();
      }
      return CZLakehouseResponseHelper.parseJobResult(jobStatus, jobResultSet, connectContext.getMaxRowSize(), hints);
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new SQLException(e.getMessage(), e);
    } finally {
      running = false;
    }
  }

  private CoordinatorServiceOuterClass.GetJobResultResponse getJobResult(String jobId, Map<String, String> hints) throws Exception {
    String request = CZLakehouseRequestHelper.constructGetJobResultRequest(jobId, connectContext.getWorkspace(),
        connectContext.getInstanceId(), "", hints);
    return lakehouseClient().getJobResult(request, connectContext, jobId);
  }

  /**
   * Asks once for the job's state. A failed or cancelled job counts as finished, with no result
   * set; getJobStatus tells how it ended.
   */
  public boolean isJobFinish(String jobId) throws SQLException {
    checkClosed();
    try {
      // Polls with the connection's settings as hints, since no script is involved. jobId is taken
      // over only after the request succeeds, and getJobId and getJobStatus then describe this
      // job.
      CoordinatorServiceOuterClass.GetJobResultResponse response = getJobResult(jobId, connectContext.getConfigs());
      this.jobId = jobId;
      jobStatus = response.getStatus();
      // Cleared before the state checks, so a failed, cancelled or unfinished job leaves
      // getResultSet null.
      resultSet = null;
      String state = jobStatus.getState();
      if (state.equals("FAILED") || state.equals("CANCELLED")) {
        return true;
      }
      if (!CZUtil.isJobFinished(response.getRespStatus(), jobStatus, response.getResultSet())) {
        return false;
      }
      resultSet = CZLakehouseResponseHelper.parseJobResult(jobStatus, response.getResultSet(),
          connectContext.getMaxRowSize(), connectContext.getConfigs());
      return true;
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new SQLException(e.getMessage(), e);
    }
  }

  /**
   * Sends a cancel for any job id, not only this statement's job. runJob calls it on timeout, and
   * cancel() calls it too.
   */
  public void cancel(String jobId) throws SQLException {
    try {
      String request = CZLakehouseRequestHelper.constructCancelJobRequest(jobId, connectContext.getWorkspace(),
          connectContext.getInstanceId());
      lakehouseClient().cancelJob(request, connectContext, jobId);
      logger.info("cancel job {}", jobId);
    } catch (SQLException e) {
      throw e;
    } catch (Exception e) {
      throw new SQLException("Cancel job " + jobId + " failed: " + e.getMessage(), e);
    }
  }

  public String getJobId() {
    return jobId;
  }

  public CoordinatorServiceOuterClass.JobStatus getJobStatus() {
    return jobStatus;
  }

  @Override
  public ResultSet executeQuery(String sql) throws SQLException {
    execute(sql);
    return resultSet;
  }

  @Override
  public int executeUpdate(String sql) throws SQLException {
    execute(sql);
    // The -1 kept while a result set is current is reported as 0.
    return Math.max(updateCount, 0);
  }

  @Override
  public ResultSet getResultSet() throws SQLException {
    return resultSet;
  }

  @Override
  public int getUpdateCount() throws SQLException {
    return updateCount;
  }

  /**
   * Each execute yields at most one result, so there is no next one. Clearing both fields makes
   * getResultSet return null and getUpdateCount return -1, the JDBC signal that results are
   * exhausted.
   */
  @Override
  public boolean getMoreResults() throws SQLException {
    resultSet = null;
    updateCount = -1;
    return false;
  }

  /**
   * Cancels the job this statement is running, if any.
   */
  @Override
  public void cancel() throws SQLException {
    // Acts only while runJob is active; otherwise nothing is sent.
    if (running && !jobId.isEmpty()) {
      cancel(jobId);
    }
  }

  @Override
  public void close() throws SQLException {
    // Marks the statement closed without touching any job; later execute and isJobFinish calls
    // throw.
    isClosed = true;
    resultSet = null;
  }

  @Override
  public boolean isClosed() throws SQLException {
    return isClosed;
  }

  @Override
  public int getQueryTimeout() throws SQLException {
    return queryTimeout;
  }

  @Override
  public void setQueryTimeout(int seconds) throws SQLException {
    // A value of 0 makes runJob use the connection's JDBC timeout instead.
    if (seconds < 0) {
      throw new SQLException("query timeout is negative");
    }
    queryTimeout = seconds;
  }

  @Override
  public int getMaxRows() throws SQLException {
    // Read from the connection context shared by all statements, so a setMaxRows on any statement
    // of the connection shows here.
    return connectContext.getMaxRowSize();
  }

  /**
   * The limit is kept by the connection, which also sends it as a setting.
   */
  @Override
  public void setMaxRows(int max) throws SQLException {
    connectContext.setMaxRowSize(max);
  }

  @Override
  public int getMaxFieldSize() throws SQLException {
    return 0;
  }

  @Override
  public void setMaxFieldSize(int max) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::setMaxFieldSize");
  }

  @Override
  public void setEscapeProcessing(boolean enable) throws SQLException {
  }

  @Override
  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  @Override
  public void clearWarnings() throws SQLException {
  }

  @Override
  public void setCursorName(String name) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::setCursorName");
  }

  @Override
  public void setFetchDirection(int direction) throws SQLException {
    // Only forward fetching is accepted, matching the forward-only result set type.
    if (direction != ResultSet.FETCH_FORWARD) {
      throw new CZExceptionNotSupported("CZStatement::setFetchDirection");
    }
  }

  @Override
  public int getFetchDirection() throws SQLException {
    return ResultSet.FETCH_FORWARD;
  }

  @Override
  public void setFetchSize(int rows) throws SQLException {
    fetchSize = rows;
  }

  @Override
  public int getFetchSize() throws SQLException {
    return fetchSize;
  }

  @Override
  public int getResultSetConcurrency() throws SQLException {
    return ResultSet.CONCUR_READ_ONLY;
  }

  @Override
  public int getResultSetType() throws SQLException {
    return ResultSet.TYPE_FORWARD_ONLY;
  }

  @Override
  public void addBatch(String sql) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::addBatch");
  }

  @Override
  public void clearBatch() throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::clearBatch");
  }

  @Override
  public int[] executeBatch() throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::executeBatch");
  }

  @Override
  public Connection getConnection() throws SQLException {
    return connection;
  }

  @Override
  public boolean getMoreResults(int current) throws SQLException {
    return getMoreResults();
  }

  @Override
  public ResultSet getGeneratedKeys() throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::getGeneratedKeys");
  }

  @Override
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    // Generated keys are not supported, so the flag is ignored.
    return executeUpdate(sql);
  }

  @Override
  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::executeUpdateStringInts");
  }

  @Override
  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::executeUpdateStringStrings");
  }

  @Override
  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    return execute(sql);
  }

  @Override
  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::executeStringInts");
  }

  @Override
  public boolean execute(String sql, String[] columnNames) throws SQLException {
    throw new CZExceptionNotSupported("CZStatement::executeStringStrings");
  }

  @Override
  public int getResultSetHoldability() throws SQLException {
    return ResultSet.CLOSE_CURSORS_AT_COMMIT;
  }

  @Override
  public void setPoolable(boolean poolable) throws SQLException {
  }

  @Override
  public boolean isPoolable() throws SQLException {
    return false;
  }

  @Override
  public void closeOnCompletion() throws SQLException {
  }

  @Override
  public boolean isCloseOnCompletion() throws SQLException {
    return false;
  }

  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    // Only this object itself can be unwrapped; there is no delegate behind it.
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    throw new SQLException(getClass().getName() + " not unwrappable from " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }
}
