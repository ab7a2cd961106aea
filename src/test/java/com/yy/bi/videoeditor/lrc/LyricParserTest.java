/*
 * Writes small lyric files to a temporary folder and parses them with LyricParser. The checks
 * cover the track type read from roll-type and which lines count: only tagged lines between the
 * ori:start and ori:end markers. They also cover how start, end and duration times come out in
 * line mode and in word mode, and what an empty path or a non-lrc extension produces.
 */
package com.yy.bi.videoeditor.lrc;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LyricParserTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 and returns the file's path. The name's extension matters to the
     * parser.
     */
    private String write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void lineModeEndsEachLineWhereTheNextStartsAndSkipsBadLines() throws Exception {
        // "no tag" has no time tag and is skipped, and "after" lies past ori:end, so only "one"
        // and "two" remain.
        String path = write("song.lrc", "[roll-type:1]\n[ori:start]\n[00:01.50]one\nno tag\n[00:03.00]two\n[ori:end]\n[00:09.00]after\n");
        LyricTrack track = LyricParser.INSTANCE.parseLyric(path);

        assertEquals(1, track.getType());
        assertEquals(2, track.getLines().size());
        assertEquals("one", track.getLines().get(0).getText());
        // The track starts at its first line: [00:01.50] is 1 s + 500 ms = 1500.
        assertEquals(1500, track.getStartTime());
        // In line mode, a line ends where the next one starts: 3000 for "two".
        assertEquals(3000, track.getLines().get(0).getEndTime());
        // The last line has no successor, so its end time stays 0.
        assertEquals(0, track.getLines().get(1).getEndTime());
    }

    @Test
    public void wordModeJoinsWordsAndMeasuresTheGapToTheNextLine() throws Exception {
        // The upper-case .LRC extension is still accepted. Each <offset,duration> tag is measured
        // from its line's start time.
        String path = write("words.LRC", "[roll-type:2]\n[ori:start]\n[00:01.00]<0,300>ni<300,200>hao\n[00:02.00]<0,500>zai\n[ori:end]\n");
        LyricTrack track = LyricParser.INSTANCE.parseLyric(path);

        LyricTrack.LyricLine first = track.getLines().get(0);
        assertEquals("nihao", first.getText());
        assertEquals(2, first.getWords().size());
        // Trace: the line starts at 1000 and the second word has offset 300, so it starts at 1300.
        assertEquals(1300, first.getWords().get(1).getStartTime());
        // The line ends when its last word ends, 1300 + 200 = 1500. The duration is the gap to the
        // next line, 2000 - 1500 = 500.
        assertEquals(1500, first.getEndTime());
        assertEquals(500, first.getDuration());
        // The track ends with the last line's last word: 2000 + 0 + 500 = 2500.
        assertEquals(2500, track.getEndTime());
    }

    @Test
    public void anEmptyPathOrAnotherKindOfFileGivesAnEmptyTrack() throws Exception {
        // An empty path yields an empty track of type 0 rather than an exception.
        assertEquals(0, LyricParser.INSTANCE.parseLyric("").getType());
        // Valid content in a .txt file still yields type 0 and no lines, because the extension
        // decides whether parsing happens.
        LyricTrack other = LyricParser.INSTANCE.parseLyric(write("song.txt", "[roll-type:1]\n"));
        assertEquals(0, other.getType());
        assertEquals(0, other.getLines().size());
    }
}
