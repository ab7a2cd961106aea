package navigation;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens screens of other modules through their routes.
 */
public final class NavigationUtil {
    private NavigationUtil() {
    }

    /**
     * Opens the camera's record screen; from names the screen that asks.
     */
    public static void toRecordActivity(Context context, String from) {
        ARouter.getInstance().build("/MaterialCamera/record")
                .withString("source_from", from)
                .navigation(context);
    }
}
