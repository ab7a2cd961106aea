// Stand-in for the video engine's probe result (media.sdk.export.VideoInfo): size in pixels,
// duration in seconds, bitrate in bits per second.
package media.sdk.export;

public class VideoInfo {
    public int width;
    public int height;
    public double duration;
    public long bitrate;
}
