/*
 * Filter that passes only successful uploaded items. On success it reports the upload time since
 * the start that FileUploadMapper stamped, and marks step 2 done. Failed items are dropped without
 * any report.
 */
package app.image.compress;

import app.upload.model.PostItem;

import com.template.list.edit.ServerPostViewModel;

import io.reactivex.functions.Predicate;

public final class SuccessPredicate<T> implements Predicate<PostItem> {
    public ServerPostViewModel viewModel;

    @Override
    public final boolean test(PostItem it) {
        if (it.isSuccess()) {
            ServerPostViewModel.reportUploadResult(this.viewModel, "1", System.currentTimeMillis() - ServerPostViewModel.getUploadStartTime(this.viewModel));
            ServerPostViewModel.getStepStates(this.viewModel).put("2", "1");
        }
        return it.isSuccess();
    }
}
