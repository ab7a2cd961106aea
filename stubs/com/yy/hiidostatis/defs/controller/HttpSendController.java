// Stand-in for the maker's hiidostatis analytics SDK (com.yy.hiidostatis.defs.controller.HttpSendController):
// the sender behind a metrics worker; analytics is not rebuilt, so it sends nothing.
package com.yy.hiidostatis.defs.controller;

import com.yy.hiidostatis.inner.AbstractConfig;

import java.io.File;

public class HttpSendController {
    public HttpSendController(AbstractConfig config, File cacheDir, int maxCount, int retryCount) {
    }
}
