package base.media.player.api;

/**
 * A video that the player can play: its address, length and how far it got.
 */
public interface PlayableVideo {
    float percent();

    boolean prepared();

    void setPercent(float changePercent);

    void setPrepared(boolean prepared);

    int duration();

    String getUrl();

    int urlProtoType();
}
