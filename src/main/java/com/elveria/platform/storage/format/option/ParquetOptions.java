/*
 * Options for Parquet loads; all behaviour comes from AbstractFormatOptions, with configure keys
 * prefixed "parquet.".
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.storage.format.LoadOptions;

public class ParquetOptions extends AbstractFormatOptions {

  public ParquetOptions(int partitionId, LoadOptions loadOptions) {
    super(partitionId, loadOptions);
  }

}
