package app.upload;

import org.jetbrains.annotations.NotNull;

/**
 * Where the uploaders' log lines go: their errors and their progress notes.
 */
public interface UploadLogListener {

    void onWtf(@NotNull String tag, @NotNull String msg);

    void onInfo(@NotNull String tag, @NotNull String msg);
}
