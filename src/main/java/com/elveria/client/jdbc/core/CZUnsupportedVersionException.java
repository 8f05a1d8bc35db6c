package com.elveria.client.jdbc.core;

import java.sql.SQLException;

/**
 * The server refused the job because this client version is not supported.
 */
public class CZUnsupportedVersionException extends SQLException {
  public CZUnsupportedVersionException(String message) {
    super(message);
  }
}
