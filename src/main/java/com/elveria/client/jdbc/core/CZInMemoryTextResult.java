package com.elveria.client.jdbc.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A text result that came inline with the job reply: blocks of rows separated by newlines, read
 * up to maxRowSize rows (0 means all).
 */
class CZInMemoryTextResult implements CZResult {
  private final List<String> rows = new ArrayList<>();
  private final CZLazySimpleSerDe serDe;
  private final CZLazySimpleSerDe.FileFormat format;
  private int next = 0;

  CZInMemoryTextResult(List<String> rawDatas, List<CZColumnMetaData> metaData, int maxRowSize) {
    this(rawDatas, metaData, maxRowSize, CZLazySimpleSerDe.FileFormat.TEXT);
  }

  CZInMemoryTextResult(List<String> rawDatas, List<CZColumnMetaData> metaData, int maxRowSize,
                       CZLazySimpleSerDe.FileFormat format) {
    for (String block : rawDatas) {
      rows.addAll(CZResultParser.splitRows(block));
    }
    if (maxRowSize > 0 && rows.size() > maxRowSize) {
      rows.subList(maxRowSize, rows.size()).clear();
    }
    this.serDe = new CZLazySimpleSerDe(metaData.size());
    this.format = format;
  }

  @Override
  public boolean hasNext() {
    return next < rows.size();
  }

  /**
   * A row that does not deserialize throws, unlike the file result which skips it.
   */
  @Override
  public List<Object> getNext() {
    String row = rows.get(next++);
    try {
      return format == CZLazySimpleSerDe.FileFormat.CSV ? serDe.deserialize(row) : serDe.deserializeOwn(row);
    } catch (Exception e) {
      throw new IllegalStateException("Bad result row: " + row, e);
    }
  }
}
