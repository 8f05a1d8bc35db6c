/*
 * Options for CSV loads; all behaviour, including the "csv."-prefixed configure, comes from
 * AbstractFormatOptions.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.storage.format.LoadOptions;

public class CsvOptions extends AbstractFormatOptions {

  public CsvOptions(int partitionId, LoadOptions loadOptions) {
    super(partitionId, loadOptions);
  }

}
