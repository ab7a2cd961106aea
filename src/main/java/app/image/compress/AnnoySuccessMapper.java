/*
 * Turns a post response into its success flag as a Boolean and logs the flag.
 * ResourcePoster.postResourceAnnoy maps each response through this INSTANCE after AnnoyResIdSaver
 * has stored the id.
 */
package app.image.compress;

import app.klog.api.KLog;

import com.template.list.edit.MaterialVideoMergeResId;
import com.template.util.http.HttpResult;

import io.reactivex.functions.Function;

public final class AnnoySuccessMapper<T, R> implements Function<HttpResult<MaterialVideoMergeResId>, Boolean> {
    public static final AnnoySuccessMapper INSTANCE = new AnnoySuccessMapper<>();

    @Override
    public final Boolean apply(HttpResult<MaterialVideoMergeResId> it) {
        KLog.i("ServerPostViewModel", "postResource anonymous user result:" + it.isSuccess());
        return Boolean.valueOf(it.isSuccess());
    }
}
