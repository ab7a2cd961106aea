// Stand-in for the maker's push SDK (com.yy.pushsvc.bridge.IYYPushTokenCallback): tells the host
// app a vendor channel's token, prefixed with the channel, or that the registration failed.
package com.yy.pushsvc.bridge;

public interface IYYPushTokenCallback {
    void onSuccess(String token);

    default void onFailed(int code) {
    }
}
