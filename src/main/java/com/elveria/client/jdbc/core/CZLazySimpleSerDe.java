package com.elveria.client.jdbc.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits one row of a text result into its column values. A value keeps its escapes, so a string
 * column is unescaped, and a nested column parsed, by the result set that knows the column type.
 * The text \N stands for NULL.
 */
class CZLazySimpleSerDe {
  enum FileFormat { TEXT, CSV }

  private final int columnCount;

  CZLazySimpleSerDe(int columnCount) {
    this.columnCount = columnCount;
  }

  /**
   * TEXT rows: values separated by ',', a backslash escapes the next character. The last column
   * takes the rest of the row.
   */
  List<Object> deserializeOwn(String row) {
    return new ArrayList<>(CZResultParser.doSplitSingle(row, 0, columnCount));
  }

  /**
   * CSV rows: values separated by ',', optionally quoted with '"' where "" is a quote. A value keeps
   * its backslash escapes, as a TEXT one does. An unquoted \N is NULL.
   */
  List<Object> deserialize(String row) throws Exception {
    List<Object> values = new ArrayList<>(columnCount);
    StringBuilder item = new StringBuilder();
    boolean quoted = false;
    boolean wasQuoted = false;
    for (int i = 0; i < row.length(); i++) {
      char c = row.charAt(i);
      if (quoted) {
        if (c == '"' && i + 1 < row.length() && row.charAt(i + 1) == '"') {
          item.append('"');
          i++;
        } else if (c == '"') {
          quoted = false;
        } else {
          item.append(c);
        }
      } else if (c == '"') {
        quoted = true;
        wasQuoted = true;
      } else if (c == ',') {
        values.add(csvValue(item, wasQuoted));
        item = new StringBuilder();
        wasQuoted = false;
      } else {
        item.append(c);
      }
    }
    if (quoted) {
      throw new Exception("Unterminated quote in CSV row: " + row);
    }
    values.add(csvValue(item, wasQuoted));
    if (values.size() != columnCount) {
      throw new Exception("CSV row has " + values.size() + " values, expected " + columnCount);
    }
    return values;
  }

  private static Object csvValue(StringBuilder item, boolean wasQuoted) {
    String value = item.toString();
    return !wasQuoted && value.equals("\\N") ? null : value;
  }
}
