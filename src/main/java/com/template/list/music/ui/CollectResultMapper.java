/*
 * Unwraps the data of an HTTP result holding a collect result, as an RxJava map step. The untyped
 * apply casts its argument and calls the typed one.
 */
package com.template.list.music.ui;

import com.template.list.music.repo.CollectResult;
import com.template.util.http.HttpResult;

import io.reactivex.functions.Function;

import org.jetbrains.annotations.NotNull;

public final class CollectResultMapper<T, R> implements Function {
    public static final CollectResultMapper INSTANCE = new CollectResultMapper<>();

    @Override
    public Object apply(Object o) {
        return apply((HttpResult) o);
    }

    public final CollectResult apply(@NotNull HttpResult<CollectResult> it) {
        return it.data;
    }
}
