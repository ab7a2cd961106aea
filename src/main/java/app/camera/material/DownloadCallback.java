/*
 * Turns download updates for one material item into item state and a row refresh. A finished
 * download marks the item downloaded at full progress and, if the item is selected, passes the
 * adapter's whole list to the click listener. Any other update marks it downloading with a scaled
 * progress.
 */
package app.camera.material;

import com.template.edit.videoeditor.component.camera.MaterialEffectAdapter;
import com.template.edit.videoeditor.component.camera.MaterialItemInfo;
import com.yy.mobile.http.download.FileInfo;

import io.reactivex.functions.Consumer;

import java.util.List;

import app.logging.LogFacade;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadCallback<T> implements Consumer<FileInfo> {

    /**
     * adapter, itemInfo and position must all be set before accept runs, because it uses them
     * without null checks.
     */
    public MaterialEffectAdapter adapter;

    public MaterialItemInfo itemInfo;

    public int position;

    @Override
    public final void accept(FileInfo file) {
        if (file.mIsDone) {
            LogFacade.i("MaterialEffectAdapter", "download finished");
            itemInfo.setDownloadState(MaterialItemInfo.DownloadState.DOWNLOADED);
            itemInfo.setProgress(1.0f);
            // Only a selected item triggers onMaterialReady, and only when the adapter has a click
            // listener.
            if (itemInfo.getSelected()) {
                MaterialEffectAdapter.ClickListener clickListener = adapter.getClickListener();
                if (clickListener != null) {
                    List<MaterialItemInfo> data = adapter.getData();
                    // Throws if the adapter's data list is null rather than passing null to the
                    // listener.
                    Intrinsics.checkNotNullExpressionValue(data, "data");
                    clickListener.onMaterialReady(data);
                }
            }
        } else {
            LogFacade.i("MaterialEffectAdapter", "download progress " + file.mProgress);
            itemInfo.setDownloadState(MaterialItemInfo.DownloadState.DOWNLOADING);
            // Progress arrives on a 0–100 scale and is stored as a fraction, so 45 becomes 0.45.
            itemInfo.setProgress(file.mProgress / 100f);
        }
        // Runs on both branches, refreshing the row at position with payload 1.
        adapter.notifyItemChanged(position, 1);
    }
}
