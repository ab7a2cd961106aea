/*
 * Shows one toast through ToastUtils and one through ToastHelper, then reads them back from
 * ShadowToast, which keeps the latest toast shown.
 */
package app.toast;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import android.widget.Toast;

import com.yy.commonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.toast2.ToastHelper;

@RunWith(RobolectricTestRunner.class)
public class ToastsTest {

    @Test
    public void plainToastShowsTheText() {
        ToastUtils.showLongText("Saved to the gallery");
        assertEquals("Saved to the gallery", ShadowToast.getTextOfLatestToast());
        // showLongText must use the long duration, not only set the text.
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void styledToastShowsTheTextInItsOwnLayout() {
        ToastHelper.showLongText("No network");
        // The styled toast carries its own view, so its text is read from the toast_text_tv view
        // inside it instead of from the toast itself.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text_tv);
        assertEquals("No network", text.getText().toString());
    }
}
