/*
 * Declares a routing contract plus two groups of shared string constants. Callers give the router
 * a Context through init, then pass targets to jump as a nullable String or a non-null URI, or to
 * navigation with a Context and a String, and can first ask isRouterScheme whether a string
 * belongs to the router. Keys holds parameter names and PagePath holds page routes; both are
 * compile-time constants, so their values are inlined into every class that reads them and
 * changing one needs those classes rebuilt.
 */
package mt.service.router;

import androidx.annotation.Keep;

@Keep
public interface IRouterService {

    public abstract void init(@org.jetbrains.annotations.NotNull
                                      android.content.Context context);

    /**
     * Accepts null, unlike the URI overload below, so a caller with an absent link can pass it
     * straight through; what null leads to is left to the implementation.
     */
    public abstract void jump(@org.jetbrains.annotations.Nullable
                                      java.lang.String url);

    public abstract void jump(@org.jetbrains.annotations.NotNull
                                      java.net.URI uri);

    /**
     * Unlike jump, this takes the Context to act from along with a non-null url string.
     */
    public abstract void navigation(@org.jetbrains.annotations.NotNull
                                            android.content.Context context, @org.jetbrains.annotations.NotNull
                                            java.lang.String url);

    /**
     * Returns a plain boolean, so an implementation must give a yes or no for every non-null url
     * rather than signal unknown with null.
     */
    public abstract boolean isRouterScheme(@org.jetbrains.annotations.NotNull
                                                   android.content.Context context, @org.jetbrains.annotations.NotNull
                                                   java.lang.String url);

    @Keep
    public static abstract interface Keys {
        /**
         * Companion points at a memberless singleton; the constants below are interface statics
         * read directly, for example IRouterService.Keys.STRING_URL, without going through it.
         */
        public static final mt.service.router.IRouterService.Keys.KeysCompanion Companion = mt.service.router.IRouterService.Keys.KeysCompanion.INSTANCE;

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_URL = "url";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String INT_FROM = "from";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_TAB_TYPE = "tabtype";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_TYPE = "type";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String INT_POSITION = "position";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_TITLE = "title";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String LONG_PUSHID = "pushId";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_TIPS = "tips";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_BID = "bid";

        /**
         * Separate from STRING_BID: "bid" and "bi_id" are different keys, so choose by constant
         * rather than by the similar names.
         */
        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_BIID = "bi_id";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_VIDEOURL = "videourl";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String PARCELABLE_EXTEND = "parcelableExtend";

        public static final class KeysCompanion {
            /**
             * Created once, when KeysCompanion is first initialized.
             */
            public static final KeysCompanion INSTANCE = new KeysCompanion();
        }
    }

    @Keep
    public static abstract interface PagePath {
        public static final mt.service.router.IRouterService.PagePath.PagePathCompanion Companion = mt.service.router.IRouterService.PagePath.PagePathCompanion.INSTANCE;

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String MainActivity = "/main/mainActivity";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String ThemeTemplate = "/themetemplate/template";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String SharePath = "/share/sharepath";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String MaterialTab = "/templatelist/tab";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String MaterialListPath = "/app/clist";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String MaterialEditPath = "/templatelist/domake";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String SettingPath = "/app/settingpath";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String WebviewPath = "/web/interweb";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String ExWebviewPath = "/web/exweb";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String SubscriotionGuide = "/billing/subcriptionGuide";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String Subscription = "/billing/subcription";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String PuzzlePreviewActivity = "/puzzle/puzzlePreviewActivity";

        public static final class PagePathCompanion {
            /**
             * Same eagerly built, stateless singleton as KeysCompanion.
             */
            public static final PagePathCompanion INSTANCE = new PagePathCompanion();
        }
    }
}
