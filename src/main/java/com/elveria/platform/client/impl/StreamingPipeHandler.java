/*
 * Acts as the storage handler for streaming-pipe writes and picks the file format used to write
 * table data from the writer options' format type; it holds nothing to release, so close does
 * nothing.
 */
package com.elveria.platform.client.impl;

import com.elveria.platform.client.WriterOptions;
import com.elveria.platform.storage.adapt.csv.CsvFormat;
import com.elveria.platform.storage.adapt.parquet.IcebergParquetFormat;
import com.elveria.platform.storage.adapt.text.TextFormat;
import com.elveria.platform.storage.format.StorageHandler;
import com.elveria.platform.storage.format.TableFormat;

import java.io.IOException;

public class StreamingPipeHandler<CommT> implements StorageHandler<CommT> {

  private final WriterOptions writerOptions;

  public StreamingPipeHandler(WriterOptions writerOptions) {
    this.writerOptions = writerOptions;
  }

  @Override
  public void close() throws IOException {

  }

  @Override
  public <Input> Format<Input> getTargetFormat(TableFormat table) {
    // Matching is case-insensitive on the option's string form, so "parquet" and "PARQUET" both
    // select the Parquet format; JSON and TEXT share TextFormat, and any other value throws
    // UnsupportedOperationException.
    String loadFormat = writerOptions.getFormatType().toString();
    if (loadFormat.equalsIgnoreCase(com.elveria.platform.storage.format.option.Format.PARQUET.name())) {
      // The casts are unchecked, so a mismatched Input type fails only later, where the returned
      // format is used.
      return (Format<Input>) new IcebergParquetFormat(table, false, true);
    } else if (loadFormat.equalsIgnoreCase(com.elveria.platform.storage.format.option.Format.JSON.name())
        || loadFormat.equalsIgnoreCase(com.elveria.platform.storage.format.option.Format.TEXT.name())) {
      return (Format<Input>) new TextFormat(table);
    } else if (loadFormat.equalsIgnoreCase(com.elveria.platform.storage.format.option.Format.CSV.name())) {
      return (Format<Input>) new CsvFormat(table);
    } else {
      throw new UnsupportedOperationException("not support format: " + loadFormat);
    }
  }
}
