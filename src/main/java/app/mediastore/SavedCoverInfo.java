package app.mediastore;

/**
 * A saved video's file and the sizes VideoMetadataReader read from it: width and height as shown
 * (rotation applied), duration in seconds and file size in bytes.
 */
public final class SavedCoverInfo {
    public final String path;
    public final int width;
    public final int height;
    public final int duration;
    public final long size;

    public SavedCoverInfo(String path, int width, int height, int duration, long size) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
    }
}
