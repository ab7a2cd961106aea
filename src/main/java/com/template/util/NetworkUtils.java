/*
 * Answers network questions for the HTTP layer: availability comes from NetworkUtil, and
 * getIpDnsInfo wraps the device's first non-loopback address in an IpDnsInfo.
 */
package com.template.util;

import android.content.Context;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;

/**
 * Network facts that the HTTP layer writes into its error logs.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtil.isAvailable(context);
    }

    public static IpDnsInfo getIpDnsInfo() {
        String ip = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            // getNetworkInterfaces can return null, so an empty list is used instead and the loop
            // is skipped.
            for (NetworkInterface intf : interfaces == null ? Collections.<NetworkInterface>emptyList()
                    : Collections.list(interfaces)) {
                for (InetAddress address : Collections.list(intf.getInetAddresses())) {
                    // The first address found wins, in the order the interfaces list them, and it
                    // may be an IPv6 address; later addresses are skipped.
                    if (ip == null && !address.isLoopbackAddress()) {
                        ip = address.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        // ip stays null when nothing was found or the interface query threw.
        return new IpDnsInfo(ip);
    }

    public static class IpDnsInfo {
        private final String mIp;

        public IpDnsInfo(String ip) {
            mIp = ip;
        }

        /** The device's first non-loopback address, or null when it has none. */
        public String getIp() {
            return mIp;
        }
    }
}
