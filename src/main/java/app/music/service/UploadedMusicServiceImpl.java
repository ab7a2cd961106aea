/*
 * Registered as the IUploadedMusicService implementation, with all storage going through
 * MusicStoreAccessor.INSTANCE. getAllMusicList converts every stored UploadedMusic in one pass.
 * getQueryAll returns the accessor's query result with UploadedMusicMapper attached. insert passes
 * a file's metadata and cover path straight through.
 */
package app.music.service;

import com.template.list.music.data.UploadedMusic;
import com.template.list.music.repo.MusicFileMeta;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IUploadedMusicService;

import j.a.t.m_2;

import java.util.ArrayList;
import java.util.List;

import m.d2.u0;

import t.f.a.c_2;

import tv.athena.annotation.ServiceRegister;

@ServiceRegister(serviceInterface = IUploadedMusicService.class)
public final class UploadedMusicServiceImpl implements IUploadedMusicService {

    @Override
    @c_2
    public List<MusicStoreInfoData> getAllMusicList() {
        Iterable<UploadedMusic> queryAll = MusicStoreAccessor.INSTANCE.getAll();
        ArrayList<MusicStoreInfoData> list = new ArrayList(u0.o(queryAll, 10));
        for (UploadedMusic music :queryAll) {
            list.add(music.toMusicStoreData());
        }
        return list;
    }

    @Override
    @c_2
    public m_2<List<MusicStoreInfoData>> getQueryAll() {
        m_2 query = MusicStoreAccessor.INSTANCE.getQuery().r();
        // Uses the shared UploadedMusicMapper.INSTANCE, which applies the same toMusicStoreData
        // conversion per element as getAllMusicList.
        return query.h(UploadedMusicMapper.INSTANCE);
    }

    @Override
    public void insert(@c_2 MusicFileMeta meta, @c_2 String coverPath) {
        MusicStoreAccessor.INSTANCE.insert(meta, coverPath);
    }
}
