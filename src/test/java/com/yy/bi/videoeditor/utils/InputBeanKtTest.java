/*
 * Checks how an input's random-text settings are resolved. A text file with an entry containing
 * '+' and a blank line is written into a temporary folder, and the input is pointed at it through
 * its first drop-down choice. The test expects the drop-down file to win over the input's own
 * file. Once the drop-down list is cleared, the input's own file path is used, and because that
 * file does not exist the text list comes back empty.
 */
package com.yy.bi.videoeditor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.yy.bi.videoeditor.pojo.InputBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class InputBeanKtTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void randomTextsComeFromTheFirstDropDownFileBeforeTheInputsOwn() throws Exception {
        File dir = folder.getRoot();
        // Three lines: "Hi+there", an empty line and "Bye". The expected list in the first
        // assertion is ["Hi", "Bye"], so the part after '+' is expected to be dropped and the
        // blank line skipped.
        Files.write(new File(dir, "menu.txt").toPath(), "Hi+there\n\nBye\n".getBytes());
        InputBean bean = new InputBean();
        bean.randomTextFromFile = "own.txt";
        InputBean.Dropdown choice = new InputBean.Dropdown();
        choice.randomTextFromFile = "menu.txt";
        bean.dropdown = new ArrayList<>(List.of(choice));

        // This base path ends with a separator.
        assertEquals(List.of("Hi", "Bye"), InputBeanKtKt.getRandomTextList(bean, dir.getPath() + "/"));
        assertTrue(InputBeanKtKt.hasRandomText(bean));
        // Without a drop-down file the input's own file is read; a missing one gives no texts.
        bean.dropdown = null;
        // This base path has no trailing separator, yet the expected path is still the file inside
        // the folder.
        assertEquals(new File(dir, "own.txt").getPath(), InputBeanKtKt.getRandomTextPath(bean, dir.getPath()));
        assertEquals(List.of(), InputBeanKtKt.getRandomTextList(bean, dir.getPath()));
    }
}
