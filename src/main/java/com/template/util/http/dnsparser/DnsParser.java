/*
 * Decides whether a host should go through host-to-IP conversion, using a blacklist, a whitelist
 * and a global switch kept in static fields shared by all threads. Each host set is guarded by
 * locking on the set itself, so a list refill and a lookup never interleave. needsConvertOnly
 * reads the sets and the switch, while hostConvertToIP returns the host unchanged.
 */
package com.template.util.http.dnsparser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class DnsParser {
    public static String TAG = "DnsParser";
    /**
     * When true, every non-blacklisted host that does not look like an IP is converted; when
     * false, only hosts that contain a whitelist entry are converted.
     */
    public static volatile boolean sDnsSwitch = true;
    public static final HashSet<String> sWhiteHostSet = new HashSet<>();
    public static final HashSet<String> sBlackHostSet = new HashSet<>();
    public static final HashSet<String> sNeedConvertHostSet = new HashSet<>();
    public static volatile boolean sInit = false;
    public static volatile boolean sRunningInit = false;

    /**
     * Replaces the whole blacklist. A null or empty list leaves the previous entries in place, so
     * the list cannot be emptied this way.
     */
    public static void fillBlackHostList(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            synchronized (sBlackHostSet) {
                sBlackHostSet.clear();
                sBlackHostSet.addAll(list);
            }
        }
    }

    public static void fillWhiteHostList(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            synchronized (sWhiteHostSet) {
                sWhiteHostSet.clear();
                sWhiteHostSet.addAll(list);
            }
        }
    }

    // A string of 7 to 15 characters made only of digits and dots counts as an IP address.
    public static boolean isNotIP(String host) {
        boolean onlyDigitsAndDots;
        if (host.length() < 7 || host.length() > 15 || "".equals(host)) {
            return true;
        }
        int i = 0;
        while (true) {
            if (i >= host.length()) {
                onlyDigitsAndDots = true;
                break;
            } else if (host.charAt(i) != '.' && !Character.isDigit(host.charAt(i))) {
                onlyDigitsAndDots = false;
                break;
            } else {
                i++;
            }
        }
        return !onlyDigitsAndDots;
    }

    public static boolean needsConvertOnly(String host) {
        if (host == null || host.isEmpty()) {
            return false;
        }
        synchronized (sBlackHostSet) {
            if (sBlackHostSet.contains(host)) {
                return false;
            }
        }
        if (!sDnsSwitch) {
            synchronized (sWhiteHostSet) {
                Iterator<String> iterator = sWhiteHostSet.iterator();
                while (iterator.hasNext()) {
                    // This is a substring match, so an entry "cdn" matches "img.cdn.net".
                    if (host.indexOf(iterator.next()) != -1) {
                        return true;
                    }
                }
            }
            return false;
        } else if (isNotIP(host)) {
            return true;
        } else {
            return false;
        }
    }

    public static String hostConvertToIP(String host) {
        return host;
    }
}
