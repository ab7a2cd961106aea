package material.service;

import android.content.Context;

import com.template.list.R;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import io.reactivex.functions.Consumer;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import app.klog.api.KLog;
import app.toast.ToastUtils;

@Metadata(d1 = {"\u0000\u0010\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\u0000H\n¢\u0006\u0004\b\u0004\u0010\u0005"}, d2 = {"", "kotlin.jvm.PlatformType", "it", "Lm/w1;", "a", "(Ljava/lang/Throwable;)V"}, mv = {1, 4, 2})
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
