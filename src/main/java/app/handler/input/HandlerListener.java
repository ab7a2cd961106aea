/*
 * Callback contract through which an input handler reports back: it can poll isCanceled, and
 * onError carries the failing component, its exception and an optional retry hook, while
 * onModified hands over the component, its handler and the pending-edit collector.
 */
package app.handler.input;

import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.component.BaseInputComponent;
import com.yy.bi.videoeditor.VideoEditException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HandlerListener {

    boolean isCanceled();

    void onError(@NotNull BaseInputComponent<?> baseInputComponent, @NotNull VideoEditException videoEditException, @Nullable RetryListener retryListener);

    void onComplete();

    /** Called before a component's handling starts; listeners do that work in onComplete. */
    default void onStart() {
        // A listener that does not override this gets its completion callback at start as well.
        onComplete();
    }

    void onProgress(int progress);

    void onCancel();

    void onModified(@NotNull BaseInputComponent<?> baseInputComponent, @NotNull InputComponentHandler<?> inputComponentHandler, @NotNull ModificationCollector modificationCollector);
}
