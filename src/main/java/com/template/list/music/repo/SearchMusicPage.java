package com.template.list.music.repo;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of search results, with the cursor of the next page.
 */
@Keep
public class SearchMusicPage {
    private String cursor;
    private List<SearchMusic> list;
    private boolean isEnd;

    public String getCursor() {
        return cursor;
    }

    public List<SearchMusic> getList() {
        return list;
    }

    public boolean isEnd() {
        return isEnd;
    }
}
