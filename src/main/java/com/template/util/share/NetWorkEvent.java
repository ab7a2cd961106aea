/*
 * Message that carries a network change: the previous and current network type, a connection state
 * and an order value. The type fields hold ConnectivityManager TYPE_ constants or UNKNOWN, and
 * state holds one of the constants below. The helper methods classify the transition from these
 * fields.
 */
package com.template.util.share;

import android.net.ConnectivityManager;

import tv.athena.core.sly.SlyMessage;

public class NetWorkEvent implements SlyMessage {

    public static final int UNKNOWN      = -1;
    public static final int CONNECTED    = 0;
    public static final int CONNECTING   = 1;
    public static final int DISCONNECTED = 2;

    public int preNetWorkType;
    public int netWorkType;
    public int state;
    public int order;

    public int getOrder() {
        return order;
    }

    /**
     * True only on a change into mobile; a mobile-to-mobile event returns false.
     */
    public boolean isToMobile() {
        return preNetWorkType != ConnectivityManager.TYPE_MOBILE
                && netWorkType == ConnectivityManager.TYPE_MOBILE;

    }

    public boolean isToWifi() {
        return preNetWorkType != ConnectivityManager.TYPE_WIFI
                && netWorkType == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isToError() {
        // An error is signalled by both state and type being UNKNOWN (-1).
        return state == UNKNOWN && netWorkType == UNKNOWN;

    }

    public boolean isToDisConnect() {
        // A disconnect needs DISCONNECTED state and an UNKNOWN type; a disconnected state that
        // still has a type does not count.
        return state == DISCONNECTED && netWorkType == UNKNOWN;
    }

    public boolean isWifi() {
        return netWorkType == ConnectivityManager.TYPE_WIFI;
    }

    public boolean isAvailable() {
        // Counts only connected wifi or mobile; other connected types return false.
        return state == CONNECTED && (netWorkType == ConnectivityManager.TYPE_WIFI
                || netWorkType == ConnectivityManager.TYPE_MOBILE);
    }

    @Override
    public String toString() {
        return "NetWorkEvent{" +
                "preNetWorkType=" + preNetWorkType +
                ", netWorkType=" + netWorkType +
                ", state=" + state +
                ", order=" + order +
                ", isToMobile=" + isToMobile() +
                ", isToWifi=" + isToWifi() +
                ", isToError=" + isToError() +
                ", isToDisConnect=" + isToDisConnect() +
                '}';
    }
}
