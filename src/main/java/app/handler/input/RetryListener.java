package app.handler.input;

/**
 * Handed to {@link HandlerListener#onError} by a handler that can repeat the step that failed.
 */
public interface RetryListener {

    void onRetry();
}
