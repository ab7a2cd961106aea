// Stand-in for the maker's push SDK (com.yy.pushsvc.newregist.RegisterType): which platform a
// push token is registered on.
package com.yy.pushsvc.newregist;

public enum RegisterType {
    MID_PLATFORM, BIZ_PLATFORM, MID_BIZ_PLATFORM
}
