/*
 * Handles a prepared file. It reports how long preparation took, stores the file's MD5 and size on
 * the view model and reports them, then marks step 1 done and step 2 started. It returns the view
 * model's upload stream for the file.
 */
package app.image.compress;

import app.core.util.MD5Utils;
import app.upload.model.PostItem;

import com.template.list.edit.ServerPostViewModel;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;

public final class FileUploadMapper<T, R> implements Function<File, ObservableSource<? extends PostItem>> {
    public ServerPostViewModel viewModel;

    @Override
    public final ObservableSource<? extends PostItem> apply(File it) {
        ServerPostViewModel.reportPrepareResult(this.viewModel, "1", System.currentTimeMillis() - ServerPostViewModel.getPrepareStartTime(this.viewModel));
        ServerPostViewModel serverPostViewModel = this.viewModel;
        String md5 = MD5Utils.fileMd5(it);
        ServerPostViewModel.setFileMd5(serverPostViewModel, md5);
        ServerPostViewModel.setFileSize(this.viewModel, it.length());
        ServerPostViewModel.reportFileInfo(this.viewModel);
        // Step states use "1" for done and "-1" for started; SuccessPredicate later changes step 2
        // to "1" on a successful upload.
        ServerPostViewModel.getStepStates(this.viewModel).put("1", "1");
        ServerPostViewModel.getStepStates(this.viewModel).put("2", "-1");
        // This is stamped before uploadFile runs because SuccessPredicate subtracts it to report
        // the upload time.
        ServerPostViewModel.setUploadStartTime(this.viewModel, System.currentTimeMillis());
        return this.viewModel.uploadFile(it);
    }
}
