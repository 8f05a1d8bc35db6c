/*
 * Builds empty CSV rows for one table and the writer factory that encodes them. getTargetRow makes
 * a new CsvRow sized to the table schema, all rows sharing one name-to-index map, and passes it
 * through the callable set by initInputTFormat. The factory function builds a Jackson writer for
 * string arrays, and each writer it makes reads a row's values array, so rows it gets must be
 * CsvRow instances.
 */
package com.elveria.platform.storage.adapt.csv;

import com.elveria.platform.client.api.Row;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;
import com.elveria.platform.storage.format.csv.CsvStorageWriter;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.writer.StorageWriter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.dataformat.csv.CsvMapper;
import com.fasterxml.jackson.dataformat.csv.CsvSchema;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Rows of one table written as CSV lines, one line per row, values in table column order. The
 * writer leaves the file stream open after each line, since one stream carries many rows.
 */
public class CsvFormat implements StorageHandler.Format<Row> {

    /**
     * Taken from the schema size, not from the map, so a mapped index at or above this count fails
     * in CsvRow.setValue with an index error.
     */
    private final int columnCount;
    /**
     * Holds three keys per column, as given, lower case and upper case: "Col_A" resolves from
     * "Col_A", "col_a" and "COL_A" but not from "col_A".
     */
    private final Map<String, Integer> nameToIndexMap;

    /**
     * Identity until initInputTFormat replaces it.
     */
    private StorageHandler.Format.Callable<Row, Row> callable = (row) -> row;

    public CsvFormat(TableFormat table) {
        nameToIndexMap = new HashMap<>();
        for (Map.Entry<String, Integer> entry : table.getColumnNamesMap().entrySet()) {
            // the user may spell a column in either case
            nameToIndexMap.put(entry.getKey(), entry.getValue());
            nameToIndexMap.put(entry.getKey().toLowerCase(), entry.getValue());
            nameToIndexMap.put(entry.getKey().toUpperCase(), entry.getValue());
        }
        columnCount = table.getTableSchema().size();
    }

    @Override
    public StorageHandler.Format<Row> initInputTFormat(StorageHandler.Format.Callable<? extends Row, ? extends Row> callable) {
        assert callable != null;
        // The cast is unchecked and the assert runs only with assertions enabled.
        this.callable = (StorageHandler.Format.Callable<Row, Row>) callable;
        return this;
    }

    @Override
    public Function<FormatOptions, StorageWriter.Factory<Row>> getStorageWriterFactoryFunction() {
        return (formatOptions) -> {
            // emptySchema writes each array as one plain line, with no header and no column names.
            ObjectWriter objectWriter = new CsvMapper().writerFor(String[].class)
                    .with(CsvSchema.emptySchema())
                    .without(JsonGenerator.Feature.AUTO_CLOSE_TARGET);
            return (path, out) -> new CsvStorageWriter<Row, String[]>(out, objectWriter, row -> ((CsvRow) row).getValues());
        };
    }

    @Override
    public Row getTargetRow() {
        // Every field starts as an empty string, so columns never set are written as empty fields.
        return callable.call(new CsvRow(nameToIndexMap, columnCount));
    }
}
