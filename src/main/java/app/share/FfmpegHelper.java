/*
 * Runs command strings through the inherited executeCmd. The two static helpers call it directly,
 * while conversion to an output file at a given frame rate and width is queued on a single-thread
 * executor created on first use. Queued conversions run one at a time in submit order. release
 * stops the executor with shutdownNow, then releases the base.
 */
package app.share;

import android.util.Log;

import com.ycloud.mediarecord.MediaBase;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FfmpegHelper extends MediaBase {
    public ExecutorService executor;

    public static boolean runCommand(FfmpegHelper helper, String command) {
        return helper.executeCmd(command);
    }

    public static boolean runShellCommand(FfmpegHelper helper, String command) {
        return helper.executeCmd(command);
    }

    private void runCommandInternal(String command) {
        executeCmd(command);
    }

    public void convertToGif(String inputPath, String outputPath) {
        convertToGifWithOptions(inputPath, outputPath, 10, 544);
    }

    public void convertToGifWithOptions(String inputPath, String outputPath, int fps, int width) {
        // Example: a.mp4 to b.gif with the defaults gives ffmpeg -i "a.mp4" -vf
        // fps=10,scale=544:-1 "b.gif". Locale.US keeps the digits ASCII.
        String command = String.format(Locale.US, "ffmpeg -i \"%s\" -vf fps=%d,scale=%d:-1 \"%s\"", inputPath, fps, width, outputPath);
        Log.i("VeFFMpegHelper", "videoToGif: " + command);

        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Returns at once, and the boolean from executeCmd is not passed back, so the caller gets
        // no completion signal.
        executor.submit(() -> runCommandInternal(command));

    }

    @Override
    public void release() {
        if (executor != null) {
            executor.shutdownNow();
        }
        super.release();
    }


}
