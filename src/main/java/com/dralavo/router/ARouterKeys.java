/*
 * Holds string constants used as route paths and as keys for values passed with a route. They are
 * grouped in nested interfaces, so each constant is implicitly public static final. @Keep on the
 * class and on each interface stops code shrinking from removing or renaming them.
 */
package com.dralavo.router;

import androidx.annotation.Keep;

/**
 * Router相关关键字
 */
@Keep
public class ARouterKeys {


    /**
     * Path under which the activity lifecycle provider is registered.
     */
    @Keep
    public interface Provider {

        String ActivityLifecycleProvider = "/appProvider/lifecycle/provider";
    }

    /**
     * Page paths. Each begins with a slash and a first segment, and several pages share one, such
     * as /web/exweb and /web/interweb.
     */
    @Keep
    public interface PagePath {
        /**
         * 首页
         */
        String MainActivity = "/main/main";

        /**
         * 专题栏 合集
         */
        String CategoryActivity = "/home/category";

        /**
         * 自己app 的webview界面(未与js交互)
         */
        String ExWebViewPath = "/web/exweb";
        /**
         * 自己app 的webview界面 （与js交互）
         */
        String JsWebViewPath = "/jsweb/interweb";
        /**
         * 编辑路由
         */
        String MaterialEditPath = "/templatelist/domake";

        /**
         * 模板列表
         */
        String MaterialTab = "/templatelist/tab";
        /**
         * 设置界面
         */
        String SettingPath = "/app/settingpath";

        /**
         * 编辑页面
         */
        String MaterialEditActivity = "/material/edit";
        /**
         * 消息页面
         */
        String MessageActivity = "/user/message";
        /**
         * 主界面
         */
        String BiugoMainActivity = "/common/biugomain";
        /**
         * H5页面
         */
        String WebViewPath = "/web/interweb";

        /**
         * 带分享按钮的webview
         */
        String WebViewWithShare = "/web/innershare";
        /**
         * 主题列表页面
         */
        String ThemeTemplate = "/themetemplate/template";

        /**
         * 订阅界面
         */
        String Subscription = "/billing/subcription";


        /**
         * 订阅介绍界面
         */
        String SubscriotionGuide = "/billing/subcriptionGuide";

        /**
         * 拼图页面界面
         */
        String PuzzlePreviewActivity = "/puzzle/puzzlePreviewActivity";
    }

    /**
     * Each prefix (STRING_, INT_, LONG_, PARCELABLE_) marks the value type meant to go with that
     * key. The key strings themselves carry no type, so the sender and the reader have to agree on
     * it.
     */
    @Keep
    public interface Keys {

        /**
         * 视频地址
         */
        String STRING_VIDEOURL = "videourl";
        /**
         * 跳转至webview的url
         */
        String STRING_URL = "url";
        /**
         * 提示
         */
        String STRING_TIPS = "tips";
        /**
         * 素材类别id
         */
        String STRING_BIID = "bi_id";
        String INT_POSITION = "position";
        String INT_FROM = "from";
        /**
         * The LONG_ prefix marks a push id that is meant to be stored as a long.
         */
        String LONG_PUSHID = "pushId";
        String STRING_TAB_TYPE = "tabtype";

        String STRING_TITLE = "title";
        String STRING_TYPE = "type";
        /**
         * "bid" and STRING_BIID's "bi_id" are different keys, so a value put under one is not
         * found when reading the other.
         */
        String STRING_BID = "bid";
        String PARCELABLE_EXTEND = "parcelableExtend";
    }
}
