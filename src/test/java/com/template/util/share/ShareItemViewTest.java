/*
 * Checks that a share platform button takes the id and label it was built with, and follows the
 * package manager for its enabled state. A WhatsApp button starts disabled and becomes enabled
 * once its package is installed and checkInstall runs again.
 */
package com.template.util.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.template.util.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareItemViewTest {

    @Test
    public void aPlatformButtonIsEnabledOnlyWhileItsAppIsInstalled() {
        // The fourth argument, 7, becomes the view id, and the string resource fills the platform
        // label.
        ShareItemView view = new ShareItemView(RuntimeEnvironment.getApplication(), android.R.drawable.ic_menu_share,
                R.string.str_share_to, 7, PlatformDef.WhatsApp);
        assertEquals(7, view.getId());
        assertEquals("Share to", ((TextView) view.findViewById(R.id.platform_tv)).getText().toString());
        // Nothing is installed yet, so the WhatsApp button starts disabled.
        assertFalse(view.isEnabled());

        PackageInfo info = new PackageInfo();
        info.packageName = "com.whatsapp";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        // checkInstall queries the package manager again and returns true now that "com.whatsapp"
        // is present. It also switches the view to enabled.
        assertTrue(view.checkInstall());
        assertTrue(view.isEnabled());
        // A Line button is expected to be enabled even though no Line package was installed in
        // this test.
        assertTrue(new ShareItemView(RuntimeEnvironment.getApplication(), android.R.drawable.ic_menu_share,
                R.string.str_share_to, 8, PlatformDef.Line).isEnabled());
    }
}
