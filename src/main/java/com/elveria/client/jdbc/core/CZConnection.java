/*
 * Implements a JDBC Connection on top of a CZConnectContext, which holds the URL, user, workspace,
 * schema, query timeout, config and token. Statements and metadata objects are built with this
 * connection as their argument. In GATEWAY running mode, construction installs a
 * LakehouseHttpClient, fetches a token if none is preset, and starts a daemon timer that refetches
 * the token into the context at a fixed period. close cancels that timer and sets a flag, after
 * which statement creation fails. Transaction and read-only calls only record flags, and many
 * optional JDBC features throw CZExceptionNotSupported.
 */
package com.elveria.client.jdbc.core;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance owns one CZConnectContext and, in GATEWAY mode, one Timer; the fields below are
 * plain per-connection state with no locking.
 */
public class CZConnection implements Connection {
  private static final Logger logger = LoggerFactory.getLogger(CZConnection.class);
  private boolean readOnly = false;
  private boolean autoCommit = false;
  private int networkTimeout = 0;
  /**
   * Starts false and is set only by close; nothing resets it, so a closed connection stays closed.
   */
  private boolean isClosed;

  /**
   * Random per instance, fixed for its lifetime; used in the creation log line and returned by
   * getId.
   */
  private final String connectionGuid = UUID.randomUUID().toString();
  private CZConnectContext connectContext;
  /**
   * Stays null unless initConnection ran in GATEWAY mode, which is why close tests it before
   * cancelling.
   */
  private Timer timer = null;
  /**
   * Written by setTransactionIsolation; getTransactionIsolation returns
   * TRANSACTION_REPEATABLE_READ directly rather than reading this field.
   */
  private int transactionIsolation = java.sql.Connection.TRANSACTION_REPEATABLE_READ;

  /**
   * initConnection must run before any method that reads connectContext; in GATEWAY mode with no
   * preset token it performs a token request on the calling thread.
   */
  public CZConnection(CZConnectContext context) {
    initConnection(context);
    logger.info("Create Connection: " + this.connectionGuid);
  }

  String getURL() {
    return connectContext.getURL();
  }

  String getUserName() {
    return connectContext.getUserName();
  }

  public String getId() {
    return this.connectionGuid;
  }

  public CZConnectContext.RunningMode getRunningMode() {
    return connectContext.getRunningMode();
  }

  /**
   * Writes go to the shared context object, so anything else holding the same context sees the
   * change.
   */
  public void setConfig(String key, String value) {
    connectContext.setConfig(key, value);
  }

  public void resetConfig(String key) {
    connectContext.resetConfig(key);
  }

  /**
   * Guard used by the statement factories, getAutoCommit, commit and rollback; methods that skip
   * it, such as the setters and getMetaData, still work after close.
   */
  private void checkClosed() throws SQLException {
    if (isClosed) {
      throw new SQLException("Connection is closed");
    }
  }

  @Override
  public Statement createStatement() throws SQLException {
    checkClosed();
    CZStatement statement = new CZStatement(this);
    return statement;
  }

  @Override
  public PreparedStatement prepareStatement(String sql) throws SQLException {
    checkClosed();
    logger.info("call CZConnection::prepareStatement");
    CZPreparedStatment ps = new CZPreparedStatment(sql, this);
    return ps;
  }

  @Override
  public CallableStatement prepareCall(String sql) throws SQLException {
    checkClosed();
    logger.info("call CZConnection::prepareCall");
    throw new CZExceptionNotSupported("CZConnection::prepareCall");
  }

  /**
   * Returns the SQL text unchanged; no escape translation is done.
   */
  @Override
  public String nativeSQL(String sql) throws SQLException {
    return sql;
  }

  @Override
  public void setAutoCommit(boolean autoCommit) throws SQLException {
    logger.info("call CZConnection::setAutoCommit");
    this.autoCommit = autoCommit;
  }

  @Override
  public boolean getAutoCommit() throws SQLException {
    checkClosed();
    logger.info("call CZConnection::getAutoCommit");
    return this.autoCommit;
  }

  /**
   * Only checks the closed flag and logs; the autoCommit flag is not consulted here.
   */
  @Override
  public void commit() throws SQLException {
    checkClosed();
    logger.info("call CZConnection::commit");
  }

  @Override
  public void rollback() throws SQLException {
    checkClosed();
    logger.info("call CZConnection::rollback");
  }

  /**
   * Idempotent: a second call returns at once. Cancelling the timer stops future token refreshes,
   * though Timer.cancel lets a refresh already running finish.
   */
  @Override
  public void close() throws SQLException {
    if (isClosed) {
      return;
    }
    if (timer != null) {
      timer.cancel();
    }
    this.isClosed = true;
  }

  @Override
  public boolean isClosed() throws SQLException {
    return this.isClosed;
  }

  @Override
  public DatabaseMetaData getMetaData() throws SQLException {
    // Builds a new metadata object on every call and does not check the closed flag.
    CZDatabaseMetaData metaData = new CZDatabaseMetaData(this);
    return metaData;
  }

  @Override
  public void setReadOnly(boolean readOnly) throws SQLException {
    logger.info("call CZConnection::setReadOnly");
    this.readOnly = readOnly;
  }

  @Override
  public boolean isReadOnly() throws SQLException {
    logger.info("call CZConnection::isReadOnly");
    return this.readOnly;
  }

  /**
   * The JDBC catalog is mapped onto the context's workspace, in both the setter and getCatalog.
   */
  @Override
  public void setCatalog(String catalog) throws SQLException {
    connectContext.setWorkspace(catalog);
  }

  @Override
  public String getCatalog() throws SQLException {
    return connectContext.getWorkspace();
  }

  @Override
  public void setTransactionIsolation(int level) throws SQLException {
    this.transactionIsolation = level;
  }

  @Override
  public int getTransactionIsolation() throws SQLException {
    logger.info("call CZConnection::getTransactionIsolation");
    return java.sql.Connection.TRANSACTION_REPEATABLE_READ;
  }

  /**
   * Warnings are never collected, so this is always null and clearWarnings has nothing to clear.
   */
  @Override
  public SQLWarning getWarnings() throws SQLException {
    return null;
  }

  @Override
  public void clearWarnings() throws SQLException {
  }

  /**
   * The result set type and concurrency are only logged; the statement is the same as from
   * prepareStatement(sql).
   */
  @Override
  public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
      throws SQLException {
    checkClosed();
    logger.info(
        "call CZConnection::prepareStatement, with type {} and concurrency {}",
        resultSetType,
        resultSetConcurrency);
    return new CZPreparedStatment(sql, this);
  }

  @Override
  public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
      throws SQLException {
    logger.info("call CZConnection::prepareCall");
    throw new CZExceptionNotSupported("CZConnection::prepareCall");
  }

  @Override
  public Map<String, Class<?>> getTypeMap() throws SQLException {
    logger.info("call CZConnection::getTypeMap");
    throw new CZExceptionNotSupported("CZConnection::getTypeMap");
  }

  @Override
  public void setTypeMap(Map<String, Class<?>> typeMap) throws SQLException {
    logger.info("call CZConnection::setTypeMap");
    throw new CZExceptionNotSupported("CZConnection::setTypeMap");
  }

  @Override
  public void setHoldability(int holdability) throws SQLException {
    logger.info("call CZConnection::setHoldability");
    throw new CZExceptionNotSupported("CZConnection::setHoldability");
  }

  @Override
  public int getHoldability() throws SQLException {
    logger.info("call CZConnection::getHoldability");
    throw new CZExceptionNotSupported("CZConnection::getHoldability");
  }

  @Override
  public Savepoint setSavepoint() throws SQLException {
    logger.info("call CZConnection::setSavepoint");
    throw new CZExceptionNotSupported("CZConnection::setSavepoint");
  }

  @Override
  public Savepoint setSavepoint(String name) throws SQLException {
    logger.info("call CZConnection::setSavepointString");
    throw new CZExceptionNotSupported("CZConnection::setSavepointString");
  }

  @Override
  public void rollback(Savepoint savepoint) throws SQLException {
    logger.info("call CZConnection::rollback");
    throw new CZExceptionNotSupported("CZConnection::rollback");
  }

  @Override
  public void releaseSavepoint(Savepoint savepoint) throws SQLException {
    logger.info("call CZConnection::releaseSavepoint");
    throw new CZExceptionNotSupported("CZConnection::releaseSavepoint");
  }

  /**
   * Both arguments are logged and otherwise ignored, as are all three in the next overload.
   */
  @Override
  public Statement createStatement(int resultSetType, int resultSetConcurrency)
      throws SQLException {
    checkClosed();
    logger.info("call CZConnection::createStatementIntInt");
    CZStatement statement = new CZStatement(this);
    return statement;
  }

  @Override
  public Statement createStatement(
      int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
    checkClosed();
    logger.info("call CZConnection::createStatementIntIntInt");
    CZStatement statement = new CZStatement(this);
    return statement;
  }

  @Override
  public PreparedStatement prepareStatement(
      String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {
    checkClosed();
    logger.info(
        "call CZConnection::prepareStatement, with resultSetType {}, resultSetConcurrency {} and resultSetHoldability {}",
        resultSetType,
        resultSetConcurrency,
        resultSetHoldability);
    return new CZPreparedStatment(sql, this);
  }

  @Override
  public CallableStatement prepareCall(
      String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
      throws SQLException {
    logger.info("call CZConnection::prepareCallStringIntIntInt");
    throw new CZExceptionNotSupported("CZConnection::prepareCallStringIntIntInt");
  }

  /**
   * Throws without checking the closed flag, as do the other unsupported overloads below.
   */
  @Override
  public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
      throws SQLException {
    logger.info("call CZConnection::prepareStatementStringInt");
    throw new CZExceptionNotSupported("CZConnection::prepareStatementStringInt");
  }

  @Override
  public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
    logger.info("call CZConnection::prepareStatementStringInts");
    throw new CZExceptionNotSupported("CZConnection::prepareStatementStringInts");
  }

  @Override
  public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
    logger.info("call CZConnection::prepareStatementStringStrings");
    throw new CZExceptionNotSupported("CZConnection::prepareStatementStringStrings");
  }

  @Override
  public Clob createClob() throws SQLException {
    logger.info("call CZConnection::createClob");
    throw new CZExceptionNotSupported("CZConnection::createClob");
  }

  @Override
  public Blob createBlob() throws SQLException {
    logger.info("call CZConnection::createBlob");
    throw new CZExceptionNotSupported("CZConnection::createBlob");
  }

  @Override
  public NClob createNClob() throws SQLException {
    logger.info("call CZConnection::createNClob");
    throw new CZExceptionNotSupported("CZConnection::createNClob");
  }

  @Override
  public SQLXML createSQLXML() throws SQLException {
    logger.info("call CZConnection::createSQLXML");
    throw new CZExceptionNotSupported("CZConnection::createSQLXML");
  }

  @Override
  public boolean isValid(int timeout) throws SQLException {
    // Tested before the timeout check, so a closed connection returns false even for a negative
    // timeout.
    if (isClosed) {
      return false;
    }

    logger.info("call CZConnection::isValid");
    if (timeout < 0) {
      throw new SQLException("timeout value is negative");
    }
    // The probe runs under the caller's timeout by temporarily overwriting the context's query
    // timeout; the old value is kept for the finally block.
    int originalTimeout = connectContext.getQueryTimeout();
    connectContext.setQueryTimeout(timeout);
    String schema = connectContext.getSchema();
    // A null or empty schema is replaced with "public" only for the duration of the probe.
    if (schema == null || schema.isEmpty()) {
      connectContext.setSchema("public");
    }
    // createStatement rechecks the closed flag; try-with-resources closes the statement, and any
    // Throwable, including Errors, makes the connection count as invalid.
    try (Statement statement = createStatement()) {
      statement.execute("select 1");
    } catch (Throwable t) {
      return false;
    } finally {
      // Restores both values on every path, so a schema that was null before the probe is set back
      // to null.
      connectContext.setQueryTimeout(originalTimeout);
      connectContext.setSchema(schema);
    }

    return true;
  }

  /**
   * Throws an SQLClientInfoException with no failed-property map, for every name and value.
   */
  @Override
  public void setClientInfo(String name, String value) throws SQLClientInfoException {
    logger.info("call CZConnection::setClientInfoString");
    throw new SQLClientInfoException();
  }

  @Override
  public void setClientInfo(Properties properties) throws SQLClientInfoException {
    logger.info("call CZConnection::setClientInfo");
    throw new SQLClientInfoException();
  }

  @Override
  public String getClientInfo(String name) throws SQLException {
    logger.info("call CZConnection::getClientInfoString");
    throw new CZExceptionNotSupported("CZConnection::getClientInfoString");
  }

  @Override
  public Properties getClientInfo() throws SQLException {
    logger.info("call CZConnection::getClientInfo");
    throw new CZExceptionNotSupported("CZConnection::getClientInfo");
  }

  @Override
  public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
    logger.info("call CZConnection::createArrayOf");
    throw new CZExceptionNotSupported("CZConnection::createArrayOf");
  }

  @Override
  public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
    logger.info("call CZConnection::createStruct");
    throw new CZExceptionNotSupported("CZConnection::createStruct");
  }

  @Override
  public void setSchema(String schema) throws SQLException {
    logger.info("call CZConnection::setSchema");
    connectContext.setSchema(schema);
  }

  @Override
  public String getSchema() throws SQLException {
    logger.info("call CZConnection::getSchema");
    return connectContext.getSchema();
  }

  @Override
  public void abort(Executor executor) throws SQLException {
    logger.info("call CZConnection::abort");
    throw new CZExceptionNotSupported("CZConnection::abort");
  }

  /**
   * The executor is ignored; the value is only stored and echoed by getNetworkTimeout, with no
   * range check.
   */
  @Override
  public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
    logger.info("call CZConnection::setNetworkTimeout, not support yet.");
    networkTimeout = milliseconds;
  }

  @Override
  public int getNetworkTimeout() throws SQLException {
    logger.info("call CZConnection::getNetworkTimeout, not support yet.");
    return networkTimeout;
  }

  /**
   * The isInstance test makes the unchecked cast sound: unwrap(CZConnection.class) or
   * unwrap(Connection.class) returns this, while unwrap(String.class) throws.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return (T) this;
    }
    throw new SQLException(getClass().getName() + " not unwrappable from " + iface.getName());
  }

  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  /**
   * Outside GATEWAY mode this only stores the context. In GATEWAY mode the HTTP client is set
   * before any token request, because getToken goes through the context's helper.
   */
  private void initConnection(CZConnectContext czc) {
    if (czc.getRunningMode() == CZConnectContext.RunningMode.GATEWAY) {
      czc.setLakehouseClient(new LakehouseHttpClient());
      // After a fresh fetch, the first timed refresh waits one full expiry period; for example,
      // with 3600000 ms the timer first fires after an hour, then every hour.
      long delay = czc.getTokenExpireTimeMs();
      if (czc.getToken() == null || czc.getToken().isEmpty()) {
        // init token
        getToken(czc);
      } else {
        // a preset token is refreshed right away
        delay = 0;
      }
      // A daemon timer thread does not keep the JVM alive when only it remains.
      timer = new Timer(true);
      TimerTask refreshTokenTask =
          new TimerTask() {
            @Override
            public void run() {
              getToken(czc);
            }
          };
      // Timer.schedule throws IllegalArgumentException if the delay is negative or the period is
      // not positive, so getTokenExpireTimeMs must return a value above zero.
      timer.schedule(refreshTokenTask, delay, czc.getTokenExpireTimeMs());
    }

    // The timer task captured czc directly, so it keeps refreshing the same object stored here.
    this.connectContext = czc;
  }

  /**
   * Runs both on the constructing thread and on the timer thread. Failures are logged and
   * swallowed, leaving the old token in place, so construction succeeds without a token and the
   * next timer tick retries.
   */
  private void getToken(CZConnectContext czc) {
    logger.info("TrytoGetToken...");
    try {
      String token = czc.getHttpHelper().getToken(czc);
      czc.setToken(token);
      logger.info("Get token success.");
    } catch (Exception e) {
      logger.error("Refresh token fail, {}", e.getMessage());
    }
  }

  /**
   * Returns the live context, not a copy, so callers share its mutable state with this connection.
   */
  public CZConnectContext getConnectContext() {
    return connectContext;
  }
}
