package mt.service.router;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0005\bg\u0018\u00002\u00020\u0001:\u0002\u0013\u0014J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0019\u0010\t\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0007H&\u00a2\u0006\u0004\b\t\u0010\nJ\u0017\u0010\t\u001a\u00020\u00042\u0006\u0010\f\u001a\u00020\u000bH&\u00a2\u0006\u0004\b\t\u0010\rJ\u001f\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u001f\u0010\u0011\u001a\u00020\u00102\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0015", d2 = {"Lmt/service/router/IRouterService;", "", "Landroid/content/Context;", "context", "Lm/w1;", "init", "(Landroid/content/Context;)V", "", "url", "jump", "(Ljava/lang/String;)V", "Ljava/net/URI;", "uri", "(Ljava/net/URI;)V", "navigation", "(Landroid/content/Context;Ljava/lang/String;)V", "", "isRouterScheme", "(Landroid/content/Context;Ljava/lang/String;)Z", "Keys", "PagePath", "support-service_release"}, mv = {1, 4, 0})
@Keep
public interface IRouterService {

    public abstract void init(@org.jetbrains.annotations.NotNull
                                      android.content.Context context);

    public abstract void jump(@org.jetbrains.annotations.Nullable
                                      java.lang.String url);

    public abstract void jump(@org.jetbrains.annotations.NotNull
                                      java.net.URI uri);

    public abstract void navigation(@org.jetbrains.annotations.NotNull
                                            android.content.Context context, @org.jetbrains.annotations.NotNull
                                            java.lang.String url);

    public abstract boolean isRouterScheme(@org.jetbrains.annotations.NotNull
                                                   android.content.Context context, @org.jetbrains.annotations.NotNull
                                                   java.lang.String url);

    @Keep
    @Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bg\u0018\0 \u00022\u00020\u0001:\u0001\u0003\u00a8\u0006\u0004", d2 = {"Lmt/service/router/IRouterService$Keys;", "", "Companion", "a", "support-service_release"}, mv = {1, 4, 0})
    public static abstract interface Keys {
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

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_BIID = "bi_id";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String STRING_VIDEOURL = "videourl";

        @org.jetbrains.annotations.NotNull
        public static final java.lang.String PARCELABLE_EXTEND = "parcelableExtend";

        @Metadata(d1 = "\0\n\n\0\n\u0002\u0010\0\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"mt/service/router/IRouterService$Keys$a", "", "<init>", "()V", "support-service_release"}, mv = {1, 4, 0})
        public static final class KeysCompanion {
            public static final KeysCompanion INSTANCE = new KeysCompanion();
        }
    }

    @Keep
    @Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\bg\u0018\0 \u00022\u00020\u0001:\u0001\u0003\u00a8\u0006\u0004", d2 = {"Lmt/service/router/IRouterService$PagePath;", "", "Companion", "a", "support-service_release"}, mv = {1, 4, 0})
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

        @Metadata(d1 = "\0\n\n\0\n\u0002\u0010\0\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0004", d2 = {"mt/service/router/IRouterService$PagePath$a", "", "<init>", "()V", "support-service_release"}, mv = {1, 4, 0})
        public static final class PagePathCompanion {
            public static final PagePathCompanion INSTANCE = new PagePathCompanion();
        }
    }
}
