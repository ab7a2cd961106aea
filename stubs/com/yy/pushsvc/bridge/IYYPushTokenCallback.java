// Stand-in for the maker's push SDK (com.yy.pushsvc.bridge.IYYPushTokenCallback): tells the host
// app a vendor channel's token, prefixed with the channel.
package com.yy.pushsvc.bridge;

public interface IYYPushTokenCallback {
    void onSuccess(String token);
}
