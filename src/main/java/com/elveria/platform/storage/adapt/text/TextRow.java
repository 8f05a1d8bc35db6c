/*
 * Collects one row's values by column index and renders them as one text line: either values
 * joined by a separator or a JSON object keyed by column name. Setting by name resolves the index
 * and then takes the same checked path as setting by index.
 */
package com.elveria.platform.storage.adapt.text;

import com.elveria.platform.client.api.Row;
import com.elveria.platform.client.api.WriteOperation;

import cz.calvadex.DataType;
import com.alibaba.fastjson2.JSONObject;

import java.util.Map;

public class TextRow implements Row {


    private final String[] columnNames;
    private final Map<String, Integer> nameToIndexMap;
    private final Map<Integer, DataType> dataTypesByIndex;


    private final String separator;

    private final boolean jsonFormat;
    private Object[] objects;
    private int size;

    private JSONObject jsonObject;

    public TextRow(String[] columnNames, Map<String, Integer> nameToIndexMap, Map<Integer, DataType> dataTypesByIndex,  String separator,
                   boolean jsonFormat) {
        this.columnNames = columnNames;
        this.nameToIndexMap = nameToIndexMap;
        this.dataTypesByIndex = dataTypesByIndex;
        this.separator = separator;
        this.jsonFormat = jsonFormat;

        this.objects = new Object[dataTypesByIndex.size()];

        if(jsonFormat){
            this.jsonObject = new JSONObject();
        }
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
        addObject(columnIndex, value);
    }


    private void checkColumnExists(DataType field) {
        if (field == null) {
            throw new IllegalArgumentException("Column name isn't present in the table's schema");
        }
    }

    /**
     * An index with no entry in dataTypesByIndex fails in checkColumnExists before the array is
     * touched. Null is accepted only where the type is nullable.
     */
    private void addObject(int columnIndex, Object value) {
        DataType dataType = dataTypesByIndex.get(columnIndex);
        checkColumnExists(dataType);

        if(value == null && ! dataType.getNullable()){
            throw new UnsupportedOperationException(String.format("not nullable field [%s] set with null value.", columnNames[columnIndex]));
        }

        // JSON mode keeps the raw object. Text mode stores its string form, writes null as an
        // empty string, and adds the length to size for presizing.
        if(jsonFormat){
            objects[columnIndex] = value;
        }else{
            String valueString = value == null ? "" : value.toString();
            objects[columnIndex] = valueString;
            size += valueString.length();
        }

    }

    @Override
    public String toString() {
        if (jsonFormat) {
            // The single JSONObject is reused across calls, so it is cleared before being refilled
            // in column order.
            jsonObject.clear();
            for (int i = 0; i < columnNames.length; i++) {
                jsonObject.put(columnNames[i], objects[i]);
            }

            return jsonObject.toJSONString();
        } else {
            //presize the builder for all values and separators, so it never has to grow
            StringBuilder stringBuilder = new StringBuilder(size + (objects.length - 1) * separator.length());
            // Separators go only between values, so "a" and "bc" with "," give "a,bc". A column
            // never set prints as "null", because StringBuilder appends a null reference that way.
            for (int i = 0; i < objects.length; i++) {
                stringBuilder.append(objects[i]);

                if (i != objects.length - 1) {
                    stringBuilder.append(separator);
                }
            }
            return stringBuilder.toString();
        }
    }

    @Override
    public <T extends WriteOperation> T getWriteOperation() {
        //not supported
        return null;
    }
}
