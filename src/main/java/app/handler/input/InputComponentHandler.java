package app.handler.input;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.ai.material.videoeditor3.ui.collector.ModificationCollector;
import com.ai.material.videoeditor3.ui.component.BaseInputComponent;

public abstract class InputComponentHandler<T extends BaseInputComponent<?>> {

    public T component;
    public ModificationCollector collector;
    public HandlerListener listener;
    public InputComponentHandler<? extends T> next;
    public boolean reHandle;

    public final void setReHandle(boolean z) {
        this.reHandle = z;
    }

    @WorkerThread
    public final void handle(@NonNull T inputComponent, @NonNull HandlerListener listener, @NonNull ModificationCollector modificationCollector) {
        if (listener.isCanceled()) {
            this.component = null;
            this.listener = null;
            this.collector = null;
            listener.onCancel();
            return;
        }
        this.component = inputComponent;
        this.listener = listener;
        this.collector = modificationCollector;
        doHandle(inputComponent, listener, modificationCollector);
    }

    @WorkerThread
    public abstract void doHandle(@NonNull T t, @NonNull HandlerListener listener, @NonNull ModificationCollector modificationCollector);

    /** Passes the pending component to the next handler, or reports it as modified at the end of the chain. */
    @WorkerThread
    public final void process2() {
        T component = this.component;
        if (component != null) {
            HandlerListener listener = this.listener;
            if (listener != null) {
                ModificationCollector modificationCollector = this.collector;
                if (modificationCollector != null) {
                    if (listener.isCanceled()) {
                        listener.onCancel();
                    } else {
                        InputComponentHandler<? extends T> next = this.next;
                        if (next != null) {
                            next.setReHandle(this.reHandle);
                            ((InputComponentHandler) next).handle(component, listener, modificationCollector);
                        } else {
                            listener.onModified(component, this, modificationCollector);
                        }
                    }
                    this.component = null;
                    this.listener = null;
                    this.collector = null;
                }
            }
        }
    }

    public final InputComponentHandler<T> setNext(@Nullable InputComponentHandler<? extends T> inputComponentHandler) {
        this.next = inputComponentHandler;
        return (InputComponentHandler<T>) (InputComponentHandler) inputComponentHandler;
    }
}
