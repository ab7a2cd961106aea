// Stand-in for the video engine's play-list item builder (sdk.player.item.builder.VideoItemBuilder).
package sdk.player.item.builder;

import sdk.player.item.VideoItem2;

public class VideoItemBuilder {
    private String url;
    private int type;
    private int duration;

    public VideoItemBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    public VideoItemBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public VideoItemBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public VideoItem2 build() {
        return new VideoItem2(url, type, duration);
    }
}
