package tv.athena.core.wisp;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * @Description Bundle字段注入管理器
 */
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

    public interface BundleHandler {
        void inject(@NotNull Bundle bundle, @NotNull Object obj);
    }
}
