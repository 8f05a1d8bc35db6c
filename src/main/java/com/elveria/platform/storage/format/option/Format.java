/*
 * Data formats a load can name; not every one has an options class.
 */
package com.elveria.platform.storage.format.option;

public enum Format {
  PARQUET,
  JSON,
  TEXT,
  CSV,
  AVRO,
  ARROW,
}
