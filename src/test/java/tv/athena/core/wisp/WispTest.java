/*
 * Checks that Wisp.injectBundle fills an activity's fields from its intent extras only when a
 * matching $$BundleBinder class is present. WiredActivity has one and gets its title set, while
 * PlainActivity, built from the same intent, keeps a null title.
 */
package tv.athena.core.wisp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WispTest {

    @Test
    public void theIntentExtrasReachTheFieldsThroughTheActivitysBinder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WiredActivity.class).putExtra("title", "intro");
        WiredActivity wired = Robolectric.buildActivity(WiredActivity.class, intent).get();
        Wisp.Companion.injectBundle(wired);
        assertEquals("intro", wired.title);

        PlainActivity plain = Robolectric.buildActivity(PlainActivity.class, intent).get();
        Wisp.Companion.injectBundle(plain);
        assertNull(plain.title);
    }
}

class WiredActivity extends Activity {
    String title;
}

/**
 * Copies the "title" extra from the bundle that injectBundle passes in onto the activity's field;
 * no other extra is read.
 */
class WiredActivity$$BundleBinder implements BundleAssembly.BundleHandler {
    @Override
    public void inject(Bundle bundle, Object obj) {
        ((WiredActivity) obj).title = bundle.getString("title");
    }
}

class PlainActivity extends Activity {
    String title;
}
