/*
 * Base for per-location file options. It reads the URI, file name prefix, and size and row limits
 * from the load options, and keeps the partition id and format options it was built with.
 * Subclasses supply location and basePath. fileConfigure builds, on first use, a Configure holding
 * the load properties whose keys start with the location's conf prefix.
 */
package com.elveria.platform.storage.format.option;

import com.elveria.platform.common.Configure;
import com.elveria.platform.storage.format.LoadOptions;

import java.util.Map;
import java.util.Properties;

public abstract class AbstractFileOptions implements FileOptions {

  protected final int partitionId;
  protected final LoadOptions loadOptions;
  protected final FormatOptions formatOptions;
  /**
   * Null until fileConfigure first runs; volatile so that a thread passing the unsynchronized null
   * check sees a fully built value.
   */
  protected volatile Configure configure;

  public AbstractFileOptions(int partitionId, LoadOptions loadOptions, FormatOptions formatOptions) {
    this.partitionId = partitionId;
    this.loadOptions = loadOptions;
    this.formatOptions = formatOptions;
  }

  @Override
  public String uri() {
    return loadOptions.getUri();
  }

  @Override
  public String fileNamePrefix() {
    return loadOptions.getFileNamePrefix();
  }

  @Override
  public int partitionId() {
    return partitionId;
  }

  @Override
  public long maxFileSize() {
    return loadOptions.getMaxFileSize();
  }

  @Override
  public long maxRowCount() {
    return loadOptions.getMaxRowCount();
  }

  @Override
  public Configure fileConfigure() {
    if (configure == null) {
      synchronized (this) {
        if (configure == null) {
          String confPrefix = this.location().getConfPrefix();
          Properties result = new Properties();
          for (Map.Entry<Object, Object> entry : loadOptions.getProperties()
              .entrySet()) {
            // Keys are kept whole, prefix included, unlike the format configure, which strips its
            // prefix; a non-String key throws ClassCastException.
            if (((String) entry.getKey())
                .startsWith(confPrefix)) {
              result.put(entry.getKey(), entry.getValue());
            }
          }
          configure = new Configure(result);
        }
      }
    }
    return configure;
  }

  @Override
  public FormatOptions formatOptions() {
    return formatOptions;
  }

}
