package material.service;

import android.content.Context;

import com.template.list.R;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

import app.klog.api.KLog;
import app.toast.ToastUtils;

public final class ErrorToastConsumer<T> implements Consumer<Throwable> {
    public final Context context;

    public ErrorToastConsumer(Context context) {
        this.context = context;
    }

    @Override
    public final void accept(Throwable throwable) {
        Intrinsics.checkNotNullExpressionValue(throwable, "it");
        KLog.info("MaterialService", "request materialitem failed " + throwable.getLocalizedMessage());
        YYTaskExecutor.postToMainThread(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                String string;
                Throwable error = throwable;
                Intrinsics.checkNotNullExpressionValue(error, "it");
                String localizedMessage = error.getLocalizedMessage();
                if (localizedMessage != null) {
                    string = localizedMessage;
                } else {
                    string = ErrorToastConsumer.this.context.getString(R.string.request_failed);
                    Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.request_failed)");
                }
                ToastUtils.showText(string);
            }
        });
    }
}
