/*
 * Holds a lookup of PlayState case numbers indexed by ordinal, filled once when the class loads.
 */
package video.editor.playstate;

import com.yy.skymedia.SkyEditPlayerView;

// Switch table mapping SkyEditPlayerView.PlayState values to case numbers
public final class PlayStateMapper {
    /**
     * The array is sized by the enum's constant count, so every ordinal is in range. Any state
     * other than Pause (1) and Playback (2) keeps 0.
     */
    public static final int[] $SwitchMap$com$yy$skymedia$SkyEditPlayerView$PlayState = new int[SkyEditPlayerView.PlayState.values().length];

    static {
        $SwitchMap$com$yy$skymedia$SkyEditPlayerView$PlayState[SkyEditPlayerView.PlayState.Pause.ordinal()] = 1;
        $SwitchMap$com$yy$skymedia$SkyEditPlayerView$PlayState[SkyEditPlayerView.PlayState.Playback.ordinal()] = 2;
    }
}
