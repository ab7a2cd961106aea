/*
 * Checks two conversions in the music data layer. Gson parses a type-list reply into store items,
 * and an uploaded track is turned into a local store item.
 */
package com.template.list.music.data;

import com.google.gson.Gson;
import com.template.list.music.repo.MusicStoreInfoData;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MusicDataTest {

    @Test
    public void typeListFlagsCollectedMusicAndSkipsEmptyEntries() {
        // Three entries go in: a collected one with a music view, a JSON null, and one with no
        // view at all. Only two items come out, and the second of them is null.
        MusicTypeListDataResult result = new Gson().fromJson("{\"code\":0,\"data\":{\"isEnd\":true,\"musicInfoViews\":["
                + "{\"isCollection\":true,\"biuMusicView\":{\"id\":3,\"name\":\"Song\"}},null,{\"isCollection\":false}]}}",
                MusicTypeListDataResult.class);

        List<MusicStoreInfoData> music = result.data.getMusicList();
        assertEquals(2, music.size());
        assertEquals("Song", music.get(0).name);
        // isCollection true becomes isCollected 1.
        assertEquals(1, music.get(0).isCollected);
        assertNull(music.get(1));
        // An entry whose music view is missing reports id 0 instead of failing.
        assertEquals(0, result.data.musicInfoViews.get(2).getMusicId());

        // A null entry list gives an empty music list, not null.
        result.data.musicInfoViews = null;
        assertTrue(result.data.getMusicList().isEmpty());
    }

    @Test
    public void uploadedMusicBecomesLocalStoreMusic() {
        UploadedMusic uploaded = new UploadedMusic();
        uploaded.id = 9;
        uploaded.name = "Mine";
        uploaded.musicFilePath = "/sdcard/mine.mp3";
        uploaded.resourceUrl = "https://cdn.example/mine.mp3";
        uploaded.coverPath = "https://cdn.example/mine.jpg";
        uploaded.duration = 61000;

        // Each field maps across: id, musicFilePath to musicPath, resourceUrl to musicUrl,
        // coverPath to imgUrl, and duration unchanged in milliseconds.
        MusicStoreInfoData data = uploaded.toStoreInfoData();
        assertEquals(9, data.id);
        assertEquals("/sdcard/mine.mp3", data.musicPath);
        assertEquals("https://cdn.example/mine.mp3", data.musicUrl);
        assertEquals("https://cdn.example/mine.jpg", data.imgUrl);
        assertEquals(61000, data.musicDuration);
        // The converted item carries isLocalMusic 2.
        assertEquals(2, data.isLocalMusic);
    }
}
