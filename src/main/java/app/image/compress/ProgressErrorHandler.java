package app.image.compress;

import io.reactivex.functions.Consumer;
import app.klog.api.KLog;
import kotlin.Metadata;

@Metadata(d1 = "\0\u0010\n\u0002\u0010\u0003\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0004\u001a\u00020\u00032\u000e\u0010\u0002\u001a\n \u0001*\u0004\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0004\u0010\u0005", d2 = {"",
        "kotlin.jvm.PlatformType", "it", "Lm/w1;", "a", "(Ljava/lang/Throwable;)V"}, mv = {1, 4, 2})
public final class ProgressErrorHandler<T> implements Consumer<Throwable> {

    @Override
    public final void accept(Throwable error) {
        KLog.error("ServerPostViewModel", "startProgressUpdate error", error);
    }
}
