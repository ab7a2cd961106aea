package app.handler.clip;

import android.graphics.Rect;

/**
 * A video to cut into the template: the part of the input from start to end, cropped to the clip
 * rectangle and scaled to the output size, written to the output path.
 */
public class ClipTask {
    private final String outputPath;
    private final String inputPath;
    private long startTimeMs;
    private long endTimeMs;
    private Rect clipRect;
    private int srcWidth;
    private int srcHeight;
    private int outputWidth;
    private int outputHeight;

    public ClipTask(String outputPath, String inputPath) {
        this.outputPath = outputPath;
        this.inputPath = inputPath;
    }

    public String getOutputPath() {
        return outputPath;
    }

    public String getInputPath() {
        return inputPath;
    }

    public long getStartTimeMs() {
        return startTimeMs;
    }

    public void setStartTimeMs(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    public long getEndTimeMs() {
        return endTimeMs;
    }

    public void setEndTimeMs(long endTimeMs) {
        this.endTimeMs = endTimeMs;
    }

    public Rect getClipRect() {
        return clipRect;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    public void setSrcWidth(int srcWidth) {
        this.srcWidth = srcWidth;
    }

    public void setSrcHeight(int srcHeight) {
        this.srcHeight = srcHeight;
    }

    public void setOutputWidth(int outputWidth) {
        this.outputWidth = outputWidth;
    }

    public void setOutputHeight(int outputHeight) {
        this.outputHeight = outputHeight;
    }
}
