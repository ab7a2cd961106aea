/*
 * Takes the data from a music-list result, as the map step of the favourite-list request. The
 * untyped apply casts its input and calls the typed one.
 */
package com.template.list.music.ui;

import com.template.list.music.data.MusicTypeListDataResult;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class MusicListMapper<T, R> implements Function {
    public static final MusicListMapper INSTANCE = new MusicListMapper<>();

    @Override
    public Object apply(Object o) {
        return apply((MusicTypeListDataResult) o);
    }

    public final MusicTypeListDataResult.MusicListData apply(@NotNull MusicTypeListDataResult it) {
        return it.data;
    }
}
