package com.elveria.platform.storage;

import static com.elveria.platform.catalyst.RowRoundTripTest.arrayOf;
import static com.elveria.platform.catalyst.RowRoundTripTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.elveria.platform.bulkload.v2.BulkLoadTable;
import com.elveria.platform.client.api.Row;
import com.elveria.platform.storage.adapt.parquet.IcebergParquetFormat;
import com.elveria.platform.storage.adapt.parquet.ParquetSchemaConverter;
import com.elveria.platform.storage.adapt.text.TextFormat;
import com.elveria.platform.storage.format.FileConf;
import com.elveria.platform.storage.format.FileSplitOutputFormat;
import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;
import com.elveria.platform.storage.format.option.Format;
import com.elveria.platform.util.Util;

import cz.calvadex.DataType;
import cz.calvadex.DataTypeCategory;
import cz.calvadex.DecimalTypeInfo;
import cz.calvadex.FieldSchema;
import cz.calvadex.ingestion.Ingestion;
import org.apache.iceberg.Files;
import org.apache.iceberg.Schema;
import org.apache.iceberg.data.Record;
import org.apache.iceberg.data.parquet.GenericParquetReaders;
import org.apache.iceberg.io.CloseableIterable;
import org.apache.iceberg.parquet.Parquet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.stream.Collectors;

class FileSplitOutputFormatTest {

    /** Field ids come with the table's schema; the converter keys the Iceberg fields by them. */
    static FieldSchema field(String name, DataType type, int fieldId) {
        return FieldSchema.newBuilder().setName(name).setType(type.toBuilder().setFieldId(fieldId)).build();
    }

    static final TableFormat TABLE = new BulkLoadTable(Ingestion.IGSTableType.NORMAL, "s", "t", Arrays.asList(
            field("id", type(DataTypeCategory.INT32), 1),
            field("name", type(DataTypeCategory.STRING), 2),
            field("amount", type(DataTypeCategory.DECIMAL).toBuilder()
                    .setDecimalTypeInfo(DecimalTypeInfo.newBuilder().setPrecision(10).setScale(2)).build(), 3),
            field("day", type(DataTypeCategory.DATE), 4),
            field("tags", arrayOf(type(DataTypeCategory.STRING).toBuilder().setFieldId(6).build()), 5)),
            Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), Collections.emptyList(),
            Collections.emptyList());

    static final Object[][] ROWS = {
            {1, "a", new BigDecimal("1.50"), 19000, Arrays.asList("x", "y")},
            {2, "b", new BigDecimal("-2.25"), 19001, Collections.emptyList()},
            {3, null, null, null, null},
            {4, "d", new BigDecimal("4.00"), 19003, Arrays.asList("z")},
            {5, "e", new BigDecimal("5.01"), 19004, Arrays.asList("p", "q", "r")}};

    /** Writes ROWS through the format into dir, two rows per file; returns the files in order. */
    static <T> List<File> write(StorageHandler.Format<T> format, Format fileFormat, Path dir) throws IOException {
        List<File> files = new ArrayList<>();
        LoadOptions loadOptions = LoadOptions.builder().withFormat(fileFormat).withURI("file://" + dir)
                .withFileNamePrefix("part").withMaxRowCount(2L).build();
        FileSplitOutputFormat<T> outputFormat = new FileSplitOutputFormat<>(0, loadOptions,
                format.getStorageWriterFactoryFunction(),
                (Util.InternalCaller<FileConf.Request, FileConf.Response<String>>) request -> {
                    String path = request.basePath() + "/" + request.prefix() + "_" + files.size() + "." + request.format();
                    files.add(new File(path));
                    return new FileConf.Response<String>() {
                        @Override
                        public String path() {
                            return path;
                        }

                        @Override
                        public Properties fileProperties() {
                            return new Properties();
                        }

                        @Override
                        public String committable() {
                            return path;
                        }
                    };
                });
        outputFormat.open();
        String[] names = {"id", "name", "amount", "day", "tags"};
        for (Object[] values : ROWS) {
            T target = format.getTargetRow();
            for (int i = 0; i < values.length; i++) {
                ((Row) target).setValue(names[i], values[i]);
            }
            outputFormat.write(target);
        }
        outputFormat.close();
        assertEquals(ROWS.length, outputFormat.stats().totalCount());
        assertEquals(files.stream().mapToLong(File::length).sum(), outputFormat.stats().totalSize());
        return files;
    }

    @Test
    void parquetFilesRollAtTheRowLimitAndReadBackToTheRows(@TempDir Path dir) throws Exception {
        List<File> files = write(new IcebergParquetFormat(TABLE, true, true), Format.PARQUET, dir);
        assertEquals(3, files.size());

        Schema schema = ParquetSchemaConverter.convertToIcebergSchema(TABLE.getTableSchema()).getSchema();
        List<List<Object>> read = new ArrayList<>();
        List<Integer> rowsPerFile = new ArrayList<>();
        for (File file : files) {
            int before = read.size();
            try (CloseableIterable<Record> records = Parquet.read(Files.localInput(file)).project(schema)
                    .createReaderFunc(fileSchema -> GenericParquetReaders.buildReader(schema, fileSchema)).build()) {
                for (Record record : records) {
                    List<Object> values = new ArrayList<>();
                    for (int i = 0; i < record.size(); i++) {
                        values.add(record.get(i));
                    }
                    read.add(values);
                }
            }
            rowsPerFile.add(read.size() - before);
        }
        assertEquals(Arrays.asList(2, 2, 1), rowsPerFile);

        List<List<Object>> expected = new ArrayList<>();
        for (Object[] values : ROWS) {
            List<Object> row = new ArrayList<>(Arrays.asList(values));
            row.set(3, values[3] == null ? null : LocalDate.ofEpochDay((Integer) values[3]));
            expected.add(row);
        }
        assertEquals(expected, read);
    }

    @Test
    void textFilesRollAtTheRowLimitAndReadBackToTheRows(@TempDir Path dir) throws Exception {
        List<File> files = write(new TextFormat(TABLE), Format.TEXT, dir);
        assertEquals(3, files.size());

        List<String> lines = new ArrayList<>();
        for (File file : files) {
            lines.addAll(java.nio.file.Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
        List<String> expected = Arrays.stream(ROWS)
                .map(values -> Arrays.stream(values).map(v -> v == null ? "" : v.toString())
                        .collect(Collectors.joining("\u0001")))
                .collect(Collectors.toList());
        assertEquals(expected, lines);
        assertEquals(2, java.nio.file.Files.readAllLines(files.get(0).toPath()).size());
    }
}
