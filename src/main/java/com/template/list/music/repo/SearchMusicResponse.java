package com.template.list.music.repo;

import androidx.annotation.Keep;

import com.template.util.http.HttpResult;

/**
 * The server's answer to a music search: one page of results.
 */
@Keep
public class SearchMusicResponse extends HttpResult<SearchMusicPage> {
}
