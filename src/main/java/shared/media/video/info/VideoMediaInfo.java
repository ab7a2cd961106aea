package shared.media.video.info;

/**
 * What VideoInfoReader reads from a video file: its size, length and the codecs of its streams.
 */
public class VideoMediaInfo {
    public int width;
    public int height;
    /** The length in seconds. */
    public double duration;
    /** The length in seconds, as the duration filters compare it. */
    public double durationSec;
    /** The video codec, named as "h264", "hevc", "mpeg4"...; null without a video stream. */
    public String videoCodec;
    /** The audio codec, named as "aac", "mp3"...; null without an audio stream. */
    public String audioCodec;
}
