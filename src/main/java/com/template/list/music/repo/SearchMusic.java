package com.template.list.music.repo;

import androidx.annotation.Keep;

import com.template.list.music.data.MusicTypeListDataResult;

/**
 * One search hit: the music with its collection flag.
 */
@Keep
public class SearchMusic {
    private MusicTypeListDataResult.MusicInfoView obj;

    public MusicTypeListDataResult.MusicInfoView getObj() {
        return obj;
    }
}
