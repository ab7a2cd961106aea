/*
 * Runnable that logs, then calls tryDisposeProgress on the view model held in its field, so the
 * field must be set before run.
 */
package app.image.compress;

import app.klog.api.KLog;

import com.template.list.edit.ServerPostViewModel;

public final class ProgressDisposer implements Runnable {
    public ServerPostViewModel viewModel;

    @Override
    public final void run() {
        KLog.i("ServerPostViewModel", "notifyExportSuccess tryDisposeProgress");
        ServerPostViewModel.tryDisposeProgress(this.viewModel);
    }
}
