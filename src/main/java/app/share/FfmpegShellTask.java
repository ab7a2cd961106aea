/*
 * Runnable that passes its command to the helper's executeCmd via runShellCommand; set both fields
 * first.
 */
package app.share;

public class FfmpegShellTask implements Runnable {
        public FfmpegHelper helper;
        public String command;

        public FfmpegShellTask() {
        }

        @Override
        public void run() {
            FfmpegHelper.runShellCommand(this.helper, this.command);
        }
    }
