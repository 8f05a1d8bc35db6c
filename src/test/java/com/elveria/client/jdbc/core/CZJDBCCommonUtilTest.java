/*
 * Checks that CZJDBCCommonUtil.main prints two lines. The first is a non-loopback site-local IP
 * address of this machine, and the second is the hardware address of one of its interfaces as
 * lowercase hex with no separators. Either line is empty when the machine has no such value. The
 * test builds both candidate sets itself from NetworkInterface and accepts any member, since a
 * machine can have several.
 */
package com.elveria.client.jdbc.core;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;

class CZJDBCCommonUtilTest {

  @Test
  void mainPrintsASiteLocalAddressAndAHardwareAddressOfThisMachine() throws Exception {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Standard output is redirected to a buffer and restored in finally, so a failure in main does
    // not leave the redirect in place for later tests.
    System.setOut(new PrintStream(printed, true, UTF_8));
    try {
      CZJDBCCommonUtil.main(new String[0]);
    } finally {
      System.setOut(out);
    }
    // The -1 limit keeps trailing empty strings, so an empty first or second line still gives an
    // element to check rather than an out-of-range index.
    String[] lines = printed.toString(UTF_8).split("\\R", -1);

    Set<String> addresses = new HashSet<>();
    Set<String> macs = new HashSet<>();
    // Collects every non-loopback site-local address and every non-null hardware address across
    // all interfaces.
    for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
      for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
        if (!address.isLoopbackAddress() && address.isSiteLocalAddress()) {
          addresses.add(address.getHostAddress());
        }
      }
      byte[] mac = networkInterface.getHardwareAddress();
      if (mac != null) {
        StringBuilder hex = new StringBuilder();
        for (byte b : mac) {
          // Masking with 0xFF maps each byte to 0 to 255, so for example -1 prints as ff.
          hex.append(String.format("%02x", b & 0xFF));
        }
        macs.add(hex.toString());
      }
    }
    // Each line passes if it is a member of the matching set, or if it is empty when that set is
    // empty.
    assertTrue(addresses.isEmpty() ? lines[0].isEmpty() : addresses.contains(lines[0]), lines[0]);
    assertTrue(macs.isEmpty() ? lines[1].isEmpty() : macs.contains(lines[1]), lines[1]);
  }
}
