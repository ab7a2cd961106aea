/*
 * Robolectric tests of two text-entry screens. Each screen is launched with an input bean and a
 * resource directory and is expected to finish with RESULT_OK and return what was entered. The
 * string screen is checked for its length counter, for refusing characters outside its number
 * type, and for filling in a random line from a file. The lyric screen is launched through its own
 * launchForResult helper, and its random line is split across the given lyric entries by the wrap
 * length. The files go into a JUnit TemporaryFolder, so each test gets its own directory.
 */
package com.template.edit.videoeditor.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.template.edit.R;
import com.template.edit.videoeditor.lrc.OfLrcInfo;
import com.template.edit.videoeditor.pojo.InputBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextInputScreensTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theStringScreenKeepsToItsTypeAndLengthAndReturnsARandomLine() throws Exception {
        File dir = folder.newFolder("template");
        // The file holds one line and a blank line, and the test expects "42" back, so the text
        // after '+' is dropped and the blank line does not come out of the random pick.
        Files.write(new File(dir, "names.txt").toPath(), "42+forty-two\n\n".getBytes());
        // This bean is the com.yy.bi pojo type, not the imported InputBean; the string screen
        // reads INPUT_BEAN as that class.
        com.yy.bi.videoeditor.pojo.InputBean bean = new com.yy.bi.videoeditor.pojo.InputBean();
        bean.maxLength = 5;
        bean.stringType = "number";
        bean.randomTextFromFile = "names.txt";
        Intent intent = new Intent().putExtra("INPUT_BEAN", bean).putExtra("CONTENT", "12")
                .putExtra("RESOURCE_PATH", dir.getPath());
        InputStringActivity activity = Robolectric.buildActivity(InputStringActivity.class, intent).setup().get();
        EditText text = activity.findViewById(R.id.value_et);
        // The counter shows the current length over maxLength: the starting CONTENT "12" gives 2
        // of 5.
        assertEquals("2/5", ((TextView) activity.findViewById(R.id.length_limit_tv)).getText().toString());

        // Because stringType is "number", appending "a" leaves the text unchanged while "3" is
        // accepted, which gives "123".
        text.append("a");
        text.append("3");
        assertEquals("123", text.getText().toString());
        // The field is cleared so that what the random button fills in can be compared exactly.
        text.setText("");
        activity.findViewById(R.id.random_btn).performClick();
        assertEquals("42", text.getText().toString());

        // OK finishes the screen with the current text under the CONTENT extra.
        activity.findViewById(R.id.ok_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("42", shadowOf(activity).getResultIntent().getStringExtra("CONTENT"));
    }

    @Test
    public void aRandomLyricIsWrappedOverTheLinesAndReturned() throws Exception {
        File dir = folder.newFolder("lyric");
        Files.write(new File(dir, "lyrics.txt").toPath(), "hello world, this is fine+x\n".getBytes());
        InputBean bean = new InputBean();
        bean.path = "lyric";
        bean.randomTextFromFile = "lyrics.txt";
        // A wrap length of 10 over three empty lyric entries turns "hello world, this is fine"
        // into the three pieces asserted at the end; the first piece, "hello world,", has 12
        // characters, and the "+x" tail is dropped.
        bean.autoWraoLength = 10;
        List<OfLrcInfo> lines = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            lines.add(new OfLrcInfo());
        }
        FragmentActivity host = Robolectric.setupActivity(FragmentActivity.class);
        Fragment fragment = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(fragment, "input").commitNow();
        // The helper starts the screen for result from the fragment, and Robolectric records that
        // intent on the host; replaying it builds the real screen, so the helper's extras are
        // tested too.
        InputLyricActivity.launchForResult(fragment, bean, lines, 7, "m1", "Material", dir.getPath());
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        InputLyricActivity activity = Robolectric.buildActivity(InputLyricActivity.class, intent).setup().get();
        // Idling the main looper lets the work posted during setup run before the buttons are
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.random_btn).performClick();
        // R.id.right is the confirm control of the lyric screen.
        activity.findViewById(R.id.right).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // getContentFromIntent reads the list back from the result intent, one entry per lyric
        // line, in the order they were given.
        List<OfLrcInfo> result = InputLyricActivity.getContentFromIntent(shadowOf(activity).getResultIntent());
        assertEquals("hello world,", result.get(0).text);
        assertEquals(" this is ", result.get(1).text);
        assertEquals("fine", result.get(2).text);
    }
}
