/*
 * Opens InputStringActivity from a fragment through launch and checks how it handles typed text.
 * It covers the length counter and the cut at maxLength, the tip toast on an empty submit, and
 * reading the result back. It also covers number-only input and the random button, which fills the
 * field from a template file.
 */
package com.yy.bi.videoeditor.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bi.videoeditor.common.R;
import com.yy.bi.videoeditor.pojo.InputBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InputStringActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * launch needs a fragment, so a plain one is hosted in a FragmentActivity. The started intent
     * is captured and used to build the real activity, and idling completes work it posted during
     * setup. The arguments 3, "m1" and "Material" are fixed for every test.
     */
    private InputStringActivity open(InputBean bean, String content, String resourcePath) {
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "input").commitNow();
        InputStringActivity.launch(fragment, bean, content, 3, "m1", "Material", resourcePath);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        InputStringActivity activity = Robolectric.buildActivity(InputStringActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theTypedTextGoesBackAndEmptyTextShowsTheTip() {
        InputBean bean = new InputBean();
        bean.maxLength = 5;
        bean.tips = "Your name";
        InputStringActivity activity = open(bean, "ab", null);
        EditText text = activity.findViewById(R.id.etValue);
        // The counter shows the current length over maxLength: "ab" gives "2/5".
        assertEquals("2/5", ((TextView) activity.findViewById(R.id.tvLimitLength)).getText().toString());

        text.setText("");
        activity.findViewById(R.id.btnOk).performClick();
        // With empty text, OK shows bean.tips as a toast and the activity stays open.
        assertEquals("Your name", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        text.setText("hello world");
        // The 11-character "hello world" is cut to its first 5 characters by maxLength.
        assertEquals("hello", text.getText().toString());
        activity.findViewById(R.id.btnOk).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // extractContent reads the submitted text back out of the result intent.
        assertEquals("hello", InputStringActivity.extractContent(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void aNumberInputRefusesLettersAndRandomTextComesFromTheTemplateFile() throws Exception {
        File dir = folder.newFolder("template");
        // The file has only one non-empty line, so the random pick is deterministic.
        Files.write(new File(dir, "names.txt").toPath(), "42+forty-two\n\n".getBytes());
        InputBean bean = new InputBean();
        bean.stringType = "number";
        bean.randomTextFromFile = "names.txt";
        // No starting content. The file name is resolved against the template folder given as the
        // resource path.
        InputStringActivity activity = open(bean, null, dir.getPath());
        EditText text = activity.findViewById(R.id.etValue);

        text.append("12");
        // The letter is refused by the number input, so only "12" remains.
        text.append("a");
        assertEquals("12", text.getText().toString());

        text.setText("");
        activity.findViewById(R.id.btnRandom).performClick();
        // Only the part of the line before '+' lands in the field.
        assertEquals("42", text.getText().toString());
    }
}
