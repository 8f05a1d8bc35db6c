package com.elveria.platform.storage.adapt.text;

import com.elveria.platform.client.api.Row;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.text.TextWriterFactory;
import com.elveria.platform.storage.format.writer.StorageWriter;

import cz.calvadex.DataType;
import cz.calvadex.FieldSchema;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class TextFormat implements StorageHandler.Format<Row> {

    private final String[] columnNames;
    private final Map<String, Integer> nameToIndexMap;
    private final Map<Integer, DataType> dataTypesByIndex;
    private String separator;

    private Boolean jsonFormat;
    private String charsetName;

    private StorageHandler.Format.Callable<Row, Row> callable = (row) -> row;



    public TextFormat(TableFormat table) {
        nameToIndexMap = new HashMap<>();
        for (Map.Entry<String, Integer> entry : table.getColumnNamesMap().entrySet()) {
            //add UpperCase or lowerCase to adapt for user's unknown column name case
            nameToIndexMap.put(entry.getKey(), entry.getValue());
            nameToIndexMap.put(entry.getKey().toLowerCase(), entry.getValue());
            nameToIndexMap.put(entry.getKey().toUpperCase(), entry.getValue());
        }

        List<FieldSchema> dataFieldList = table.getTableSchema();

        dataTypesByIndex = new HashMap<>();
        columnNames = new String[dataFieldList.size()];

        for (int index = 0; index < dataFieldList.size(); index++) {
            dataTypesByIndex.put(index, dataFieldList.get(index).getType());
            columnNames[index] = dataFieldList.get(index).getName();
        }
    }

    @Override
    public StorageHandler.Format<Row> initInputTFormat(StorageHandler.Format.Callable<? extends Row, ? extends Row> callable) {
        assert callable != null;
        this.callable = (StorageHandler.Format.Callable<Row, Row>)callable;
        return this;
    }

    @Override
    public Function<FormatOptions, StorageWriter.Factory<Row>> getStorageWriterFactoryFunction() {
        return (formatOptions) -> {
            if (separator == null) {
                separator = formatOptions.formatConfigure().getString("separator", "\u0001");
            }
            if(jsonFormat == null){
                jsonFormat = formatOptions.format().name().equalsIgnoreCase("json");
            }
            if (charsetName == null) {
                charsetName = formatOptions.formatConfigure().getString("charset.name", "UTF-8");
            }

            return new TextWriterFactory<Row>(jsonFormat, charsetName);
        };
    }

    @Override
    public Row getTargetRow() {
        Row row = new TextRow(columnNames,nameToIndexMap, dataTypesByIndex, separator, jsonFormat);

        return callable.call(row);
    }

}
