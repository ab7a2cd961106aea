// Stand-in for the player SDK's preload play list (lib.core.video.playlist.VideoPlaylistManager,
// served by no registry): it keeps the items a list page hands it; the engine stand-in preloads
// nothing.
package lib.core.video.playlist;

import java.util.ArrayList;
import java.util.List;

import sdk.player.item.VideoItem2;

public final class VideoPlaylistManager {
    private static final VideoPlaylistManager INSTANCE = new VideoPlaylistManager();

    private final List<VideoItem2> playlist = new ArrayList<>();
    private boolean autoPlay;

    public static VideoPlaylistManager getInstance() {
        return INSTANCE;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPlaylist(List<VideoItem2> items) {
        playlist.clear();
        playlist.addAll(items);
    }
}
