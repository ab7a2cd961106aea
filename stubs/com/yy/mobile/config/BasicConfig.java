// Stand-in for the maker's SDK class com.yy.mobile.config.BasicConfig (not served by any registry):
// hands out the application context that the app stored at start.
package com.yy.mobile.config;

import android.content.Context;

import com.dralavo.commonutil.system.RuntimeContext;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BasicConfig {

    private static final BasicConfig INSTANCE = new BasicConfig();

    public static BasicConfig getInstance() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return RuntimeContext.getApplicationContext();
    }

    /** A new name for a shared picture that becomes a template's cover input. */
    public static String getVideoCoverFilenName() {
        return "cover_" + getCurrentMilliSecondFormat() + ".jpg";
    }

    /** A new name for a shared video that becomes a template's video input. */
    public static String getVideoFilenName() {
        return "video_" + getCurrentMilliSecondFormat() + ".mp4";
    }

    /** The current time to the millisecond, as a folder or file name part. */
    public static String getCurrentMilliSecondFormat() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }
}
