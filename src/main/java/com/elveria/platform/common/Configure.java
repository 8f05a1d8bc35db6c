/*
 * Wraps a Properties object and reads typed values from it. Each typed getter delegates to one
 * private lookup, which picks the parse from the runtime type of the default. It can also copy out
 * the entries under a key prefix, optionally rewriting those keys, and it offers a generically
 * typed iterator over all entries.
 */
package com.elveria.platform.common;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Properties;

public class Configure implements Serializable {
  private final Properties properties;

  public Configure(Properties properties) {
    this.properties = properties;
  }

  public Boolean getBoolean(String key, Boolean defaultValue) {
    return getFromProperties(key, defaultValue);
  }

  public Integer getInt(String key, Integer defaultValue) {
    return getFromProperties(key, defaultValue);
  }

  public Long getLong(String key, Long defaultValue) {
    return getFromProperties(key, defaultValue);
  }

  public Double getDouble(String key, Double defaultValue) {
    return getFromProperties(key, defaultValue);
  }

  public String getString(String key, String defaultValue) {
    return getFromProperties(key, defaultValue);
  }

  public <T> T getObject(String key, T defaultValue) {
    return getFromProperties(key, defaultValue);
  }

  public Properties getProperties() {
    return properties;
  }

  /**
   * Keeps entries whose key starts with prefix; only when both key_prefix and key_replace are
   * non-null is the key run through String.replaceFirst, which reads key_prefix as a regex, and
   * the value turned into a string, e.g. prefix "a.", key_prefix "a.", key_replace "" maps "a.b"
   * to "b".
   */
  public Properties getProperties(String prefix, String key_prefix, String key_replace) {
    Properties result = new Properties();
    Iterator<Entry<Object, Object>> it = entrySet();
    while (it.hasNext()) {
      Entry<Object, Object> entry = it.next();
      if (entry.getKey().toString().startsWith(prefix)) {
        if (key_prefix != null && key_replace != null) {
          result.put(
              entry.getKey().toString().replaceFirst(key_prefix, key_replace),
              entry.getValue().toString());
        } else {
          result.put(entry.getKey(), entry.getValue());
        }
      }
    }
    return result;
  }

  /**
   * The cast is unchecked, so the K and V a caller picks are never verified; a mismatch shows up
   * as a ClassCastException only where a key or value is used.
   */
  public <K, V> Iterator<Entry<K, V>> entrySet() {
    return new Iterator<Entry<K, V>>() {
      final Iterator<Entry<Object, Object>> iterator = properties.entrySet().iterator();

      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public Entry<K, V> next() {
        return (Entry<K, V>) iterator.next();
      }
    };
  }

  /**
   * A missing key returns the default; otherwise the default's runtime type picks the parse, e.g.
   * default 5 with stored "12" yields Integer 12, a non-numeric string throws
   * NumberFormatException, and a null or other-typed default returns the raw stored object.
   */
  private <T> T getFromProperties(String key, T defaultValue) {
    Object object = defaultValue;
    if (properties.containsKey(key)) {
      Object value = properties.get(key);
      if (defaultValue instanceof Boolean) {
        object = Boolean.parseBoolean(value.toString());
      } else if (defaultValue instanceof Integer) {
        object = Integer.parseInt(value.toString());
      } else if (defaultValue instanceof Long) {
        object = Long.parseLong(value.toString());
      } else if (defaultValue instanceof Double) {
        object = Double.parseDouble(value.toString());
      } else if (defaultValue instanceof String) {
        object = value.toString();
      } else {
        object = value;
      }
    }
    return (T) object;
  }
}
