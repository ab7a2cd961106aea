package base.common.router;

import android.content.Context;

import com.dralavo.router.RouterHelper;

/**
 * Opens a link inside the app through the router.
 */
public class UrlNavigator {

    public static boolean navigate(Context context, String url) {
        return RouterHelper.handleUrl(context, url);
    }
}
