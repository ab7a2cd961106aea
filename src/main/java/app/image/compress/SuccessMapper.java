/*
 * Does the same as AnnoySuccessMapper: it logs the response's success flag and returns it as a
 * Boolean. ResourcePoster.forcePostResourceAnnoy maps each response through this INSTANCE after
 * ResIdSaver has stored the id.
 */
package app.image.compress;

import app.klog.api.KLog;

import com.template.list.edit.MaterialVideoMergeResId;

import io.reactivex.functions.Function;

public final class SuccessMapper<T, R> implements Function<com.template.util.http.HttpResult<MaterialVideoMergeResId>, java.lang.Boolean> {
    public static final SuccessMapper INSTANCE = new SuccessMapper<>();

    @Override
    public final java.lang.Boolean apply(com.template.util.http.HttpResult<MaterialVideoMergeResId> it) {
        KLog.i("ServerPostViewModel", "postResource anonymous user result:" + it.isSuccess());
        return Boolean.valueOf(it.isSuccess());
    }
}
