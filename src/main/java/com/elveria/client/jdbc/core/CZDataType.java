/*
 * Converts between java.sql.Types codes and the server's type names in both directions. The two
 * directions use different name sets: javaTypeToCZType emits names such as INT64, while
 * czTypeToJavaType accepts names such as BIGINT. For example, Types.BIGINT gives "INT64", but
 * passing "INT64" back in throws SQLException.
 */
package com.elveria.client.jdbc.core;

import java.sql.SQLException;
import java.sql.Types;

class CZDataType {
  /**
   * Private codes for MAP and BITMAP, which have no java.sql.Types constant; czTypeToJavaType
   * returns 101 for MAP types.
   */
  private static final int SQL_TYPE_MAP = 101;
  private static final int SQL_TYPE_BITMAP = 102;

  /**
   * Three binary codes collapse to "BINARY", so this direction cannot be inverted uniquely. Any
   * code without a case, such as Types.DATE, throws.
   */
  static String javaTypeToCZType(int javaType) throws SQLException {
    switch (javaType) {
      case Types.BIGINT:
        return "INT64";
      case Types.TINYINT:
        return "INT8";
      case Types.SMALLINT:
        return "INT16";
      case Types.INTEGER:
        return "INT32";
      case Types.FLOAT:
        return "FLOAT32";
      case Types.DOUBLE:
        return "FLOAT64";
      case Types.BOOLEAN:
        return "BOOLEAN";
      case Types.DECIMAL:
        return "DECIMAL";
      case Types.CHAR:
        return "CHAR";
      case Types.VARCHAR:
        return "VARCHAR";
      case Types.BINARY:
      case Types.LONGVARBINARY:
      case Types.VARBINARY:
        return "BINARY";
      case SQL_TYPE_MAP:
        return "MAP";
      case SQL_TYPE_BITMAP:
        return "BITMAP";
      case Types.ARRAY:
        return "ARRAY";
      case Types.STRUCT:
        return "STRUCT";
      default:
        throw new SQLException("UnSupportedDataType javaTypeToCZType: " + javaType);
    }
  }

  /**
   * Matching is exact and case-sensitive: "bigint" throws. "BITMAP" maps to VARBINARY, not to the
   * private 102 code.
   */
  static int czTypeToJavaType(String czType) throws SQLException {
    switch (czType) {
      case "TINYINT":
        return Types.TINYINT;
      case "SMALLINT":
        return Types.SMALLINT;
      case "INT":
        return Types.INTEGER;
      case "BIGINT":
        return Types.BIGINT;
      case "FLOAT":
        return Types.FLOAT;
      case "DOUBLE":
        return Types.DOUBLE;
      case "DECIMAL":
        return Types.DECIMAL;
      case "BOOLEAN":
        return Types.BOOLEAN;
      case "CHAR":
        return Types.CHAR;
      case "STRING":
      case "VARCHAR":
      case "JSON":
        return Types.VARCHAR;
      case "DATE":
        return Types.DATE;
      case "TIMESTAMP_LTZ":
        /* In Tableau mode TIMESTAMP_LTZ is reported as java.sql.Types.TIMESTAMP
         * instead of java.sql.Types.TIMESTAMP_WITH_TIMEZONE.
         */
        return CZConnectContext.getTableauMode() ? Types.TIMESTAMP : Types.TIMESTAMP_WITH_TIMEZONE;
      case "TIMESTAMP_NTZ":
        return Types.TIMESTAMP;
      case "BINARY":
        return Types.BINARY;
      case "BITMAP":
        return Types.VARBINARY;
      case "VECTOR_TYPE":
        return Types.ARRAY;
      default:
        // Parameterized names fall through to the prefix checks, so "ARRAY<INT>" gives Types.ARRAY
        // and "MAP<STRING,INT>" gives 101; "VECTOR_TYPE" itself is matched by its case above.
        if (czType.startsWith("ARRAY")) {
          return Types.ARRAY;
        } else if (czType.startsWith("VECTOR")) {
          return Types.ARRAY;
        } else if (czType.startsWith("MAP")) {
          return SQL_TYPE_MAP;
        } else if (czType.startsWith("STRUCT")) {
          return Types.STRUCT;
        } else {
          throw new SQLException("UnSupportedDataType czTypeToJavaType: " + czType);
        }
    }
  }
}
