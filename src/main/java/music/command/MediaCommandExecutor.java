/*
 * Runs a command string through the inherited MediaBase executeCmd; CommandRunnable calls the
 * static executeCommand to do this from a Runnable. release also stops the optional executor
 * service, and setMediaListener passes the export listener to the listener proxy as well as to the
 * base.
 */
package music.command;

import com.ycloud.mediarecord.MediaBase;

import app.media.record.listener.ExportListener;
import app.media.record.listener.MediaListenerProxy;

import java.util.concurrent.ExecutorService;

public class MediaCommandExecutor extends MediaBase {
    public ExecutorService executor;
    public MediaListenerProxy mediaListener = new PlayerAbnormalOperation();

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void release() {
        super.release();
        ExecutorService executorService = this.executor;
        if (executorService != null) {
            // Attempts to stop running tasks and drops queued ones; a null executor is skipped.
            executorService.shutdownNow();
        }
    }

    @Override
    public void setMediaListener(ExportListener listener) {
        super.setMediaListener(listener);
        this.mediaListener.setListener(listener);
    }

    public static boolean executeCommand(MediaCommandExecutor media, String command) {
        return media.executeCmd(command);
    }
}
