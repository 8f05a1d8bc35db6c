/*
 * Base for per-format options, capturing the partition id, URI and properties from the load
 * options. formatConfigure builds one Configure from the properties whose keys start with the
 * lower-cased format name plus a dot, with that prefix removed. fileOptions builds matching file
 * options through FileOptions.Builder and passes this object in, so the two refer to each other.
 * Both are built once, by double-checked locking on volatile fields.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.LoadOptions;
import com.elveria.platform.storage.format.io.Location;
import com.elveria.platform.storage.format.utils.Utils;

import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public abstract class AbstractFormatOptions implements FormatOptions {

  protected final int partitionId;
  protected final LoadOptions loadOptions;
  protected final String uri;
  protected final Properties properties;
  private volatile Configure formatConfigure;
  private volatile FileOptions fileOptions;

  public AbstractFormatOptions(int partitionId, LoadOptions loadOptions) {
    this.partitionId = partitionId;
    this.loadOptions = loadOptions;
    this.uri = loadOptions.getUri();
    this.properties = loadOptions.getProperties();
  }

  @Override
  public Format format() {
    return loadOptions.getFormat();
  }

  @Override
  public Configure formatConfigure() {
    if (formatConfigure == null) {
      synchronized (this) {
        if (formatConfigure == null) {
          // Example: for format CSV the prefix is "csv.", so a key csv.header is stored as header;
          // keys for other formats are skipped.
          String formatPrefix = format().name().toLowerCase(Locale.ROOT) + '.';
          Properties result = new Properties();
          for (Map.Entry<Object, Object> entry : properties.entrySet()) {
            if (((String) entry.getKey()).startsWith(formatPrefix)) {
              String newKey = ((String) entry.getKey()).replaceFirst(formatPrefix, "");
              result.put(newKey, entry.getValue());
            }
          }
          formatConfigure = new Configure(result);
        }
      }
    }
    return formatConfigure;
  }

  @Override
  public FileOptions fileOptions() {
    if (fileOptions == null) {
      synchronized (this) {
        if (fileOptions == null) {
          fileOptions = FileOptions.Builder.build(partitionId, loadOptions, this);
        }
      }
    }
    return fileOptions;
  }

  /**
   * Derives the location from the stored URI with Utils.toLocation, the same call
   * FileOptions.Builder uses to pick the file options type.
   */
  protected Location toLocation() {
    return Utils.toLocation(this.uri);
  }

}
