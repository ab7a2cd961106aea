/*
 * Checks ShareLockDialog, which offers to share a material's lock picture. The picture's local
 * file is derived from its URL. The yes button passes the description text and that file to the
 * share listener while the dialog stays open, and the no button closes the dialog. With no picture
 * URL, startDownloadPicture starts nothing and sets no file.
 */
package material.edit.sharelock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MaterialLockRequiredInfo;
import com.ixlevia.edit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareLockDialogTest {

    @Test
    public void confirmHandsOnTheSharePictureAndTheUnlockText() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MaterialItem item = new MaterialItem();
        item.biRequiredExt = new MaterialLockRequiredInfo();
        item.biRequiredExt.img = "https://img.example.com/lock.png";
        item.biRequiredExt.desc = "Try this template";
        ShareLockDialog dialog = new ShareLockDialog(activity, item);
        // The picture is already in the cache, so showing the dialog fetches nothing.
        File cached = dialog.getShareLocalFile(dialog.buildPictureFileName(item.biRequiredExt.img));
        assertTrue(cached.getPath().endsWith(".png"));
        cached.getParentFile().mkdirs();
        assertTrue(cached.exists() || cached.createNewFile());
        List<Object> shared = new ArrayList<>();
        // The listener receives the material, the text and the file; only the last two are
        // recorded.
        dialog.setOnShareListener((material, text, file) -> {
            shared.add(text);
            shared.add(file);
        });

        dialog.show();
        // Runs what show() posted to the main looper before any button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.dialog.findViewById(R.id.share_dialog_yes_btn).performClick();
        assertEquals("Try this template", shared.get(0));
        assertEquals(cached, shared.get(1));
        // Confirming hands the share over but does not dismiss the dialog.
        assertTrue(dialog.isShowing());

        dialog.dialog.findViewById(R.id.share_dialog_no_btn).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void withoutAPictureAddressNothingIsFetched() {
        MaterialItem item = new MaterialItem();
        item.biRequiredExt = new MaterialLockRequiredInfo();
        ShareLockDialog dialog = new ShareLockDialog(Robolectric.setupActivity(Activity.class), item);
        dialog.startDownloadPicture();
        // img is left null, so no subscription and no share file are set.
        assertNull(dialog.disposable);
        assertNull(dialog.shareFile);
    }
}
