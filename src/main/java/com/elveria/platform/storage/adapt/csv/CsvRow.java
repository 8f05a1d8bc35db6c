package com.elveria.platform.storage.adapt.csv;

import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.WriteOperation;

import java.util.Arrays;
import java.util.Map;

/**
 * One CSV line: each value in its text form, by column index. A null or unset value is written as
 * an empty field, as the text format does.
 */
public class CsvRow implements Row {

    private final Map<String, Integer> nameToIndexMap;
    private final String[] values;

    public CsvRow(Map<String, Integer> nameToIndexMap, int columnCount) {
        this.nameToIndexMap = nameToIndexMap;
        this.values = new String[columnCount];
        Arrays.fill(values, "");
    }

    @Override
    public void setValue(String columnName, Object value) {
        Integer columnIndex = nameToIndexMap.get(columnName);
        if (columnIndex == null) {
            throw new RuntimeException("not contain column name: " + columnName);
        }
        setValue(columnIndex.intValue(), value);
    }

    @Override
    public void setValue(int columnIndex, Object value) {
        values[columnIndex] = value == null ? "" : value.toString();
    }

    public String[] getValues() {
        return values;
    }

    @Override
    public <T extends WriteOperation> T getWriteOperation() {
        //not supported
        return null;
    }
}
