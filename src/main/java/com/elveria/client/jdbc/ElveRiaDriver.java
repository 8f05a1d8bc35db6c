/*
 * Opens connections by parsing the url and properties into a CZConnectContext and handing it to a
 * new CZConnection. Whether a url is taken rests only on CZConnectContext.checkLakehouseURL.
 */
package com.elveria.client.jdbc;

import com.elveria.client.jdbc.core.CZConnectContext;
import com.elveria.client.jdbc.core.CZConnection;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver for jdbc:elveria:// (and jdbc:singdata://) urls. Loading the class registers it
 * with DriverManager.
 */
public class ElveRiaDriver implements Driver {
  static {
    try {
      DriverManager.registerDriver(new ElveRiaDriver());
    } catch (SQLException e) {
      // A registration failure fails class initialization, so loading the driver throws instead of
      // leaving it unregistered.
      throw new RuntimeException("Can't register driver", e);
    }
  }

  /**
   * Returns null for a url of another driver, as DriverManager expects.
   */
  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      // Returning null rather than throwing lets DriverManager go on to the next registered
      // driver.
      return null;
    }
    // Parsing may throw SQLException for a url that passed the check but has bad parts or
    // properties.
    return new CZConnection(CZConnectContext.parse(url, info));
  }

  @Override
  public boolean acceptsURL(String url) throws SQLException {
    return CZConnectContext.checkLakehouseURL(url);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
    // No connection properties are advertised to tools, whatever the url.
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    // Reports that the driver does not claim full JDBC compliance.
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("ElveRiaDriver::getParentLogger");
  }
}
