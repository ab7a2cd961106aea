// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.defs.obj.Act): the kinds of
// record the SDK sends; only the one the app names is listed.
package com.yy.hiidostatis.defs.obj;

public enum Act {
    MBSDK_DO
}
