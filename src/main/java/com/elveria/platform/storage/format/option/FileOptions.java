/*
 * Describes where output files go and their limits: URI, location, base path, partition, name
 * prefix, maximum size and rows, location-specific configuration and the owning format options.
 * Builder picks the implementation from the location that Utils derives from the URI, covering
 * LOCAL, OBJECT_STORE_LOCAL and OBJECT_STORE, and throws UnsupportedOperationException for any
 * other.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.io.Location;
import com.elveria.platform.storage.format.utils.Utils;

public interface FileOptions {

  String uri();

  Location location();

  String basePath();

  int partitionId();

  String fileNamePrefix();

  long maxFileSize();

  long maxRowCount();

  Configure fileConfigure();

  FormatOptions formatOptions();

  class Builder {

    public static FileOptions build(int partitionId, LoadOptions loadOptions, FormatOptions formatOptions) {
      Location location = Utils.toLocation(loadOptions.getUri());
      switch (location) {
      case LOCAL:
        return new LocalFileOptions(partitionId, loadOptions, formatOptions);
      case OBJECT_STORE_LOCAL:
        return new ObjectStoreLocalFileOptions(partitionId, loadOptions, formatOptions);
      case OBJECT_STORE:
        return new ObjectStoreFileOptions(partitionId, loadOptions, formatOptions);
      default:
        throw new UnsupportedOperationException("not support location: " + location);
      }
    }

  }

}
