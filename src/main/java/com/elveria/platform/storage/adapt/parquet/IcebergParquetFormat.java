/*
 * Adapts a table definition into a Parquet storage format whose rows are Iceberg Records. The
 * constructor converts the table schema once into an IcebergSchema, and the writer factory and
 * every row built later share it. getTargetRow builds a fresh IcebergRow and passes it through the
 * callable set by initInputTFormat; the callable starts as identity, so a transform only takes
 * effect once initInputTFormat has run. getStorageWriterFactoryFunction returns a function that
 * builds a ParquetWriterFactory for each FormatOptions, and its builder opens Iceberg Parquet
 * writers over that same schema.
 */
package com.elveria.platform.storage.adapt.parquet;

import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;
import com.elveria.platform.storage.format.option.FormatOptions;
import com.elveria.platform.storage.format.parquet.ParquetBuilder;
import com.elveria.platform.storage.format.parquet.ParquetWriterFactory;
import com.elveria.platform.storage.format.writer.StorageWriter;

import org.apache.iceberg.data.Record;
import org.apache.iceberg.data.parquet.GenericParquetWriter;
import org.apache.iceberg.parquet.Parquet;

import java.util.function.Function;
import java.util.stream.Collectors;

public class IcebergParquetFormat implements StorageHandler.Format<Record> {
    private final IcebergSchema icebergSchema;
    private final boolean complexTypePreCheck;
    private final boolean isCzBitmapType;
    /**
     * Row transform used by getTargetRow; the identity default lets rows be produced without
     * calling initInputTFormat.
     */
    private StorageHandler.Format.Callable<Record, Record> callable = (record) -> record;

    /**
     * Both flags are only stored here and handed unchanged to every IcebergRow that getTargetRow
     * creates.
     */
    public IcebergParquetFormat(final TableFormat table, final boolean complexTypePreCheck, boolean isCzBitmapType) {
        this.icebergSchema = ParquetSchemaConverter.convertToIcebergSchema(table.getTableSchema());
        this.complexTypePreCheck = complexTypePreCheck;
        this.isCzBitmapType = isCzBitmapType;
    }

    /**
     * set the callable applied to each new target row
     *
     * @param callable row transform
     */
    @Override
    public StorageHandler.Format<Record> initInputTFormat(StorageHandler.Format.Callable<? extends Record, ? extends Record> callable) {
        assert callable != null;
        // The wildcard callable is cast to Record-to-Record so getTargetRow can return its result
        // as a Record; returning this allows call chaining.
        this.callable = (StorageHandler.Format.Callable<Record, Record>) callable;
        return this;
    }


    @Override
    public Function<FormatOptions, StorageWriter.Factory<Record>> getStorageWriterFactoryFunction() {
        return (formatOptions) -> {
            // Setter order matters: the zstd codec and level 1 are set before setAll, so any equal
            // keys in formatProperties replace them. Keys and values are turned into strings with
            // toString, and overwrite(false) keeps the writer from replacing an existing output.
            final ParquetBuilder<Record> writerBuilder = (out, formatProperties) ->
                    Parquet.write(out).schema(icebergSchema.getSchema())
                            .set("write.parquet.compression-codec", "zstd")
                            .set("write.parquet.compression-level", "1")
                            .setAll(formatProperties.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey().toString(), entry -> entry.getValue().toString())))
                            .createWriterFunc(GenericParquetWriter::buildWriter)
                            .overwrite(false)
                            .build();
            return new ParquetWriterFactory<>(formatOptions, writerBuilder);
        };
    }

    @Override
    public Record getTargetRow() {
        // Each call builds a new empty row over the shared schema, so rows never share record
        // state.
        return callable.call(new IcebergRow(this.icebergSchema, this.complexTypePreCheck, this.isCzBitmapType));
    }
}
