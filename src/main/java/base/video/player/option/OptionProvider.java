package base.video.player.option;

/**
 * Picks the player option that a page plays with; 1 lets a page prefer the AV1 copy of a video.
 */
public interface OptionProvider {
    int getOption();
}
