/*
 * Chain of handlers that each work on an input component on a worker thread. handle stores the
 * component, listener and collector in fields and calls doHandle. By default doHandle runs through
 * handleBySelf and process to process2, so the chain passes the component on unchanged.
 * Cancellation is checked on entry and again before forwarding. A subclass that overrides a step
 * must end in process2, handleNext or onHandleComplete, which all make the same call. Otherwise
 * the chain stops at that handler.
 */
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

    public final void setReHandle(boolean reHandle) {
        this.reHandle = reHandle;
    }

    @WorkerThread
    public final void handle(@NonNull BaseInputComponent<?> component, @NonNull HandlerListener listener, @NonNull ModificationCollector modificationCollector) {
        // The components hand themselves in through an out-projected handler; each chain is built for its component's type.
        T inputComponent = (T) component;
        // The fields are cleared before onCancel, so a later process2 call on this handler finds
        // nothing to forward.
        if (listener.isCanceled()) {
            this.component = null;
            this.listener = null;
            this.collector = null;
            listener.onCancel();
            return;
        }
        // process2 reads these fields, so they must be set before doHandle runs.
        this.component = inputComponent;
        this.listener = listener;
        this.collector = modificationCollector;
        doHandle(inputComponent, listener, modificationCollector);
    }

    /** This handler's own step; the component files name it handleBySelf or process. */
    @WorkerThread
    public void doHandle(@NonNull T t, @NonNull HandlerListener listener, @NonNull ModificationCollector modificationCollector) {
        handleBySelf(t, listener, modificationCollector);
    }

    @WorkerThread
    public void handleBySelf(@NonNull T t, @NonNull HandlerListener listener, @NonNull ModificationCollector modificationCollector) {
        process(t, listener, modificationCollector);
    }

    /** By default a handler changes nothing and passes the component on. */
    @WorkerThread
    public void process(@NonNull T t, @NonNull HandlerListener listener, @NonNull ModificationCollector modificationCollector) {
        process2();
    }

    @WorkerThread
    public final void handleNext() {
        process2();
    }

    @WorkerThread
    public final void onHandleComplete() {
        process2();
    }

    /** Passes the pending component to the next handler, or reports it as modified at the end of the chain. */
    @WorkerThread
    public final void process2() {
        T component = this.component;
        // A null field means this step was already finished or cancelled, so a repeated call does
        // nothing.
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
                            // The flag is copied into each later handler, so the whole chain sees
                            // one value.
                            next.setReHandle(this.reHandle);
                            ((InputComponentHandler) next).handle(component, listener, modificationCollector);
                        } else {
                            listener.onModified(component, this, modificationCollector);
                        }
                    }
                    // Clearing the fields lets the handler be reused and makes a second process2
                    // call a no-op. The next handler has already been given its own references.
                    this.component = null;
                    this.listener = null;
                    this.collector = null;
                }
            }
        }
    }

    /**
     * Returns the handler just attached, so calls can be chained: a.setNext(b).setNext(c) links a
     * to b and b to c.
     */
    public final InputComponentHandler<T> setNext(@Nullable InputComponentHandler<? extends T> inputComponentHandler) {
        this.next = inputComponentHandler;
        return (InputComponentHandler<T>) (InputComponentHandler) inputComponentHandler;
    }
}
