/*
 * Options shared by JSON and TEXT loads; format() reports the load's own format, so the configure
 * prefix is "json." or "text." to match.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.storage.format.LoadOptions;

public class TextOptions extends AbstractFormatOptions {

  public TextOptions(int partitionId, LoadOptions loadOptions) {
    super(partitionId, loadOptions);
  }

}
