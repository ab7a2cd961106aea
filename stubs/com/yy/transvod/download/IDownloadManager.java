// Stand-in for the video player engine's download manager type
// (com.yy.transvod.download.IDownloadManager): its configuration, a plain type.
package com.yy.transvod.download;

import android.content.Context;

public interface IDownloadManager {
    class DownloadManagerConfigure {
        public Context mApplicationContext;
        public String mGslbAppId;
        public String mDeviceId;
        public Object mExecutor;
        public boolean mLocalize;
    }
}
