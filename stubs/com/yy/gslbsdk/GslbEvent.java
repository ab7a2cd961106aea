// Stand-in for the maker's GSLB HTTP-DNS SDK's event type (com.yy.gslbsdk.GslbEvent): the SDK
// hands its log messages to the listener set on HttpDnsService.
package com.yy.gslbsdk;

public class GslbEvent {
    public interface GslbEventListener {
        void onMessage(String msg);
    }
}
