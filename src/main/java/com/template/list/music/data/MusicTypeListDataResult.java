/*
 * HttpResult whose payload is one cursor-paged list of music items, with the current cursor, the
 * next cursor and an end flag. getMusicList converts the wrapped MusicInfoView entries into
 * MusicStoreInfoData items. While doing so it copies each entry's isCollection flag onto the item
 * as 1 or 0.
 */
package com.template.list.music.data;

import androidx.annotation.Keep;

import com.template.list.music.repo.MusicStoreInfoData;
import com.template.util.http.HttpResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public class MusicTypeListDataResult extends HttpResult<MusicTypeListDataResult.MusicListData> {

    @Keep
    public class MusicListData{
        public String cursor;
        public String nextCursor;
        public boolean isEnd;
        public List<MusicInfoView> musicInfoViews;

        public List<MusicStoreInfoData> getMusicList(){
            if(musicInfoViews != null){
                List<MusicStoreInfoData> musicList = new ArrayList<MusicStoreInfoData>(musicInfoViews.size());
                for (MusicInfoView item : musicInfoViews) {
                    // Null entries are skipped, but a non-null view whose biuMusicView is null
                    // still adds a null to the list.
                    if (item != null) {
                        musicList.add(item.getMusic());
                    }
                }
                return musicList;
            }
            // A null musicInfoViews yields an immutable empty list rather than null.
            return Collections.emptyList();
        }
    }

    @Keep
    public class MusicInfoView{
        public boolean isCollection;
        public MusicStoreInfoData biuMusicView;

        public MusicStoreInfoData getMusic(){
            // isCollected is set on the wrapped object itself, so anyone else holding biuMusicView
            // sees the change; for example, isCollection true gives isCollected 1.
            MusicStoreInfoData music = biuMusicView;
            if(music != null){
                music.isCollected = isCollection ? 1 : 0;
            }
            return music;
        }

        public long getMusicId() {
            // Returns 0 when there is no wrapped item.
            return biuMusicView != null ? biuMusicView.id : 0;
        }
    }
}
