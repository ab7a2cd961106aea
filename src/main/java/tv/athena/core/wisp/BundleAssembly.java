package tv.athena.core.wisp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * @Description Bundle字段注入管理器
 */
@Metadata(
        mv = {1, 4, 0},
        d1 = {"\0\u001a\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0006\b\u00c6\u0002\u0018\u00002\u00020\u0001:\u0001\u000bB\t\b\u0002\u00a2\u0006\u0004\b\t\u0010\nJ\u0015\u0010\u0004\u001a\u00020\u00032\u0006\u0010\u0002\u001a\u00020\u0001\u00a2\u0006\u0004\b\u0004\u0010\u0005R\u0016\u0010\u0007\u001a\u00020\u00068\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\b\u00a8\u0006\f"},
        d2 = {"Ltv/athena/core/wisp/BundleAssembly;", "", "obj", "Lm/w1;", "injectBundle", "(Ljava/lang/Object;)V", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "BundleHandler", "core_release"}
)
public final class BundleAssembly {
    private static final String TAG = "BundleAssembly";
    public static final BundleAssembly INSTANCE = new BundleAssembly();

    public final void injectBundle(@NotNull Object obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        if (!(obj instanceof Activity) && !(obj instanceof Fragment) && !(obj instanceof androidx.fragment.app.Fragment)) {
            Log.e("BundleAssembly", obj + " can't inject Bundle, because it isn't activity or fragment");
        } else {
            try {
                Object handler = Class.forName(obj.getClass().getCanonicalName() + "$$BundleBinder").newInstance();
                if (handler instanceof BundleAssembly.BundleHandler) {
                    Bundle bundle = null;
                    if (obj instanceof Activity) {
                        Intent intent = ((Activity) obj).getIntent();
                        Intrinsics.checkNotNullExpressionValue(intent, "obj.intent");
                        bundle = intent.getExtras();
                    } else if (obj instanceof Fragment) {
                        bundle = ((Fragment) obj).getArguments();
                    } else if (obj instanceof androidx.fragment.app.Fragment) {
                        bundle = ((androidx.fragment.app.Fragment) obj).getArguments();
                    }

                    if (bundle != null) {
                        ((BundleAssembly.BundleHandler) handler).inject(bundle, obj);
                    }
                }
            } catch (Exception e) {
                Log.e("BundleAssembly", obj + " inject Bundle fail, the reason is " + e.getMessage());
            }
        }

    }

    private BundleAssembly() {
    }

    @Metadata(
            mv = {1, 4, 0},
            d1 = {"\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001f\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0001H&\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\b"},
            d2 = {"Ltv/athena/core/wisp/BundleAssembly$BundleHandler;", "", "Landroid/os/Bundle;", "bundle", "obj", "Lm/w1;", "inject", "(Landroid/os/Bundle;Ljava/lang/Object;)V", "core_release"}
    )
    public interface BundleHandler {
        void inject(@NotNull Bundle bundle, @NotNull Object obj);
    }
}
