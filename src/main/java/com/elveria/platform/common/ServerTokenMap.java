/*
 * Tracks one server token per tablet id for a single table in a concurrent map. A token is
 * accepted only where none or an empty one is stored, and a different non-empty token throws
 * CZException. The single-token methods serve the table-level form and work only while at most one
 * tablet is known, keeping a token under a placeholder id until real ids arrive.
 */
package com.elveria.platform.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Manager of tablet serverToken */
public class ServerTokenMap {
  private final Logger LOG = LoggerFactory.getLogger(this.getClass());

  /**
   * Placeholder id for a token stored before any tablet id is known.
   */
  private static final long UNKNOWN_TABLET_ID = -1;
  private final String schemaName;
  private final String tableName;
  private final Map<Long, String> serverTokens;

  public ServerTokenMap(String schemaName, String tableName) {
    this.schemaName = schemaName;
    this.tableName = tableName;
    this.serverTokens = new ConcurrentHashMap<>();
  }

  /**
   * Applies entries one at a time, so entries before a conflicting one stay stored when it throws;
   * e.g. with {7:"a"} stored, {7:"a"} changes nothing and {7:"b"} throws.
   */
  public void update(Map<Long, String> newServerTokens) {
    for (Map.Entry<Long, String> entry : newServerTokens.entrySet()) {
      String oldValue = serverTokens.get(entry.getKey());
      if (oldValue == null || oldValue.isEmpty()) {
        serverTokens.put(entry.getKey(), entry.getValue());
      } else if (!oldValue.equals(entry.getValue())) {
        throw new CZException(
            String.format(
                "Table %s.%s tabletId %d, serverToken is not same, old: %s, new: %s",
                schemaName, tableName, entry.getKey(), oldValue, entry.getValue()));
      }
    }
  }

  public Map<Long, String> getServerTokens() {
    return serverTokens;
  }

  /**
   * Update serverToken from the legacy table-level field. Used when serverToken moves from
   * field level (legacy) to tablet level (new).
   *
   * @param serverToken serverToken from legacy field
   */
  public void update(String serverToken) {
    // Past this check the map holds at most one entry, so the iterator calls below always see that
    // single entry.
    if (serverTokens.size() > 1) {
      throw new CZException(
          String.format(
              "Table %s.%s has multiple tablets, please call update(Map<Long, String> newServerTokens) instead",
              schemaName, tableName));
    }
    // Null is stored as an empty string, which a later update treats as unset.
    serverToken = serverToken == null ? "" : serverToken;
    if (serverTokens.isEmpty()) {
      // no tablet known yet: store under the unknown tablet id
      serverTokens.put(UNKNOWN_TABLET_ID, serverToken);
    } else {
      String oldValue = serverTokens.values().iterator().next();
      if (oldValue == null || oldValue.isEmpty()) {
        // An empty token is replaced under the existing key, which may be a real tablet id rather
        // than the placeholder.
        Long oldKey = serverTokens.keySet().iterator().next();
        serverTokens.put(oldKey, serverToken);
      } else if (!oldValue.equals(serverToken)) {
        throw new CZException(
            String.format(
                "Table %s.%s serverToken is not same, old: %s, new: %s",
                schemaName, tableName, oldValue, serverToken));
      }
    }
  }

  /**
   * Get serverToken for the legacy table-level field. Used when serverToken moves from field
   * level (legacy) to tablet level (new).
   */
  public String getLegacyServerToken() {
    if (serverTokens.size() > 1) {
      throw new CZException(
          String.format(
              "Table %s.%s has multiple tablets, please call getServerTokens() instead",
              schemaName, tableName));
    }
    return serverTokens.isEmpty() ? "" : serverTokens.values().iterator().next();
  }

  /**
   * True while the map is empty or still holds the placeholder id -1, i.e. until tokens are keyed
   * only by real tablet ids.
   */
  public boolean isLegacyServerTokenRequired() {
    return serverTokens.isEmpty() || serverTokens.containsKey(UNKNOWN_TABLET_ID);
  }

  public void reset() {
    serverTokens.clear();
  }
}
