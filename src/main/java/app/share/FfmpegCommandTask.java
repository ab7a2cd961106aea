/*
 * Runnable that passes its command to the helper's executeCmd via runCommand; set both fields
 * first.
 */
package app.share;

public class FfmpegCommandTask implements Runnable {
        public FfmpegHelper helper;
        public String command;

        public FfmpegCommandTask() {
        }

        @Override
        public void run() {
            FfmpegHelper.runCommand(this.helper, this.command);
        }
    }
