// Stand-in for the video player's options builder (lib.shared.vod.config.PlayerConfigBuilder): the
// engine is not rebuilt, so the options it builds carry no setting.
package lib.shared.vod.config;

import com.yy.transvod.player.PlayerOptions;

public class PlayerConfigBuilder {
    public PlayerOptions build() {
        return new PlayerOptions();
    }
}
