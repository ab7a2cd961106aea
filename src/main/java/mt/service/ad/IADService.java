package mt.service.ad;

import androidx.annotation.Keep;

import kotlin.Metadata;

@Keep
@Metadata(d1 = "\0P\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\bg\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u0019\u0010\t\u001a\u0004\u0018\u00010\b2\u0006\u0010\u0007\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\t\u0010\nJ\u0019\u0010\f\u001a\u0004\u0018\u00010\u000b2\u0006\u0010\u0007\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\f\u0010\rJ\u0017\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u000e\u001a\u00020\bH&\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0017\u0010\u000f\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u0011H&\u00a2\u0006\u0004\b\u000f\u0010\u0013J\u000f\u0010\u0014\u001a\u00020\u0004H&\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0017\u0010\u0018\u001a\u00020\u000b2\u0006\u0010\u0017\u001a\u00020\u0016H&\u00a2\u0006\u0004\b\u0018\u0010\u0019J9\u0010\u001f\u001a\u00020\u000b2\u0006\u0010\u0017\u001a\u00020\u00162\b\u0010\u0003\u001a\u0004\u0018\u00010\u001a2\n\b\u0002\u0010\u001c\u001a\u0004\u0018\u00010\u001b2\n\b\u0002\u0010\u001e\u001a\u0004\u0018\u00010\u001dH&\u00a2\u0006\u0004\b\u001f\u0010 J\u0017\u0010!\u001a\u00020\u00042\u0006\u0010\u0017\u001a\u00020\u0016H&\u00a2\u0006\u0004\b!\u0010\"J/\u0010$\u001a\u0004\u0018\u00010#2\u0006\u0010\u0017\u001a\u00020\u00162\b\u0010\u0003\u001a\u0004\u0018\u00010\u001a2\n\b\u0002\u0010\u001c\u001a\u0004\u0018\u00010\u001bH&\u00a2\u0006\u0004\b$\u0010%\u00a8\u0006&",
         d2 =
         {"Lmt/service/ad/IADService;",
          "", "Landroid/content/Context;", "context", "Lm/w1;", "initializeAds", "(Landroid/content/Context;)V", "contxt",
          "", "adid", "(Landroid/content/Context;)Ljava/lang/String;", "", "limitAdTrack",
          "(Landroid/content/Context;)Ljava/lang/Boolean;", "json", "addADConfig", "(Ljava/lang/String;)V",
          "Lmt/service/ad/ServerADConfig;", "serverADConfig", "(Lmt/service/ad/ServerADConfig;)V", "clearADConfig", "()V",
          "", "id", "canShowAD", "(I)Z", "Landroid/app/Activity;", "Landroid/view/ViewGroup;", "container", "Lp/b/c/b;",
          "listener", "showADIfCould", "(ILandroid/app/Activity;Landroid/view/ViewGroup;Lp/b/c/b;)Z", "destroyAd", "(I)V",
          "Lp/b/c/a;", "createAdSet", "(ILandroid/app/Activity;Landroid/view/ViewGroup;)Lp/b/c/a;",
          "support-service_release"},
         mv = {1, 4, 0})
public interface IADService
{
    @org.jetbrains.annotations.Nullable
    public abstract java.lang.String adid(@org.jetbrains.annotations.NotNull
                                                 android.content.Context contxt);

    @org.jetbrains.annotations.Nullable
    public abstract java.lang.Boolean limitAdTrack(@org.jetbrains.annotations.NotNull
                                                          android.content.Context context);

    public abstract void initializeAds(@org.jetbrains.annotations.NotNull
                                               android.content.Context context);

    public abstract void clearADConfig();

    public abstract void addADConfig(@org.jetbrains.annotations.NotNull
                                             java.lang.String json);

    public abstract void addADConfig(@org.jetbrains.annotations.NotNull
                                             mt.service.ad.ServerADConfig serverADConfig);

    public abstract boolean canShowAD(int id);

    public abstract boolean showADIfCould(int id, @org.jetbrains.annotations.Nullable
                                                  android.app.Activity activity, @org.jetbrains.annotations.Nullable
                                                  android.view.ViewGroup container, @org.jetbrains.annotations.Nullable
                                                  support.service.core.CoreService listener);

    public abstract void destroyAd(int id);

    @org.jetbrains.annotations.Nullable
    public abstract support.service.core.CoreServiceMarker createAdSet(int id, @org.jetbrains.annotations.Nullable
                                                                               android.app.Activity activity, @org.jetbrains.annotations.Nullable
                                                                               android.view.ViewGroup container);

    @Metadata(d1 = {}, d2 = {}, mv = {1, 4, 0})
    public final class ADServiceDefaultImpls
    {

        // Default-argument bridge: bit 4 drops the container, bit 8 drops the listener.
        public static boolean showADIfCould(IADService service, int id, android.app.Activity activity, android.view.ViewGroup container, support.service.core.CoreService listener, int mask, Object marker)
        {
            if (marker != null)
            {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showADIfCould");
            }
            return service.showADIfCould(id, activity, (mask & 4) != 0 ? null : container, (mask & 8) != 0 ? null : listener);
        }
    }
}
