/*
 * Per-format options: the format, its prefixed configuration and the file options built for it.
 * Builder maps the load's format to an options class, sending both JSON and TEXT to TextOptions,
 * and throws UnsupportedOperationException for AVRO, ARROW or anything else.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.LoadOptions;

public interface FormatOptions {

  Format format();

  Configure formatConfigure();

  FileOptions fileOptions();

  class Builder {

    public static FormatOptions build(int partitionId, LoadOptions loadOptions) {
      switch (loadOptions.getFormat()) {
      case PARQUET:
        return new ParquetOptions(partitionId, loadOptions);
      case JSON:
      case TEXT:
        return new TextOptions(partitionId, loadOptions);
      case CSV:
        return new CsvOptions(partitionId, loadOptions);
      default:
        throw new UnsupportedOperationException("not support format: " + loadOptions.getFormat());
      }
    }

  }

}
