// Stand-in for the GSLB HTTP-DNS SDK's lookup result (com.yy.gslbsdk.DnsResultInfo).
package com.yy.gslbsdk;

public class DnsResultInfo {
    public int mErrorCode;
    public String[] mIps = new String[0];
    public int mDataSource;
}
