/*
 * Checks how MaterialEditResultActivity chooses or refuses its result page. A video made by an
 * edit page opens MaterialLocalVideoResultFragment and returns RESULT_OK when the user goes back.
 * An intent with no made file, or a picture-editor result whose picture is absent, finishes the
 * screen during creation.
 */
package com.ai.fly.biz.material.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ai.fly.R;
import com.bi.basesdk.pojo.MaterialItem;
import com.dralavo.davinci.DavinciResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MaterialEditResultActivityTest {

    /**
     * A bare MaterialItem with only its id and name set, which is all these intents carry.
     */
    private static MaterialItem item() {
        MaterialItem item = new MaterialItem();
        item.biId = "b1";
        item.biName = "t";
        return item;
    }

    /** An edit page's made video opens the result screen for a result, which plays it in the video result page. */
    @Test
    public void videoResultOpensTheVideoResultPage() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        MaterialEditResultActivity.startVideoResult(editor, item(), "/sdcard/out.mp4", null, null, null, 100);
        // startVideoResult starts the screen for a result, so the intent is taken with
        // getNextStartedActivityForResult.
        Intent started = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(MaterialEditResultActivity.class.getName(), started.getComponent().getClassName());

        MaterialEditResultActivity screen = Robolectric.buildActivity(MaterialEditResultActivity.class, started).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.material_edit_result_container)
                instanceof MaterialLocalVideoResultFragment);
        // Going back sets RESULT_OK for the editor that asked.
        screen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /** A result with no made file closes the screen at once. */
    @Test
    public void resultWithoutFileCloses() {
        Intent intent = new Intent().putExtra(MaterialEditResultActivity.EXT_MATERIAL_ITEM, item());
        // Only create() runs, because the screen is expected to finish in onCreate; isFinishing
        // shows that it did.
        ActivityController<MaterialEditResultActivity> controller = Robolectric.buildActivity(MaterialEditResultActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
    }

    /** The picture editor's result opens the screen only while its made picture is there. */
    @Test
    public void pictureEditorResultWhosePictureIsGoneCloses() {
        // The result names a picture path that does not exist in the test's file system, so the
        // screen closes.
        Intent intent = new Intent().putExtra("extra_output_result", new DavinciResult("/sdcard/gone.png", "/sdcard/a.png"));
        ActivityController<MaterialEditResultActivity> controller = Robolectric.buildActivity(MaterialEditResultActivity.class, intent).create();
        assertTrue(controller.get().isFinishing());
    }
}
