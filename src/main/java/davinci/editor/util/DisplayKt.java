package davinci.editor.util;

import android.content.Context;
import android.content.res.Resources;

import m.d0;
import m.n2.v.f0;
import t.f.a.c_2;

@d0(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\u0007\n\u0002\b\u0003\n\u0002\u0010\b\n\u0002\b\u0004\u001a\u001b\u0010\u0003\u001a\u00020\u0001*\u00020\u00002\u0006\u0010\u0002\u001a\u00020\u0001H\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u001a\u0013\u0010\u0006\u001a\u00020\u0005*\u00020\0H\0\u00a2\u0006\u0004\b\u0006\u0010\u0007\u001a\u0013\u0010\b\u001a\u00020\u0005*\u00020\0H\0\u00a2\u0006\u0004\b\b\u0010\u0007\u00a8\u0006\t", d2 = {"Landroid/content/Context;",
        "", "value", "a", "(Landroid/content/Context;F)F", "", "c", "(Landroid/content/Context;)I", "b",
        "module-davincieditor_release"}, mv = {1, 4, 0})
public final class DisplayKt {
    public static final float dp(@c_2 Context context, float f) {
        f0.f(context, "$this$dp");
        Resources resources = context.getResources();
        f0.b(resources, "resources");
        return f * resources.getDisplayMetrics().density;
    }

    public static final int getScreenHeight(@c_2 Context context) {
        f0.f(context, "$this$getScreenHeight");
        Resources resources = context.getResources();
        f0.b(resources, "resources");
        return resources.getDisplayMetrics().heightPixels;
    }

    public static final int getScreenWidth(@c_2 Context context) {
        f0.f(context, "$this$getScreenWidth");
        Resources resources = context.getResources();
        f0.b(resources, "resources");
        return resources.getDisplayMetrics().widthPixels;
    }

}
