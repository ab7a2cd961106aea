/*
 * Checks the dialog for an unfinished subscription payment. It shows a ConfirmDialog whose title
 * is the pending_content text, and its confirm button opens the Play Store subscription page for
 * the product and this app's package. The store intent is registered with the package manager
 * beforehand, because Robolectric resolves no activities unless told to.
 */
package com.video.playbilling.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.ai.fly.biz.main.MainActivity;
import com.template.util.R;
import com.template.util.widget.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PendingSubscriptionDialogTest {

    @Test
    public void asksToFinishThePaymentAndOpensTheStoreSubscriptionPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Uri page = Uri.parse("https://play.google.com/store/account/subscriptions?sku=vip_month&package="
                + activity.getPackageName());
        // The page URI names the product and this app's package, and is aimed at the store
        // package.
        Intent store = new Intent(Intent.ACTION_VIEW, page).setPackage("com.android.vending");
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.vending";
        info.activityInfo.name = "StoreActivity";
        // Registers a handler for this exact intent, so any lookup made before starting it finds
        // one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, info);

        new PendingSubscriptionDialog().showDialog(activity, "vip_month");
        // Lets the dialog fragment's transaction run so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) activity.getSupportFragmentManager().findFragmentByTag("confirm_dialog");
        TextView title = dialog.getView().findViewById(R.id.tv_title);
        assertEquals(activity.getString(com.video.playbilling.R.string.pending_content), title.getText().toString());

        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The started intent must carry the same page URI and store package built above.
        assertEquals(page, started.getData());
        assertEquals("com.android.vending", started.getPackage());
    }
}
