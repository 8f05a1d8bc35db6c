/*
 * Answers JDBC metadata questions for one CZConnection. The url, user name and read-only state are
 * read from that connection on every call. The product name, driver name, driver version, JDBC
 * version and identifier quote are fixed values that never touch the connection. No value is
 * copied here, so each delegating call asks the connection again and reflects its state at that
 * moment. All the other DatabaseMetaData methods, including catalog queries, capability flags,
 * limits and transaction properties, throw CZExceptionNotSupported with a message naming the
 * method, so a caller probing metadata must catch that exception per call instead of expecting a
 * default answer.
 */
package com.elveria.client.jdbc.core;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;

/**
 * Metadata of a connection: its url (as given, credentials included), user and driver. The
 * catalog queries are not offered and throw CZExceptionNotSupported.
 */
public class CZDatabaseMetaData implements DatabaseMetaData {
  /**
   * The connection passed in at construction. It is final and never reassigned, so every
   * delegating method below talks to the same object for the life of this metadata instance. It is
   * not checked for null here: with null, getConnection returns null, and getURL, getUserName and
   * isReadOnly fail with NullPointerException when called.
   */
  private final CZConnection connection;

  /**
   * Stores the reference only. No call is made on the connection here, so building the metadata
   * object cannot fail because of the connection's state.
   */
  public CZDatabaseMetaData(CZConnection connection) {
    this.connection = connection;
  }

  /**
   * Asks the connection on each call rather than keeping a copy, so the result is whatever
   * CZConnection.getURL returns at that moment. Any exception it throws passes straight to the
   * caller.
   */
  @Override
  public String getURL() throws SQLException {
    return connection.getURL();
  }

  /**
   * Delegates the same way as getURL. The user name comes from the connection, and a null there is
   * returned as null.
   */
  @Override
  public String getUserName() throws SQLException {
    return connection.getUserName();
  }

  /**
   * Returns the very instance given to the constructor, not a new wrapper, so comparing it with ==
   * against the caller's CZConnection is true. It is typed as Connection, which CZConnection must
   * implement for this to compile.
   */
  @Override
  public Connection getConnection() throws SQLException {
    return connection;
  }

  /**
   * Read on each call, so a change to read-only on the connection is seen by the next call here.
   * This class holds no flag of its own.
   */
  @Override
  public boolean isReadOnly() throws SQLException {
    return connection.isReadOnly();
  }

  /**
   * Fixed text, independent of the connection, so it answers even when the connection's own
   * methods would fail. Note that getDatabaseProductVersion further down throws instead, so a
   * caller printing name and version together must catch that exception to keep the name.
   */
  @Override
  public String getDatabaseProductName() throws SQLException {
    return "ElveRia Lakehouse";
  }

  /**
   * Fixed driver name. Like the product name, it does not touch the connection.
   */
  @Override
  public String getDriverName() throws SQLException {
    return "ElveRia JDBC Driver";
  }

  /**
   * Built from the two version methods below, so the string cannot drift from them. Concatenation
   * runs left to right: 1 + "." gives "1.", then + 0 gives "1.0". The "." in the middle keeps the
   * two ints from being added as numbers, which would give 1.
   */
  @Override
  public String getDriverVersion() throws SQLException {
    return getDriverMajorVersion() + "." + getDriverMinorVersion();
  }

  /**
   * Major driver version. It feeds getDriverVersion, so changing it changes that string too.
   * Unlike most methods here, it declares no SQLException, matching the interface signature.
   */
  @Override
  public int getDriverMajorVersion() {
    return 1;
  }

  /**
   * Minor driver version, the part after the dot in getDriverVersion.
   */
  @Override
  public int getDriverMinorVersion() {
    return 0;
  }

  /**
   * Together with getJDBCMinorVersion, this reports JDBC 4.2 as the level the driver claims to
   * implement.
   */
  @Override
  public int getJDBCMajorVersion() throws SQLException {
    return 4;
  }

  /**
   * Minor part of the JDBC level. With the major value 4, the pair reads 4.2.
   */
  @Override
  public int getJDBCMinorVersion() throws SQLException {
    return 2;
  }

  /**
   * Backtick is the quote a caller should wrap identifiers in; for example, a column named order
   * becomes `order` in generated SQL. It is one of the few identifier properties answered here,
   * because the case-handling questions further down throw.
   */
  @Override
  public String getIdentifierQuoteString() throws SQLException {
    return "`";
  }

  /**
   * Only unwraps to this object itself. It succeeds when iface is a type this class is, such as
   * DatabaseMetaData or CZDatabaseMetaData, and returns this cast to it. It never reaches through
   * to the connection, so unwrap(Connection.class) throws.
   */
  @Override
  public <T> T unwrap(Class<T> iface) throws SQLException {
    if (iface.isInstance(this)) {
      return iface.cast(this);
    }
    // The message joins the runtime class name and the requested one, for example
    // "com.elveria.client.jdbc.core.CZDatabaseMetaData not unwrappable from java.sql.Connection".
    // Because it uses getClass(), a subclass shows its own name. A null iface fails earlier, with
    // NullPointerException from isInstance.
    throw new SQLException(getClass().getName() + " not unwrappable from " + iface.getName());
  }

  /**
   * Uses the same isInstance test as unwrap, so a true answer here means unwrap with the same
   * iface returns this rather than throwing.
   */
  @Override
  public boolean isWrapperFor(Class<?> iface) throws SQLException {
    return iface.isInstance(this);
  }

  /**
   * Every method from here to the end of the class throws CZExceptionNotSupported without reading
   * its arguments or the connection, so nulls or odd patterns passed in never change the outcome.
   * The message is the class name, "::" and the method name.
   */
  @Override
  public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getAttributes");
  }

  /**
   * Both getSchemas overloads put the same text in the message, so the exception alone does not
   * show whether the catalog-and-pattern form or the no-argument form was called. The stack trace
   * does.
   */
  @Override
  public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSchemas");
  }

  /**
   * No-argument form. It throws with the same message as the overload above.
   */
  @Override
  public ResultSet getSchemas() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSchemas");
  }

  /**
   * As with getSchemas, both supportsConvert overloads share one message. The fromType and toType
   * codes of the second are not examined, so no pair of types is reported as convertible or not.
   */
  @Override
  public boolean supportsConvert() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsConvert");
  }

  @Override
  public boolean supportsConvert(int fromType, int toType) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsConvert");
  }

  /**
   * The level argument is not compared against any isolation constant, so every level throws.
   * getDefaultTransactionIsolation further down throws too, so neither method yields an isolation
   * level.
   */
  @Override
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsTransactionIsolationLevel");
  }

  /**
   * Procedure listing and its column listing throw. Since supportsStoredProcedures also throws
   * below, a caller cannot learn about procedures through this object at all.
   */
  @Override
  public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getProcedures");
  }

  @Override
  public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getProcedureColumns");
  }

  /**
   * Table and column listing throw rather than returning an empty result set, so a caller that
   * iterates the result must handle the exception instead of seeing zero rows.
   */
  @Override
  public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getTables");
  }

  @Override
  public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getColumns");
  }

  /**
   * Privilege queries for columns and tables both throw, whatever pattern is given.
   */
  @Override
  public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getColumnPrivileges");
  }

  @Override
  public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getTablePrivileges");
  }

  /**
   * scope and nullable are ignored, and no best row identifier is reported.
   */
  @Override
  public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getBestRowIdentifier");
  }

  @Override
  public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getVersionColumns");
  }

  /**
   * The primary, imported, exported and cross-reference key queries all throw, so key relations
   * between tables cannot be read from this metadata.
   */
  @Override
  public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getPrimaryKeys");
  }

  @Override
  public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getImportedKeys");
  }

  @Override
  public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getExportedKeys");
  }

  @Override
  public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getCrossReference");
  }

  /**
   * The unique and approximate flags are ignored, and no index information is produced.
   */
  @Override
  public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getIndexInfo");
  }

  /**
   * The result-set capability checks take a type or concurrency code and throw for every code, so
   * a caller cannot find out which result set types may be requested.
   */
  @Override
  public boolean supportsResultSetType(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsResultSetType");
  }

  @Override
  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsResultSetConcurrency");
  }

  /**
   * The six visibility checks that follow, for own and others' updates, deletes and inserts, all
   * throw for any type argument.
   */
  @Override
  public boolean ownUpdatesAreVisible(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::ownUpdatesAreVisible");
  }

  @Override
  public boolean ownDeletesAreVisible(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::ownDeletesAreVisible");
  }

  @Override
  public boolean ownInsertsAreVisible(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::ownInsertsAreVisible");
  }

  @Override
  public boolean othersUpdatesAreVisible(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::othersUpdatesAreVisible");
  }

  @Override
  public boolean othersDeletesAreVisible(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::othersDeletesAreVisible");
  }

  @Override
  public boolean othersInsertsAreVisible(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::othersInsertsAreVisible");
  }

  /**
   * The three detection checks throw the same way, independent of the type passed.
   */
  @Override
  public boolean updatesAreDetected(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::updatesAreDetected");
  }

  @Override
  public boolean deletesAreDetected(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::deletesAreDetected");
  }

  @Override
  public boolean insertsAreDetected(int type) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::insertsAreDetected");
  }

  /**
   * User-defined type lookups throw. The types array is not read, so null and empty arrays behave
   * like any other.
   */
  @Override
  public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getUDTs");
  }

  @Override
  public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSuperTypes");
  }

  /**
   * Super-table lookup throws like the super-type lookup above.
   */
  @Override
  public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSuperTables");
  }

  /**
   * Holdability support throws for any holdability value, and getResultSetHoldability below throws
   * as well.
   */
  @Override
  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsResultSetHoldability");
  }

  /**
   * Function listing and function column listing throw, and so does the pseudo-column query after
   * them.
   */
  @Override
  public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getFunctions");
  }

  @Override
  public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getFunctionColumns");
  }

  @Override
  public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getPseudoColumns");
  }

  /**
   * These broad capability flags throw instead of returning false, so a caller that wants to treat
   * an exception as "no" must do so itself.
   */
  @Override
  public boolean allProceduresAreCallable() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::allProceduresAreCallable");
  }

  @Override
  public boolean allTablesAreSelectable() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::allTablesAreSelectable");
  }

  /**
   * The four null-ordering questions all throw, so no sort position for nulls is reported in
   * either direction.
   */
  @Override
  public boolean nullsAreSortedHigh() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::nullsAreSortedHigh");
  }

  @Override
  public boolean nullsAreSortedLow() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::nullsAreSortedLow");
  }

  @Override
  public boolean nullsAreSortedAtStart() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::nullsAreSortedAtStart");
  }

  @Override
  public boolean nullsAreSortedAtEnd() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::nullsAreSortedAtEnd");
  }

  /**
   * Unlike the product name above, the product version is not reported. The database version
   * numbers near the end throw too.
   */
  @Override
  public String getDatabaseProductVersion() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getDatabaseProductVersion");
  }

  /**
   * Both local-file questions throw and do not consult the connection.
   */
  @Override
  public boolean usesLocalFiles() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::usesLocalFiles");
  }

  @Override
  public boolean usesLocalFilePerTable() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::usesLocalFilePerTable");
  }

  /**
   * The eight identifier-case questions starting here throw, for both plain and quoted
   * identifiers, even though getIdentifierQuoteString answers with a backtick. A caller that needs
   * case rules cannot get them from this object.
   */
  @Override
  public boolean supportsMixedCaseIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsMixedCaseIdentifiers");
  }

  @Override
  public boolean storesUpperCaseIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::storesUpperCaseIdentifiers");
  }

  @Override
  public boolean storesLowerCaseIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::storesLowerCaseIdentifiers");
  }

  @Override
  public boolean storesMixedCaseIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::storesMixedCaseIdentifiers");
  }

  @Override
  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsMixedCaseQuotedIdentifiers");
  }

  @Override
  public boolean storesUpperCaseQuotedIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::storesUpperCaseQuotedIdentifiers");
  }

  @Override
  public boolean storesLowerCaseQuotedIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::storesLowerCaseQuotedIdentifiers");
  }

  @Override
  public boolean storesMixedCaseQuotedIdentifiers() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::storesMixedCaseQuotedIdentifiers");
  }

  /**
   * The keyword and function-name lists throw rather than returning an empty string, so there is
   * nothing to split into a list.
   */
  @Override
  public String getSQLKeywords() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSQLKeywords");
  }

  @Override
  public String getNumericFunctions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getNumericFunctions");
  }

  @Override
  public String getStringFunctions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getStringFunctions");
  }

  @Override
  public String getSystemFunctions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSystemFunctions");
  }

  @Override
  public String getTimeDateFunctions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getTimeDateFunctions");
  }

  /**
   * No search-string escape is given, so a caller building LIKE patterns for the catalog methods
   * gets no escape character here. Those catalog methods throw anyway.
   */
  @Override
  public String getSearchStringEscape() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSearchStringEscape");
  }

  @Override
  public String getExtraNameCharacters() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getExtraNameCharacters");
  }

  /**
   * The SQL feature flags for ALTER TABLE, column aliasing, correlation names, ORDER BY and GROUP
   * BY each throw.
   */
  @Override
  public boolean supportsAlterTableWithAddColumn() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsAlterTableWithAddColumn");
  }

  @Override
  public boolean supportsAlterTableWithDropColumn() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsAlterTableWithDropColumn");
  }

  @Override
  public boolean supportsColumnAliasing() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsColumnAliasing");
  }

  @Override
  public boolean nullPlusNonNullIsNull() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::nullPlusNonNullIsNull");
  }

  @Override
  public boolean supportsTableCorrelationNames() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsTableCorrelationNames");
  }

  @Override
  public boolean supportsDifferentTableCorrelationNames() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsDifferentTableCorrelationNames");
  }

  @Override
  public boolean supportsExpressionsInOrderBy() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsExpressionsInOrderBy");
  }

  @Override
  public boolean supportsOrderByUnrelated() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsOrderByUnrelated");
  }

  @Override
  public boolean supportsGroupBy() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsGroupBy");
  }

  @Override
  public boolean supportsGroupByUnrelated() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsGroupByUnrelated");
  }

  @Override
  public boolean supportsGroupByBeyondSelect() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsGroupByBeyondSelect");
  }

  /**
   * The LIKE escape clause, multiple result sets, multiple transactions and non-nullable column
   * questions throw as well.
   */
  @Override
  public boolean supportsLikeEscapeClause() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsLikeEscapeClause");
  }

  @Override
  public boolean supportsMultipleResultSets() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsMultipleResultSets");
  }

  @Override
  public boolean supportsMultipleTransactions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsMultipleTransactions");
  }

  @Override
  public boolean supportsNonNullableColumns() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsNonNullableColumns");
  }

  /**
   * The grammar-level and ANSI92-level questions all throw, so no SQL conformance level is
   * declared.
   */
  @Override
  public boolean supportsMinimumSQLGrammar() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsMinimumSQLGrammar");
  }

  @Override
  public boolean supportsCoreSQLGrammar() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCoreSQLGrammar");
  }

  @Override
  public boolean supportsExtendedSQLGrammar() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsExtendedSQLGrammar");
  }

  @Override
  public boolean supportsANSI92EntryLevelSQL() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsANSI92EntryLevelSQL");
  }

  @Override
  public boolean supportsANSI92IntermediateSQL() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsANSI92IntermediateSQL");
  }

  @Override
  public boolean supportsANSI92FullSQL() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsANSI92FullSQL");
  }

  /**
   * Integrity enhancement and the three outer join questions throw.
   */
  @Override
  public boolean supportsIntegrityEnhancementFacility() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsIntegrityEnhancementFacility");
  }

  @Override
  public boolean supportsOuterJoins() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsOuterJoins");
  }

  @Override
  public boolean supportsFullOuterJoins() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsFullOuterJoins");
  }

  @Override
  public boolean supportsLimitedOuterJoins() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsLimitedOuterJoins");
  }

  /**
   * The schema, procedure and catalog terms throw rather than return a name, as do the catalog
   * position and separator below.
   */
  @Override
  public String getSchemaTerm() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSchemaTerm");
  }

  @Override
  public String getProcedureTerm() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getProcedureTerm");
  }

  @Override
  public String getCatalogTerm() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getCatalogTerm");
  }

  @Override
  public boolean isCatalogAtStart() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::isCatalogAtStart");
  }

  @Override
  public String getCatalogSeparator() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getCatalogSeparator");
  }

  /**
   * The five schema-usage and five catalog-usage questions that follow throw for every context.
   */
  @Override
  public boolean supportsSchemasInDataManipulation() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSchemasInDataManipulation");
  }

  @Override
  public boolean supportsSchemasInProcedureCalls() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSchemasInProcedureCalls");
  }

  @Override
  public boolean supportsSchemasInTableDefinitions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSchemasInTableDefinitions");
  }

  @Override
  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSchemasInIndexDefinitions");
  }

  @Override
  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSchemasInPrivilegeDefinitions");
  }

  @Override
  public boolean supportsCatalogsInDataManipulation() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCatalogsInDataManipulation");
  }

  @Override
  public boolean supportsCatalogsInProcedureCalls() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCatalogsInProcedureCalls");
  }

  @Override
  public boolean supportsCatalogsInTableDefinitions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCatalogsInTableDefinitions");
  }

  @Override
  public boolean supportsCatalogsInIndexDefinitions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCatalogsInIndexDefinitions");
  }

  @Override
  public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCatalogsInPrivilegeDefinitions");
  }

  /**
   * Positioned delete and update, SELECT FOR UPDATE and stored procedure support all throw.
   */
  @Override
  public boolean supportsPositionedDelete() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsPositionedDelete");
  }

  @Override
  public boolean supportsPositionedUpdate() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsPositionedUpdate");
  }

  @Override
  public boolean supportsSelectForUpdate() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSelectForUpdate");
  }

  @Override
  public boolean supportsStoredProcedures() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsStoredProcedures");
  }

  /**
   * The subquery, correlated subquery and union questions throw.
   */
  @Override
  public boolean supportsSubqueriesInComparisons() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSubqueriesInComparisons");
  }

  @Override
  public boolean supportsSubqueriesInExists() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSubqueriesInExists");
  }

  @Override
  public boolean supportsSubqueriesInIns() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSubqueriesInIns");
  }

  @Override
  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSubqueriesInQuantifieds");
  }

  @Override
  public boolean supportsCorrelatedSubqueries() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsCorrelatedSubqueries");
  }

  @Override
  public boolean supportsUnion() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsUnion");
  }

  @Override
  public boolean supportsUnionAll() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsUnionAll");
  }

  /**
   * Whether cursors and statements survive commit and rollback is not reported; all four questions
   * throw.
   */
  @Override
  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsOpenCursorsAcrossCommit");
  }

  @Override
  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsOpenCursorsAcrossRollback");
  }

  @Override
  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsOpenStatementsAcrossCommit");
  }

  @Override
  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsOpenStatementsAcrossRollback");
  }

  /**
   * The limit getters return int but throw before any value is produced, so no limit is ever
   * given, not even 0. Code that reads a limit to size a buffer or split a statement needs its own
   * fallback.
   */
  @Override
  public int getMaxBinaryLiteralLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxBinaryLiteralLength");
  }

  @Override
  public int getMaxCharLiteralLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxCharLiteralLength");
  }

  @Override
  public int getMaxColumnNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxColumnNameLength");
  }

  @Override
  public int getMaxColumnsInGroupBy() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxColumnsInGroupBy");
  }

  @Override
  public int getMaxColumnsInIndex() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxColumnsInIndex");
  }

  @Override
  public int getMaxColumnsInOrderBy() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxColumnsInOrderBy");
  }

  @Override
  public int getMaxColumnsInSelect() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxColumnsInSelect");
  }

  @Override
  public int getMaxColumnsInTable() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxColumnsInTable");
  }

  @Override
  public int getMaxConnections() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxConnections");
  }

  @Override
  public int getMaxCursorNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxCursorNameLength");
  }

  @Override
  public int getMaxIndexLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxIndexLength");
  }

  @Override
  public int getMaxSchemaNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxSchemaNameLength");
  }

  @Override
  public int getMaxProcedureNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxProcedureNameLength");
  }

  @Override
  public int getMaxCatalogNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxCatalogNameLength");
  }

  /**
   * Row size and whether it counts blobs throw together.
   */
  @Override
  public int getMaxRowSize() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxRowSize");
  }

  @Override
  public boolean doesMaxRowSizeIncludeBlobs() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::doesMaxRowSizeIncludeBlobs");
  }

  /**
   * The statement length and statement count limits throw like the other limits.
   */
  @Override
  public int getMaxStatementLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxStatementLength");
  }

  @Override
  public int getMaxStatements() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxStatements");
  }

  /**
   * Table name length, tables per select and user name length throw.
   */
  @Override
  public int getMaxTableNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxTableNameLength");
  }

  @Override
  public int getMaxTablesInSelect() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxTablesInSelect");
  }

  @Override
  public int getMaxUserNameLength() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getMaxUserNameLength");
  }

  /**
   * The transaction questions throw, supportsTransactions included, so a caller cannot tell from
   * this object whether commit and rollback apply.
   */
  @Override
  public int getDefaultTransactionIsolation() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getDefaultTransactionIsolation");
  }

  @Override
  public boolean supportsTransactions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsTransactions");
  }

  @Override
  public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsDataDefinitionAndDataManipulationTransactions");
  }

  @Override
  public boolean supportsDataManipulationTransactionsOnly() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsDataManipulationTransactionsOnly");
  }

  /**
   * Behaviour of data definition inside transactions is not reported; both questions throw.
   */
  @Override
  public boolean dataDefinitionCausesTransactionCommit() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::dataDefinitionCausesTransactionCommit");
  }

  @Override
  public boolean dataDefinitionIgnoredInTransactions() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::dataDefinitionIgnoredInTransactions");
  }

  /**
   * The catalog, table type and type info listings throw instead of returning result sets.
   */
  @Override
  public ResultSet getCatalogs() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getCatalogs");
  }

  @Override
  public ResultSet getTableTypes() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getTableTypes");
  }

  @Override
  public ResultSet getTypeInfo() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getTypeInfo");
  }

  /**
   * Batch updates, savepoints, named parameters, multiple open results and generated keys all
   * throw when asked about.
   */
  @Override
  public boolean supportsBatchUpdates() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsBatchUpdates");
  }

  @Override
  public boolean supportsSavepoints() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsSavepoints");
  }

  @Override
  public boolean supportsNamedParameters() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsNamedParameters");
  }

  @Override
  public boolean supportsMultipleOpenResults() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsMultipleOpenResults");
  }

  @Override
  public boolean supportsGetGeneratedKeys() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsGetGeneratedKeys");
  }

  /**
   * Default holdability is not reported; see supportsResultSetHoldability above.
   */
  @Override
  public int getResultSetHoldability() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getResultSetHoldability");
  }

  /**
   * The database version numbers throw, in contrast to getJDBCMajorVersion and
   * getJDBCMinorVersion, which answer 4 and 2.
   */
  @Override
  public int getDatabaseMajorVersion() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getDatabaseMajorVersion");
  }

  @Override
  public int getDatabaseMinorVersion() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getDatabaseMinorVersion");
  }

  /**
   * The SQLSTATE type and locator copy behaviour questions throw.
   */
  @Override
  public int getSQLStateType() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getSQLStateType");
  }

  @Override
  public boolean locatorsUpdateCopy() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::locatorsUpdateCopy");
  }

  /**
   * Statement pooling support throws without looking at the connection.
   */
  @Override
  public boolean supportsStatementPooling() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsStatementPooling");
  }

  /**
   * No RowIdLifetime constant is returned; the call throws.
   */
  @Override
  public RowIdLifetime getRowIdLifetime() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getRowIdLifetime");
  }

  /**
   * Stored functions via call syntax and auto-commit failure behaviour both throw.
   */
  @Override
  public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::supportsStoredFunctionsUsingCallSyntax");
  }

  @Override
  public boolean autoCommitFailureClosesAllResultSets() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::autoCommitFailureClosesAllResultSets");
  }

  /**
   * Client info property listing throws rather than returning an empty result set.
   */
  @Override
  public ResultSet getClientInfoProperties() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::getClientInfoProperties");
  }

  /**
   * Last of the generated-key questions. Like supportsGetGeneratedKeys above, it throws.
   */
  @Override
  public boolean generatedKeyAlwaysReturned() throws SQLException {
    throw new CZExceptionNotSupported("CZDatabaseMetaData::generatedKeyAlwaysReturned");
  }
}
