package app.metrics.report;

import okhttp3.Call;

import org.jetbrains.annotations.NotNull;

/**
 * An event listener that is told which call its events belong to.
 */
public interface ListenerAware {
    void bindCall(@NotNull Call call);
}
