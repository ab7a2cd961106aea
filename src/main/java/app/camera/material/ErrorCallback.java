/*
 * Reverts one material item after a failed download by resetting its state to NONE and its
 * progress to zero. It then refreshes that row with payload 1 and prints the stack trace.
 */
package app.camera.material;

import com.template.edit.videoeditor.component.camera.MaterialEffectAdapter;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;

import io.reactivex.functions.Consumer;

public final class ErrorCallback<T> implements Consumer<Throwable> {

    public MaterialEffectAdapter adapter;

    public MaterialItemInfo itemInfo;

    public int position;

    @Override
    public final void accept(Throwable it) {
        itemInfo.setDownloadState(MaterialItemInfo.DownloadState.NONE);
        itemInfo.setProgress(0.0f);
        adapter.notifyItemChanged(position, 1);
        it.printStackTrace();
    }
}
