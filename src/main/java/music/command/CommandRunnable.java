package music.command;

/**
 * Runs a prepared command on the given executor.
 */
public class CommandRunnable implements Runnable {
    /**
     * Both fields must be set before run() is called.
     */
    public MediaCommandExecutor media;
    public String command;

    @Override
    public void run() {
        // The boolean result is dropped, so callers never see success or failure.
        MediaCommandExecutor.executeCommand(this.media, this.command);
    }
}
