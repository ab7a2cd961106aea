package lib.common.scheme.launch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link of another scheme than the web's in the app that handles it.
 */
public final class SchemeLauncher {
    private SchemeLauncher() {
    }

    /**
     * @throws android.content.ActivityNotFoundException when no app handles the link
     */
    public static void launch(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        activity.startActivity(intent);
    }
}
