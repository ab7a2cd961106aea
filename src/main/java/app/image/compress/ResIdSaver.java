/*
 * Does the same work as AnnoyResIdSaver: it logs the response id and writes it to the static
 * ResourcePoster.resId. ResourcePoster.forcePostResourceAnnoy applies this INSTANCE to each
 * response.
 */
package app.image.compress;

import app.klog.api.KLog;

import com.template.list.edit.MaterialVideoMergeResId;
import com.template.util.http.HttpResult;

import io.reactivex.functions.Consumer;

public final class ResIdSaver<T> implements Consumer<HttpResult<MaterialVideoMergeResId>> {
    public static final ResIdSaver INSTANCE = new ResIdSaver<>();

    @Override
    public final void accept(HttpResult<MaterialVideoMergeResId> result) {
        KLog.i("ServerPostViewModel", "postResource anonymous user resId:" + result.data.getId());
        ResourcePoster.resId = result.data.getId();
    }
}
