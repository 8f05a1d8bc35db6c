/*
 * Generates request IDs made of a 17-digit timestamp followed by a base-36 number that packs a
 * 48-bit worker id above a 12-bit per-millisecond sequence. One lazily built instance takes its
 * worker id from the host MAC address, or from a random value when the address is not 12
 * characters or is all zeros or all ones. nextId is synchronized and keeps the last timestamp and
 * sequence, refuses to run when the clock goes back, and waits for the next millisecond when a
 * millisecond's sequence wraps.
 */
package com.elveria.client.jdbc.core;

import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZRequestIdGenerator {

  private static final Logger logger = LoggerFactory.getLogger(CZRequestIdGenerator.class);
  private static volatile CZRequestIdGenerator generator;

  /**
   * Double-checked locking on the volatile field, so the MAC lookup and any random fallback happen
   * once.
   */
  public static CZRequestIdGenerator getInstance() {
    if (generator == null) {
      synchronized (CZRequestIdGenerator.class) {
        if (generator == null) {
          long wId = 0;
          String uniqueAddress = CZJDBCCommonUtil.getMacAddress();
          logger.debug("mac address: {}", uniqueAddress);
          if (uniqueAddress.length() != 12
              || uniqueAddress.equals("000000000000")
              || uniqueAddress.equals("ffffffffffff")) {
            Random r = new Random();
            long l = r.nextLong();
            if (l < 0) {
              l = 0 - l;
            }
            wId = l;
            logger.info("random long: {}", wId);
          } else {
            // Twelve hex digits parse to at most 48 bits, which the worker mask keeps whole.
            wId = Long.valueOf(uniqueAddress, 16);
          }
          generator = new CZRequestIdGenerator(wId);
        }
      }
    }
    return generator;
  }

  /**
   * 序列号所占的位数。
   *
   * <p>ID = 时间戳(yyyyMMddHHmmssSSS) + base36(workerId(48位) << 12 | 序列号(12位))
   */
  private final long sequenceBits = 12L;

  private final long workerIdShift = sequenceBits;

  /** 机器id所占的位数 */
  private final long workerIdBits = 48L;

  /** 生成序列的掩码，这里为4095 */
  private final long sequenceMask = -1L ^ (-1L << sequenceBits);

  /** 生成序列的掩码，这里为2047 */
  private final long sequenceBeginMask = -1L ^ (-1L << (sequenceBits - 1));

  /** 机器id的掩码（48位） */
  private final long workerIdMask = -1L ^ (-1L << (workerIdBits));

  /** 当前毫秒内的序列号 */
  private long sequence = 0L;
  /** 最后产生id的时间 */
  private long lastTimestamp = -1L;
  /** 机器标识id（MAC地址或随机数） */
  private long workerId;

  private TimeZone timeZone = TimeZone.getTimeZone("Asia/Shanghai");

  private CZRequestIdGenerator(long wId) {
    // After masking to 48 bits, workerId shifted by 12 reaches at most bit 59, so the packed value
    // is never negative and its base-36 form has no minus sign.
    this.workerId = wId & workerIdMask;
  }

  private synchronized String nextId() {
    long timestamp = timeGen();
    if (timestamp < lastTimestamp) {
      throw new RuntimeException(
          String.format(
              "Clock moved backwards.  Refusing to generate id for %d milliseconds",
              lastTimestamp - timestamp));
    }
    // 当同一时间戳（精度：毫秒）下多次生成id会增加序列号
    if (lastTimestamp == timestamp) {
      // Example: sequence 4095 plus one masks to 0, meaning the sequence wrapped within this
      // millisecond.
      sequence = (sequence + 1) & sequenceMask;
      if (sequence == 0) {
        // 如果当前序列超出12bit长度，则需要等待下一毫秒
        timestamp = tilNextMillis(lastTimestamp);
      }
    }
    // 如果不是同一时间戳，序列号从0-2047之间的随机值开始
    else {
      Random r = new Random();
      long l = r.nextLong();
      if (l < 0) {
        l = 0 - l;
      }
      // A new millisecond starts at a random value from 0 to 2047, leaving at least 2048
      // increments before a wrap forces a wait.
      sequence = l & sequenceBeginMask;
    }
    // 上次生成id的时间截
    lastTimestamp = timestamp;
    // 移位并通过或运算拼到一起组成64位的ID
    long lon = ((workerId) << workerIdShift) | (sequence);

    // The timestamp is rendered as yyyyMMddHHmmssSSS in the fixed zone, so the prefix is always 17
    // digits whatever the host zone; the base-36 part varies in length.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    sdf.setTimeZone(timeZone);
    String id = String.format("%s%s", sdf.format(timestamp), Long.toString(lon, 36));
    return id;
  }

  public String generate() {
    return nextId();
  }

  /**
   * 阻塞到下一个毫秒，直到获得新的时间戳
   *
   * @param lastTimestamp 上次生成ID的时间截
   * @return 当前时间戳
   */
  long tilNextMillis(long lastTimestamp) {
    // Spins on timeGen without sleeping until the clock passes lastTimestamp.
    long timestamp = timeGen();
    while (timestamp <= lastTimestamp) {
      timestamp = timeGen();
    }
    return timestamp;
  }

  /**
   * 返回以毫秒为单位的当前时间
   *
   * @return 当前时间(毫秒)
   */
  long timeGen() {
    return System.currentTimeMillis();
  }
}
