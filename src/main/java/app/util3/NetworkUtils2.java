/*
 * Caches the active network's NetworkInfo in a static field, answers connectivity, Wi-Fi and
 * network-type questions from it, and reads local IP and MAC addresses. A change broadcast reaches
 * onNetworkChanged, which resets retryCount, calls HttpDownloadSpeedMonitor's clearSpeedData and
 * runs one shared pendingTask on YYTaskExecutor. That task refreshes the cache, reads addresses
 * and, if still offline, starts a retryTask that polls with growing delays until the network
 * returns or four polls fail. getNetworkInfo keeps the cached value only while it reports
 * available and connecting, so isNetworkAvailable, isNetworkStrictlyAvailable, getNetworkType and
 * isWifiActive all read through it. pendingTask, retryTask and retryCount are static state shared
 * by these tasks and by later change events.
 */
package app.util3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.logging.LogFacade;

import com.template.util.http.download.HttpDownloadSpeedMonitor;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class NetworkUtils2 {

    /**
     * Last queried active network, or null before the first query, when no network is active, or
     * after the retry chain gives up; getNetworkInfo refills it when it is null or stale.
     */
    public static volatile NetworkInfo currentNetworkInfo;

    /**
     * retryTask, retryCount and pendingTask are statics shared by onNetworkChanged and its
     * runnables; retryTask and pendingTask are volatile. A non-null pendingTask means a refresh is
     * queued or running.
     */
    public static volatile Runnable retryTask;

    /**
     * Failed retry polls since the last reset; each change event and each successful poll set it
     * back to 0, and it sets the next retry delay.
     */
    public static int retryCount;

    public static volatile Runnable pendingTask;

    /**
     * Code 1 from getNetworkType covers both TYPE_WIFI and TYPE_WIMAX, so this is broader than
     * isWifiActive, which accepts TYPE_WIFI only.
     */
    public static boolean isWifiNetwork(Context context) {
        return getNetworkType(context) == 1;
    }

    public static boolean isWifiActive(Context context) {
        boolean isWifi = false;
        if (context == null) {
            LogFacade.logDebug("devuser", "isWifiActive is NULL");
            return false;
        }
        // Goes through the cache, so a cached Wi-Fi info that is still available and connecting is
        // returned without a new query.
        NetworkInfo info = getNetworkInfo(context);
        if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
            isWifi = true;
        }

        return isWifi;
    }

    /**
     * The refresh is never run on the calling thread but submitted to YYTaskExecutor; if a refresh
     * is already pending, the existing runnable is resubmitted rather than a new one built.
     */
    public static void onNetworkChanged(final Context context) {
        // Resetting first means a retry chain started by this event begins at the 5000 ms base
        // delay.
        NetworkUtils2.setRetryCount(0);
        HttpDownloadSpeedMonitor.INSTANCE.clearSpeedData();
        Runnable task = pendingTask;
        if (task == null) {
            task = new Runnable() {
                @Override
                public void run() {
                    // Refreshing before the checks below means isNetworkAvailable judges the newly
                    // queried info, not the state from before the change.
                    updateNetworkInfo(context);
                    String ip = NetworkUtils2.getIpAddress();
                    NetworkUtils2.echoIp(ip);
                    String mac = NetworkUtils2.getMacAddress(context);
                    NetworkUtils2.echoMac(mac);

                    String macAddress = NetworkUtils2.getMacAddress(context);

                    // resolveMacAddress returns the YY_FAKE_MAC sentinel when it finds no address;
                    // it becomes an empty string here.
                    if (NetworkUtils2.YY_FAKE_MAC.equals(macAddress)) {
                        macAddress = "";
                    }
                    NetworkUtils2.echoId(macAddress);

                    // Online: clearing all three statics lets the next change event build a new
                    // task and a new retry chain.
                    if (NetworkUtils2.isNetworkAvailable(context)) {
                        setPendingTask(null);
                        setRetryCount(0);
                        setRetryTask(null);
                    } else {
                        // Only one retry chain exists at a time; if a retryTask is already
                        // registered it keeps its own schedule.
                        if (NetworkUtils2.getRetryTask() == null) {
                            // retry with a growing delay, giving up after four attempts
                            setRetryTask(new Runnable() {
                                @Override
                                public final void run() {
                                    // The refresh prefers StorageManager's context and falls back
                                    // to the captured one, while the availability check below
                                    // always uses the captured context.
                                    Context retryContext = StorageManager.getInstance().getContext();

                                    NetworkUtils2.updateNetworkInfo(retryContext != null ? retryContext
                                            : context);
                                    if (NetworkUtils2.isNetworkAvailable(context)) {
                                        setPendingTask(null);
                                        setRetryCount(0);
                                        setRetryTask(null);
                                    } else {
                                        // Post-increment; the returned old value is ignored and
                                        // the new count is read back below.
                                        NetworkUtils2.incrementRetryCount();
                                        if (NetworkUtils2.getRetryCount() < 4) {
                                            Runnable retryTask = NetworkUtils2.getRetryTask();
                                            // Delay is retryCount times 5000 plus 5000: failed
                                            // polls one to three reschedule after 10000, 15000 and
                                            // 20000 ms, and the fourth failure makes retryCount 4
                                            // and ends the chain, 50000 ms of waiting after the
                                            // first 5000 ms delay is counted in.
                                            int delayMs = (NetworkUtils2.getRetryCount() > 0
                                                    ? NetworkUtils2.getRetryCount() * 5000
                                                    : 0) + 5000;
                                            // Reschedules only while this runnable is still the
                                            // registered retryTask; if a change event cleared or
                                            // replaced it, this chain stops here.
                                            if (retryTask == this) {
                                                YYTaskExecutor.execute(retryTask, delayMs);
                                            }
                                        } else {
                                            // Giving up clears the cache so the next
                                            // getNetworkInfo call queries again, and clears
                                            // pendingTask so the next change event builds a fresh
                                            // task; retryCount stays at 4 until that event resets
                                            // it.
                                            NetworkUtils2.setCurrentNetworkInfo(null);
                                            setPendingTask(null);
                                            setRetryTask(null);
                                        }
                                    }
                                    // Logs true or false by the same rule as isNetworkAvailable,
                                    // applied to the cache directly without a new query.
                                    if (NetworkUtils2.getCurrentNetworkInfo() != null) {
                                        LogFacade.logWarn("NetworkUtils", new StringBuilder().append("onNetConnectChanged retry:")
                                                .append(NetworkUtils2.getCurrentNetworkInfo().isConnected() || (NetworkUtils2.getCurrentNetworkInfo().isAvailable()
                                                        && NetworkUtils2.getCurrentNetworkInfo().isConnectedOrConnecting())).toString());
                                    } else {
                                        LogFacade.logWarn("NetworkUtils", "onNetConnectChanged:");
                                    }
                                }
                            });
                            Runnable retryTask1 = NetworkUtils2.getRetryTask();
                            // With retryCount at 0, as onNetworkChanged leaves it, the first poll
                            // waits 5000 ms.
                            int delayMs = (NetworkUtils2.getRetryCount() > 0 ? NetworkUtils2.getRetryCount()
                                    * 5000 : 0) + 5000;
                            YYTaskExecutor.execute(retryTask1, delayMs);
                        }
                    }
                    if (NetworkUtils2.getCurrentNetworkInfo() != null) {
                        LogFacade.logWarn("NetworkUtils", new StringBuilder().append("onNetConnectChanged:")
                                .append(NetworkUtils2.getCurrentNetworkInfo().isConnected() || (NetworkUtils2.getCurrentNetworkInfo().isAvailable()
                                        && NetworkUtils2.getCurrentNetworkInfo().isConnectedOrConnecting())).toString());
                    } else {
                        LogFacade.logWarn("NetworkUtils", "onNetConnectChanged:");
                    }
                }
            };
            // Published before execution so a change event arriving while this task is queued or
            // running takes the resubmit branch instead of building a second task.
            pendingTask = task;
            YYTaskExecutor.execute(task);
        } else {
            // Cancels a queued retry poll and clears retryTask, then removes the pending task if
            // it is still queued and submits it again so it runs against the new state. The
            // resubmitted runnable keeps the context captured when it was built, not this call's
            // context.
            Runnable queuedRetry = retryTask;
            YYTaskExecutor.removeTask(queuedRetry);
            setRetryTask(null);
            YYTaskExecutor.removeTask(task);
            YYTaskExecutor.execute(task);
            return;
        }
    }

    public static void openNetworkSettings(Context context) {
        Intent intent;
        // Above API 10 the generic wireless settings action is used; older releases target the
        // settings app's WirelessSettings activity directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            intent = new Intent("android.settings.WIRELESS_SETTINGS");
        } else {
            intent = new Intent();
            intent.setClassName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setAction("android.intent.action.MAIN");
        }
        try {
            // Failure to start the activity, such as no handler for the intent, is logged rather
            // than thrown.
            context.startActivity(intent);
        } catch (Exception e) {
            LogFacade.logDebug("NetworkUtils",
                    new StringBuilder().append("Empty Catch on openNetworkConfig").append(e).toString());
        }
    }

    /**
     * A null context leaves the cache untouched; otherwise it is overwritten, with null when no
     * network is active.
     */
    public static void updateNetworkInfo(Context context) {
        if (context == null) {
            return;
        }

        currentNetworkInfo = queryActiveNetworkInfo(context);
    }

    /**
     * Entry point used by NetworkChangeReceiver; same as calling onNetworkChanged directly.
     */
    public static void handleNetworkChange(Context context) {
        onNetworkChanged(context);
    }

    public static void refreshNetworkInfo(Context context) {
        updateNetworkInfo(context);
    }

    public static NetworkInfo getCurrentNetworkInfo() {
        return currentNetworkInfo;
    }

    /**
     * Returns its argument, as the other setters below do.
     */
    public static NetworkInfo setCurrentNetworkInfo(NetworkInfo networkInfo) {
        currentNetworkInfo = networkInfo;

        return networkInfo;
    }

    public static String echoIp(String ip) {
        return ip;
    }

    public static String getIpAddress() {

        return getLocalIpAddress();

    }

    public static String echoMac(String mac) {
        return mac;
    }

    public static String getMacAddress(Context context) {
        return resolveMacAddress(context);
    }

    public static String echoId(String id) {
        return id;
    }

    public static Runnable setPendingTask(Runnable task) {
        pendingTask = task;

        return task;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static int setRetryCount(int retryCount) {
        NetworkUtils2.retryCount = retryCount;
        return retryCount;
    }

    /**
     * Post-increment: with retryCount 2 it returns 2 and leaves the field at 3.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public static Runnable getRetryTask() {
        return retryTask;
    }

    public static Runnable setRetryTask(Runnable retryTask) {
        NetworkUtils2.retryTask = retryTask;

        return retryTask;
    }

    public static class NetworkHelper {
    }

    public static class NetworkStateHolder {
    }

    /**
     * Keeps the cache only while it is available and connected or connecting; a null or stale
     * cache is replaced by a fresh query, which may itself be null. With a usable cache the
     * context is not touched, so even a null context gets it back.
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        if (currentNetworkInfo == null) {
            currentNetworkInfo = queryActiveNetworkInfo(context);
        } else if (currentNetworkInfo.isAvailable()
                && currentNetworkInfo.isConnectedOrConnecting()) {
            return currentNetworkInfo;
        } else {
            currentNetworkInfo = queryActiveNetworkInfo(context);
        }
        return currentNetworkInfo;
    }

    @SuppressLint({"MissingPermission"})
    public static NetworkInfo queryActiveNetworkInfo(Context context) {
        if (context != null) {
            try {
                // The application context is used for the service lookup; any Throwable, such as a
                // SecurityException when the network-state permission is missing, is logged and
                // gives null.
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService("connectivity");
                if (connectivityManager != null) {
                    return connectivityManager.getActiveNetworkInfo();
                }
            } catch (Throwable t) {
                LogFacade.logDebug("NetworkUtils",
                        new StringBuilder().append("error on getActiveNetworkInfo ").append(t).toString());
            }
        }
        return null;
    }

    public static String getHostIpAddress(boolean useIPv4) {
        try {
            NetworkInterface intf;
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // Addresses are inserted at the head, so the list runs in reverse enumeration order
            // and the last address found is tried first; only interfaces that are up and not
            // loopback contribute.
            List<InetAddress> list = new LinkedList<>();
            while (en.hasMoreElements()) {
                intf = en.nextElement();
                if (intf.isUp() && !intf.isLoopback()) {
                    Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                    while (enumIpAddr.hasMoreElements()) {
                        list.add(0, enumIpAddr.nextElement());
                    }
                }
            }
            for (InetAddress addr : list) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    // An address counts as IPv4 when its text has no colon.
                    boolean isIPv4 = sAddr.indexOf(':') < 0;
                    if (useIPv4) {
                        if (isIPv4) {
                            return sAddr;
                        }
                    } else {
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop IPv6 zone suffix
                            // For example fe80::1%wlan0 becomes FE80::1; uppercasing affects only
                            // the hex letters.
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Also the result when no address of the requested family exists or enumeration throws
        // SocketException.
        return "";
    }

    /**
     * Returns the first non-loopback address in enumeration order, of either family and from
     * interfaces whether up or down, with any IPv6 zone suffix left in place; null when none is
     * found or on SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            LogFacade.logDebug("NetworkUtils getLocalIpAddress:",
                    e.toString());
        }
        return null;
    }

    @SuppressLint({"NewApi"})
    public static String getMacAddressFromInterfaces() {
        String strMac = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Enumeration<NetworkInterface> interfaces = NetworkInterface
                        .getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    NetworkInterface nwi = interfaces.nextElement();
                    // Only an interface named wlan0, in any letter case, is read; without one the
                    // result stays null.
                    if (nwi.getName().equalsIgnoreCase("wlan0")) {
                        byte[] macBytes = nwi.getHardwareAddress();
                        if (macBytes != null && macBytes.length != 0) {
                            StringBuilder buf = new StringBuilder();
                            for (byte b : macBytes) {
                                // %02X formats a negative byte as its unsigned value, so -1 prints
                                // FF; each byte gets a trailing colon, the last one removed below,
                                // giving 0A:FF for the two bytes 0x0A and -1.
                                buf.append(String.format(Locale.US, "%02X:", b));
                            }
                            if (buf.length() > 0) {
                                buf.deleteCharAt(buf.length() - 1);
                            }
                            strMac = buf.toString();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogFacade.logDebug("getMacAddr2", "exception on getMacAddr2 : %s", e);
        }
        return strMac;
    }

    @SuppressLint({"MissingPermission"})
    public static String getWifiMacAddress(Context context) {
        String strMac = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    strMac = wifiInfo.getMacAddress();
                }
            }
        } catch (Throwable e) {
            LogFacade.logDebug("getMacAddrV23", "exception on getMacAddr : %s", e);
        }
        if (!isValidMac(strMac)) {
            String interfaceMac = getMacAddressFromInterfaces();
            if (isValidMac(interfaceMac)) {
                strMac = interfaceMac;
            }
        }

        return strMac;
    }

    public static boolean isValidMac(String mac) {
        // Rejects null, empty and 02:00:00:00:00:00 in any letter case.
        return !TextUtils.isEmpty(mac) && !mac.equalsIgnoreCase("02:00:00:00:00:00");
    }

    /**
     * Never returns null. A non-empty getWifiMacAddress result, which may still be the rejected
     * 02:00:00:00:00:00, is returned as is; an empty one triggers a second WifiInfo read whose
     * non-null value is returned; otherwise, or on any Throwable, the YY_FAKE_MAC sentinel.
     */
    public static String resolveMacAddress(Context context) {
        String macAddress;
        try {
            macAddress = getWifiMacAddress(context);

            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress;
            }

            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String macId = wifiInfo.getMacAddress();
                    if (macId != null) {
                        return macId;
                    }
                }
            }
        } catch (Throwable t) {
            LogFacade.logDebug("NetworkUtils",
                    new StringBuilder().append("getMac error! ").append(t).toString());
        }


        return YY_FAKE_MAC;
    }

    /**
     * Sentinel compared against in onNetworkChanged, where it is replaced by an empty string.
     */
    private static final String YY_FAKE_MAC = "YY_FAKE_MAC";

    /**
     * Return codes: 1 for Wi-Fi or WiMAX; 3, 2 or 4 for the mobile subtypes listed in each branch;
     * 5 for everything else, including no active network, other types such as TYPE_ETHERNET, and
     * unlisted mobile subtypes such as NETWORK_TYPE_UNKNOWN.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo != null) {
            int netType = networkInfo.getType();
            if (netType == ConnectivityManager.TYPE_WIFI
                    || netType == ConnectivityManager.TYPE_WIMAX) {
                return 1;
            }

            if (netType == ConnectivityManager.TYPE_MOBILE) {
                int netSubtype = networkInfo.getSubtype();
                if (netSubtype == TelephonyManager.NETWORK_TYPE_1xRTT
                        || netSubtype == TelephonyManager.NETWORK_TYPE_UMTS
                        || netSubtype == TelephonyManager.NETWORK_TYPE_HSDPA
                        || netSubtype == TelephonyManager.NETWORK_TYPE_HSUPA
                        || netSubtype == TelephonyManager.NETWORK_TYPE_HSPA
                        || netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || netSubtype == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || netSubtype == TelephonyManager.NETWORK_TYPE_EHRPD
                        || netSubtype == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    return 3;
                } else if (netSubtype == TelephonyManager.NETWORK_TYPE_GPRS
                        || netSubtype == TelephonyManager.NETWORK_TYPE_EDGE
                        || netSubtype == TelephonyManager.NETWORK_TYPE_CDMA
                        || netSubtype == TelephonyManager.NETWORK_TYPE_IDEN) {
                    return 2;
                } else if (netSubtype == TelephonyManager.NETWORK_TYPE_LTE) {
                    return 4;
                }
            }
        }

        return 5;
    }

    /**
     * A null context returns false without logging; otherwise the answer comes from
     * getNetworkInfo, so a cached connecting network can pass without a new query.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        boolean result = false;
        NetworkInfo networkInfo = NetworkUtils2.getNetworkInfo(context);
        if (networkInfo != null) {
            // Connected, or available while still connecting; the second form accepts a network
            // that is not yet fully connected.
            result = networkInfo.isConnected()
                    || (networkInfo.isAvailable()
                    && networkInfo.isConnectedOrConnecting());
        }

        // Only a false result is logged, with the type and state flags or "no active network".
        if (!result) {
            LogFacade.logDebug("NetworkUtils", new StringBuilder().append("isNetworkAvailable network info")
                    .append(networkInfo != null
                            ? new StringBuilder().append("network type = ").append(networkInfo.getType())
                            .append(", ")
                            .append(networkInfo.isAvailable() ? "available" : "inavailable")
                            .append(", ")
                            .append(networkInfo.isConnected() ? "" : new StringBuilder().append("not")
                                    .toString())
                            .append(" connected, ")
                            .append(networkInfo.isConnectedOrConnecting() ? "" : new StringBuilder()
                                    .append("not")
                                    .toString())
                            .append(" isConnectedOrConnecting").toString()
                            : "no active network").toString());
        }
        return result;
    }

    public static boolean isNetworkStrictlyAvailable(Context context) {
        try {

            if (context == null) {
                LogFacade.logDebug("devuser", "isNetworkStrictlyAvailable context is NULL");
                return false;
            }

            NetworkInfo networkInfo = NetworkUtils2.getNetworkInfo(context);
            // Stricter than isNetworkAvailable: connecting does not count, and the info must
            // report both available and connected.
            boolean result = networkInfo != null
                    && networkInfo.isAvailable()
                    && networkInfo.isConnected();
            if (!result) {
                LogFacade.logDebug("NetworkUtils", new StringBuilder()
                        .append("isNetworkStrictlyAvailable network info")
                        .append(networkInfo != null ? new StringBuilder()
                                .append("network type = ").append(networkInfo.getType()).append(", ")
                                .append(networkInfo.isAvailable() ? "available" : "inavailable").append(", ")
                                .append(networkInfo.isConnected() ? "" : "not").append(" connected, ")
                                .append(networkInfo.isConnectedOrConnecting() ? "" : "not")
                                .append(" isConnectedOrConnecting")
                                .toString() : "no active network")
                        .toString());
            }
            return result;

        } catch (Throwable t) {
            // Any Throwable, including one from getNetworkInfo, is logged and answered with false.
            LogFacade.logException("NetworkUtils", t);
        }

        return false;
    }


    public interface NetworkChangedListener {

    }
}
