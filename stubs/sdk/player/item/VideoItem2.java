// Stand-in for the video engine's play-list item (sdk.player.item.VideoItem2): the URL to play,
// its kind (1 plain, 2 QUIC) and its duration.
package sdk.player.item;

public class VideoItem2 {
    public final String url;
    public final int type;
    public final int duration;

    public VideoItem2(String url, int type, int duration) {
        this.url = url;
        this.type = type;
        this.duration = duration;
    }
}
