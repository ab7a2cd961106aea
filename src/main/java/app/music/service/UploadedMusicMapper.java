/*
 * Converts a list of UploadedMusic into MusicStoreInfoData by calling toMusicStoreData on each
 * element, keeping the order. UploadedMusicServiceImpl passes the shared INSTANCE to h on the
 * accessor's query result.
 */
package app.music.service;

import com.template.list.music.data.UploadedMusic;
import com.template.list.music.repo.MusicStoreInfoData;

import j.a.t.g_2;

import java.util.ArrayList;
import java.util.List;

import m.d2.u0;

public final class UploadedMusicMapper<FROM, TO> implements g_2<List<UploadedMusic>, List<? extends MusicStoreInfoData>> {
    public static final UploadedMusicMapper INSTANCE = new UploadedMusicMapper();

    public UploadedMusicMapper() {
    }

    @Override
    public final List<MusicStoreInfoData> a(List<UploadedMusic> list) {
        // Produces exactly one output element per input element; an empty input gives an empty
        // list.
        ArrayList arrayList = new ArrayList(u0.o(list, 10));
        for (UploadedMusic uploadedMusic : list) {
            arrayList.add(uploadedMusic.toMusicStoreData());
        }
        return arrayList;
    }
}
