package app.image.compress;

import com.template.list.edit.ServerPostViewModel;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import j.b.v0.g_2;
import app.klog.api.KLog;
import m.d0;

@d0(d1 = "\0\u0010\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005", d2 = {"",
        "kotlin.jvm.PlatformType", "it", "Lm/w1;", "a", "(Ljava/lang/Throwable;)V"}, mv = {1, 4, 2})
public final class PostErrorHandler<T> implements g_2<Throwable> {
    public ServerPostViewModel viewModel;

    @Override
    public final void accept(Throwable error) {
        KLog.wtfQuiet("ServerPostViewModel", "post2Server error:" + error + ", remove mTask");
        if (ServerPostViewModel.getProgress(this.viewModel) < 98) {
            this.viewModel.getUploadStatus().postValue(Boolean.FALSE);
            ServerPostViewModel.reportUploadResult(this.viewModel, "0", System.currentTimeMillis() - ServerPostViewModel.getUploadStartTime(this.viewModel));
            ServerPostViewModel.getStepResults(this.viewModel).put("2", "0");
        } else {
            ServerPostViewModel.reportProcessResult(this.viewModel, "0", System.currentTimeMillis() - ServerPostViewModel.getProcessStartTime(this.viewModel));
            ServerPostViewModel.getStepResults(this.viewModel).put("3", "0");
        }
        ServerPostViewModel.setProgress(this.viewModel, -1);
        YYTaskExecutor.removeRunnableFromMainThread(ServerPostViewModel.getProgressTask(this.viewModel));
        ServerPostViewModel.onPostFinished(this.viewModel);
    }
}
