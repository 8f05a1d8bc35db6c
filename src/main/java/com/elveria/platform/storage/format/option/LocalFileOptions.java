/*
 * File options for the LOCAL location; basePath is the URI with its location prefix removed.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.io.Location;

import java.util.Locale;

public class LocalFileOptions extends AbstractFileOptions {

  public LocalFileOptions(int partitionId, LoadOptions loadOptions, FormatOptions formatOptions) {
    super(partitionId, loadOptions, formatOptions);
  }

  @Override
  public Location location() {
    return Location.LOCAL;
  }

  @Override
  public String basePath() {
    String basePath = loadOptions.getUri();
    if (basePath.startsWith(Location.LOCAL.getPrefix())) {
      // Removes the lower-cased prefix once with regex replaceFirst; a URI not starting with the
      // prefix is returned unchanged.
      basePath = basePath.replaceFirst(Location.LOCAL.getPrefix().toLowerCase(Locale.ROOT), "");
    }
    return basePath;
  }

}
