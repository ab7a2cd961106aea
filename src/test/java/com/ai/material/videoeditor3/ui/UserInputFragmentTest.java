/*
 * Drives UserInputFragment inside a bare FragmentActivity under Robolectric. The page helper
 * attaches the fragment and feeds it an input list parsed from JSON. It also points the resource
 * path at the temporary folder and records ModificationCallback calls into the events and changes
 * lists. Each test calls init, acts on the page, and idles the main looper so posted work runs
 * before the assertions.
 */
package com.ai.material.videoeditor3.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.ai.material.videoeditor3.R;
import com.ai.material.videoeditor3.ui.callback.ModificationCallback;
import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.component.InputImageComponent;
import com.ai.material.videoeditor3.ui.component.InputStringComponent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserInputFragmentTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * events holds callback names in arrival order; changes holds each collector passed to
     * onChanged.
     */
    private final List<String> events = new ArrayList<>();
    private final List<ModificationCollector> changes = new ArrayList<>();

    @Test
    public void thePageShowsOneInputPerTemplateInputAndHandsTypedTextOnAsAChange() throws Exception {
        File json = new File(folder.getRoot(), "text.json");
        // This is the template file the string input edits, through the key path text.value.
        Files.write(json.toPath(), "{\"text\":{\"value\":\"old\"}}".getBytes(StandardCharsets.UTF_8));
        UserInputFragment page = page("[{\"type\":\"image\",\"title\":\"Your face\",\"path\":\"face.png\",\"width\":20,\"height\":20},"
                + "{\"type\":\"string\",\"title\":\"Your name\",\"path\":\"text.json\",\"keys\":[{\"key\":\"text.value\",\"replace_value\":\"\"}]}]");
        List<String> proClicks = new ArrayList<>();
        page.setShowProEditEntry(true, view -> {
            proClicks.add("pro");
            return kotlin.Unit.INSTANCE;
        });
        // setShowProEditEntry is called before init, so the pro edit entry is built along with the
        // inputs.
        page.init();

        // Two inputs plus the pro edit entry give three children, with the entry last.
        assertEquals(3, page.getContainerView().getChildCount());
        assertEquals("Your name", ((TextView) page.getContainerView().getChildAt(1).findViewById(R.id.title_tv)).getText().toString());
        // No picture has been chosen yet, so the inputs do not pass the check.
        assertFalse(page.checkInputValuesValidity(false));
        // A click on the container itself does nothing; only the entry row reaches the callback.
        page.getContainerView().performClick();
        assertTrue(proClicks.isEmpty());
        page.getContainerView().getChildAt(2).performClick();
        assertEquals(1, proClicks.size());

        InputStringComponent text = (InputStringComponent) page.getMInputComponentList().get(1);
        // The result is delivered with the component's instance id as the request code and the
        // typed text under "CONTENT".
        page.onActivityResult(text.getInstanceId(), Activity.RESULT_OK, new Intent().putExtra("CONTENT", "Ann"));
        ShadowLooper.idleMainLooper();

        // preChanged arrives before any change.
        assertEquals("preChanged", events.get(0));
        // The change's first item points at the edited JSON file under the resource path.
        assertEquals(json.getPath(), changes.get(0).getItems().get(0).getResPath());
        // The typed text has been written into the template file.
        assertTrue(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8).contains("Ann"));
    }

    @Test
    public void aFailedInputShowsTheRetryDialogWithTheHandlersMessage() throws Exception {
        File picture = folder.newFile("in.png");
        // need_face is set and the picture is an empty file, so the face check fails.
        UserInputFragment page = page("[{\"type\":\"image\",\"title\":\"Your face\",\"path\":\"face.png\",\"need_face\":true,\"width\":20,\"height\":20}]");
        page.init();

        InputImageComponent image = (InputImageComponent) page.getMInputComponentList().get(0);
        // Setting the uri and dispatching the change stands in for a picked picture.
        image.imageUri = Uri.fromFile(picture);
        image.dispatchInputChangeEvent();
        ShadowLooper.idleMainLooper();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(page.getString(R.string.video_editor_video_face_image_invalid),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A failed input produces no change.
        assertTrue(changes.isEmpty());
    }

    @Test
    public void theInputsSavedForTheProEditorComeBackOnAFreshPage() throws Exception {
        File picture = folder.newFile("in.png");
        String inputs = "[{\"type\":\"image\",\"title\":\"Your face\",\"path\":\"face.png\",\"width\":20,\"height\":20}]";
        // Each page lives in its own new activity, so nothing is shared between before and after
        // except the Bundle.
        UserInputFragment before = page(inputs);
        before.init();
        ((InputImageComponent) before.getMInputComponentList().get(0)).imageUri = Uri.fromFile(picture);
        android.os.Bundle state = new android.os.Bundle();
        before.saveComponentState(state);

        UserInputFragment after = page(inputs);
        after.init();
        // A fresh page has no images until its state is restored.
        assertTrue(after.getInputImages().isEmpty());
        after.restoreComponentState(state);

        // The restored page reports the same picture path that was saved.
        assertEquals(List.of(picture.getPath()), after.getInputImages());
    }

    private UserInputFragment page(String inputList) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        UserInputFragment page = new UserInputFragment();
        // commitNow attaches the fragment at once, so its view exists before the setters and init
        // run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page, "user_input_fragment").commitNow();
        // The anonymous TypeToken subclass keeps the List<InputBean> element type for Gson.
        page.setInputList(new Gson().fromJson(inputList, new TypeToken<List<InputBean>>() { }.getType()));
        page.setInputResourcePath(folder.getRoot().getPath());
        page.setMaterialInfo("7", "Birthday");
        page.setOnUIChangedListener(new ModificationCallback() {
            @Override
            public void preChanged() {
                events.add("preChanged");
            }

            @Override
            public void onChanged(ModificationCollector collector) {
                changes.add(collector);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
        return page;
    }
}
