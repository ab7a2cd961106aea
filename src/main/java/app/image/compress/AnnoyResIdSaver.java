/*
 * Logs the id from a post response and stores it in the static ResourcePoster.resId.
 * postResourceSigned and getResId read that stored id later.
 */
package app.image.compress;

import app.klog.api.KLog;

import com.template.list.edit.MaterialVideoMergeResId;
import com.template.util.http.HttpResult;

import io.reactivex.functions.Consumer;

public final class AnnoyResIdSaver<T> implements Consumer<HttpResult<MaterialVideoMergeResId>> {
    public static final AnnoyResIdSaver INSTANCE = new AnnoyResIdSaver<>();

    @Override
    public final void accept(HttpResult<MaterialVideoMergeResId> result) {
        KLog.i("ServerPostViewModel", "postResource anonymous user resId:" + result.data.getId());
        ResourcePoster.resId = result.data.getId();
    }
}
