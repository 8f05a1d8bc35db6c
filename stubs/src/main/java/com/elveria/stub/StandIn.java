package com.elveria.stub;

/**
 * Stand-in for the services this SDK talks to, which cannot be had here (the lakehouse HTTP API, the
 * ingestion service and an object store). Not the real service: it does the plainest working thing behind
 * each call. Every server listens on loopback; its port is a setting, {@code -Dstandin.<server>.port=N}
 * (0 picks any free port).
 */
public final class StandIn {

  private StandIn() {
  }

  static int port(String server, int defaultPort) {
    return Integer.getInteger("standin." + server + ".port", defaultPort);
  }

  public static void main(String[] args) throws Exception {
    // Each server of the stand-in is started here and runs until the process is stopped.
    LakehouseServer lakehouse = new LakehouseServer(port("lakehouse", 8100));
    IngestionServer.start();
    java.nio.file.Path objectStoreRoot = java.nio.file.Paths.get(System.getProperty("standin.objectstore.root", "target/objectstore"));
    ObjectStoreServer objectStore = new ObjectStoreServer(objectStoreRoot, port("objectstore", 9000), ObjectStoreServer.MAX_PART_SIZE);
    lakehouse.withObjectStore(objectStore.port(), objectStoreRoot);
    // standin.lakehouse.init: SQL statements, separated by ';', run through the driver once the servers are up.
    String init = System.getProperty("standin.lakehouse.init");
    if (init != null) {
      try (java.sql.Connection connection = java.sql.DriverManager.getConnection("jdbc:elveria://standin.localhost:"
          + lakehouse.getPort() + "/standin?username=standin&password=standin&use_http=true&schema=public");
           java.sql.Statement statement = connection.createStatement()) {
        for (String sql : init.split(";")) {
          statement.execute(sql);
        }
      }
    }
  }
}
