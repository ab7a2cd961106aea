/*
 * Holds string constants in two nested interfaces. PagePath values are slash-separated paths made
 * of a group segment and a page segment, and Keys values are short key names. Interface fields are
 * implicitly public static final, so callers read them as compile-time constants without needing
 * an instance.
 */
package com.template.router;

import androidx.annotation.Keep;

@Keep
public class ARouterKeys {

    @Keep
    public interface PagePath{
        String MainActivity = "/main/mainActivity";

        String WebviewPath = "/web/interweb";

        String ExWebviewPath = "/web/exweb";

        String SettingPath = "/app/settingpath";

        String MaterialTab = "/templatelist/tab";

        String MaterialListPath = "/app/clist";

        String MaterialEditPath = "/templatelist/domake";

        String PuzzlePreviewActivity = "/puzzle/puzzlePreviewActivity";

        String ThemeTemplate = "/themetemplate/template";

        String Subscription = "/billing/subcription";

        String SubscriotionGuide = "/billing/subcriptionGuide";
    }


    @Keep
    public interface Keys {

        String STRING_TIPS = "tips";

        String STRING_TITLE = "title";

        String STRING_TYPE = "type";

        String STRING_TAB_TYPE = "tabtype";

        String STRING_VIDEOURL = "videourl";

        String STRING_BIID = "bi_id";

        String STRING_URL = "url";

        String PARCELABLE_EXTEND = "parcelableExtend";

        String INT_FROM = "from";

        String STRING_BID = "bid";

        String LONG_PUSHID = "pushId";

        String INT_POSITION = "position";

    }


}
