package com.elveria.client.jdbc.core;

import java.sql.SQLFeatureNotSupportedException;

/**
 * Thrown by JDBC methods the driver does not offer. The message names the method.
 */
public class CZExceptionNotSupported extends SQLFeatureNotSupportedException {
  public CZExceptionNotSupported(String methodName) {
    super("Method not supported: " + methodName);
  }
}
