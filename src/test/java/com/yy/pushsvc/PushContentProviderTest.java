/*
 * Checks that the push content provider is declared in the manifest under its authority. It also
 * checks that creating the provider hands the application context to the push manager singleton,
 * and that queries on it return null.
 */
package com.yy.pushsvc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.pm.ProviderInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushContentProviderTest {

    @Test
    public void declaredProviderHandsTheApplicationContextToThePushManager() {
        // The provider is looked up by authority in the manifest that Robolectric loads, which
        // confirms the declaration rather than the class.
        ProviderInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.ai.fly.pushsvc", 0);
        assertEquals(PushContentProvider.class.getName(), info.name);

        // setupContentProvider builds the provider and runs its onCreate, which is where the
        // context is expected to reach the push manager.
        PushContentProvider provider = Robolectric.setupContentProvider(PushContentProvider.class, "com.ai.fly.pushsvc");
        assertEquals(RuntimeEnvironment.getApplication(), YYPushManager.getInstance().getContext());
        // The test expects null from query for any URI under the authority.
        assertNull(provider.query(Uri.parse("content://com.ai.fly.pushsvc/x"), null, null, null, null));
        assertNotNull(provider);
    }
}
