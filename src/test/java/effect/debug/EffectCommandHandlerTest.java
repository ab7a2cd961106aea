package effect.debug;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class EffectCommandHandlerTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void effectDataIsWrittenUnderTheEffectName() throws Exception {
        File dir = new File(temp.getRoot(), "effect");
        // The folder does not exist yet; the test relies on the handler to create it when it first
        // writes.
        EffectCommandHandler handler = new EffectCommandHandler(dir.getPath());
        assertEquals("glow", handler.handleCommand("effect_name@glow").getContent());

        // The JSON after the @ is written byte for byte, and the result reports type json and the
        // absolute path of the written file.
        EffectResult json = handler.handleCommand("effect_data@{\"a\":1}");
        assertEquals("json", json.getType());
        assertEquals("{\"a\":1}", new String(Files.readAllBytes(new File(dir, "glow.ofeffect").toPath()), StandardCharsets.UTF_8));
        assertEquals(new File(dir, "glow.ofeffect").getAbsolutePath(), json.getPath());

        byte[] png = {1, 2, 3};
        // NO_WRAP keeps the Base64 text on one line, so the whole payload stays inside a single
        // command string.
        String base64 = Base64.encodeToString(png, Base64.NO_WRAP);
        EffectResult file = handler.handleCommand("res$pic.png@" + base64);
        assertEquals("base64", file.getType());
        assertArrayEquals(png, Files.readAllBytes(new File(dir, "pic.png").toPath()));
    }

    @Test
    public void aNewEffectNameClearsTheFolderAndEscapingOrUnknownCommandsGiveNothing() {
        File dir = new File(temp.getRoot(), "effect");
        EffectCommandHandler handler = new EffectCommandHandler(dir.getPath());
        handler.handleCommand("effect_name@one");
        handler.handleCommand("effect_data@x");
        assertTrue(new File(dir, "one.ofeffect").exists());
        // game_name is also taken as a new effect name, and switching names removes the previous
        // effect's file.
        handler.handleCommand("game_name@two");
        assertFalse(new File(dir, "one.ofeffect").exists());

        // A res$ file name that climbs out of the folder with .. gives null, and nothing is
        // written beside the folder.
        assertNull(handler.handleCommand("res$../outside.png@AQID"));
        assertFalse(new File(temp.getRoot(), "outside.png").exists());
        // A command with an unknown prefix gives null rather than a result.
        assertNull(handler.handleCommand("other@x"));
    }

    @Test
    public void logLinesGoToTheHeldStream() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // LogStreamHolder is a shared singleton, so the stream is set back to null afterwards to
        // stop later tests writing into this buffer.
        LogStreamHolder.INSTANCE.setStream(out);
        StreamWriteTask task = new StreamWriteTask();
        // The exact equality below shows the task writes the content as given, with no line break
        // added.
        task.content = "line";
        task.run();
        LogStreamHolder.INSTANCE.setStream(null);
        assertEquals("line", out.toString());
    }
}
