/*
 * Finishes a post. It logs the Boolean result and reports success or failure with the time since
 * the post started. It then records step 3 and sets the progress, removes the view model's
 * scheduled task from the main thread, and tries to dispose the progress tracking.
 */
package app.image.compress;

import com.template.list.edit.ServerPostViewModel;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import app.klog.api.KLog;

import io.reactivex.functions.Consumer;

public final class PostResultConsumer<T> implements Consumer<Boolean> {
    public ServerPostViewModel viewModel;

    @Override
    public final void accept(Boolean it) {
        String str = "ServerPostViewModel";
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("post2Server ");
        stringBuilder.append(it);
        stringBuilder.append(", remove ");
        stringBuilder.append("mTask");
        KLog.i(str, stringBuilder.toString());
        ServerPostViewModel serverPostViewModel = this.viewModel;
        int progress;
        // With true, the report is "1", step 3 becomes "1" and progress 100; with false, they are
        // "0", "0" and -1.
        if (it.booleanValue()) {
            ServerPostViewModel.reportPostResult(this.viewModel, "1", System.currentTimeMillis() - ServerPostViewModel.getPostStartTime(this.viewModel));
            ServerPostViewModel.getStepStates(this.viewModel).put("3", "1");
            progress = 100;
        } else {
            ServerPostViewModel.reportPostResult(this.viewModel, "0", System.currentTimeMillis() - ServerPostViewModel.getPostStartTime(this.viewModel));
            ServerPostViewModel.getStepStates(this.viewModel).put("3", "0");
            progress = -1;
        }
        ServerPostViewModel.setProgress(serverPostViewModel, progress);
        // The task is removed first so it no longer runs once the post has ended; only then is the
        // progress disposed.
        YYTaskExecutor.removeRunnableFromMainThread(ServerPostViewModel.getTask(this.viewModel));
        ServerPostViewModel.tryDisposeProgress(this.viewModel);
    }
}
