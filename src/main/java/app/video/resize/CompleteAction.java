/*
 * Completion action that passes the collected results list to the listener's onSuccess; it does
 * nothing when no listener is set.
 */
package app.video.resize;

import io.reactivex.functions.Action;

import java.util.ArrayList;

public final class CompleteAction implements Action {
    public ResizeVideoTask.ResizeListener listener;
    public ArrayList results;

    @Override
    public final void run() {
        if (listener != null) {
            listener.onSuccess(results);
        }
    }
}
