/*
 * Turns a configured compression name into an Arrow codec type and codec factory. It also reads
 * the compression type and level from Configure under the "arrow.compression" keys.
 */
package com.elveria.platform.arrow;

import com.elveria.platform.common.Configure;

import org.apache.arrow.compression.CommonsCompressionFactory;
import org.apache.arrow.vector.compression.CompressionCodec;
import org.apache.arrow.vector.compression.CompressionUtil;
import org.apache.arrow.vector.compression.NoCompressionCodec;
import org.apache.commons.lang3.StringUtils;

public class ArrowCompressionUtil {

  /**
   * The match ignores case and handles null. For example, "LZ4" gives LZ4_FRAME, "Zstd" gives
   * ZSTD, and null, "" or "gzip" give NO_COMPRESSION.
   */
  public static CompressionUtil.CodecType getCodecType(String compressionType) {
    CompressionUtil.CodecType codecType = CompressionUtil.CodecType.NO_COMPRESSION;
    if (StringUtils.equalsIgnoreCase(compressionType, "lz4")) {
      codecType = CompressionUtil.CodecType.LZ4_FRAME;
    } else if (StringUtils.equalsIgnoreCase(compressionType, "zstd")) {
      codecType = CompressionUtil.CodecType.ZSTD;
    }
    return codecType;
  }

  public static CompressionCodec.Factory getCompressionCodecFactory(String compressionType) {
    CompressionUtil.CodecType codecType = getCodecType(compressionType);
    CompressionCodec.Factory factory;

    // Both compressed types share CommonsCompressionFactory. Any other type, including
    // NO_COMPRESSION, falls back to the no-op factory.
    switch (codecType) {
      case LZ4_FRAME:
      case ZSTD:
        factory = CommonsCompressionFactory.INSTANCE;
        break;
      default:
        factory = NoCompressionCodec.Factory.INSTANCE;
        break;
    }
    return factory;
  }

  public static String getCompressionType(Configure configure) {
    // The empty default makes getCodecType choose NO_COMPRESSION.
    return configure.getString("arrow.compression.type", "");
  }

  public static Integer getCompressionLevel(Configure configure) {
    Integer level = configure.getInt("arrow.compression.level", -1);
    // Zero, negative values and the default -1 all become null, meaning no explicit level. For
    // example, 0 gives null and 3 gives 3.
    if (level <= 0) {
      return null;
    } else {
      return level;
    }
  }
}
