/*
 * Looks up this host's network identity once, when the class is first loaded, and serves it
 * through static getters. The static block runs getIp, then getMac, then derives the hex form from
 * the IP just found, so the hex step must follow getIp. Each lookup catches and logs its own
 * exceptions, leaving its field as an empty string. The values never refresh afterwards.
 */
package com.elveria.client.jdbc.core;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CZJDBCCommonUtil {
    private static final Logger logger = LoggerFactory.getLogger(CZJDBCCommonUtil.class);

    /**
     * These empty defaults remain whenever a lookup finds nothing or fails.
     */
    private static String ipAddress = "";
    private static String hexIpAddress = "";
    private static String macAddress = "";

    static {
        getIp();
        getMac();
        hexIpAddress = hexIpAddress(ipAddress);
    }

    public static String getIpAddress() {
        return ipAddress;
    }

    public static String getHexIpAddress() {
        return hexIpAddress;
    }

    private static String hexIpAddress(String ip) {
        try {
            StringBuilder hex = new StringBuilder();
            for (String part : ip.split(Pattern.quote("."))) {
                hex.append(Integer.toHexString(Integer.parseInt(part)));
            }
            return hex.toString();
        }catch (Exception e) {
            logger.info("hexIpAddress exception {}", ip);
            return "";
        }
    }

    public static String getMacAddress() {
        return macAddress;
    }

    private static void getIp() {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while(networkInterfaces.hasMoreElements()) {
                NetworkInterface iface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddrs = iface.getInetAddresses();
                while(inetAddrs.hasMoreElements()) {
                    InetAddress inetAddr = inetAddrs.nextElement();
                    // The first address that passes both tests wins; site-local covers 10/8,
                    // 172.16/12 and 192.168/16, and the interface order follows the enumeration.
                    if (!inetAddr.isLoopbackAddress() && inetAddr.isSiteLocalAddress()) {
                        String ip = inetAddr.toString();
                        // InetAddress.toString renders "hostname/literal", with an empty host part
                        // when no name is known; only that leading slash is removed.
                        if (ip.startsWith("/")) {
                            ip = ip.substring(1);
                        }
                        logger.info("Get agent IP address {}", ip);
                        ipAddress = ip;
                        return;
                    }
                }
            }
        } catch (Exception e) {
            logger.error("Get ip address fail", e);
            return;
        }
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF turns a signed byte into 0 to 255, so byte -1 becomes "ff" instead
            // of a negative value.
            String hex = Integer.toHexString(bytes[i] & 0xFF);
            // Single-digit values get a leading zero, so 0x0A is written "0a" and every byte takes
            // exactly two characters.
            if(hex.length() < 2){
                sb.append(0);
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    // Walks all network interfaces; the last one with a hardware address wins
    private static void getMac() {
        try {
            Enumeration<NetworkInterface> networks = NetworkInterface.getNetworkInterfaces();
            while (networks.hasMoreElements()) {
                NetworkInterface inter = networks.nextElement();
                byte[] mac = inter.getHardwareAddress();
                if (mac != null) {
                    macAddress = bytesToHex(mac);
                    logger.debug("Get mac address: {}", macAddress);
                }
            }
        } catch (Exception e) {
            logger.error("Get mac address fail", e);
            return;
        }
    }

    /**
     * Prints the cached values from the static block.
     */
    public static void main(String[] args) throws Exception {
        System.out.println(getIpAddress());
        System.out.println(getMacAddress());
    }
}
