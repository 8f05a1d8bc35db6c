package com.elveria.client.jdbc.core;

import java.util.List;

/**
 * Rows of a text result, one list of column values per row.
 */
interface CZResult {
  boolean hasNext() throws Exception;

  List<Object> getNext();
}
