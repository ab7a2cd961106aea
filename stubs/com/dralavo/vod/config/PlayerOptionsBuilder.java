// Stand-in for the player SDK's options builder (com.dralavo.vod.config.PlayerOptionsBuilder, the
// maker's player wrapper, served by no registry): builds the engine stand-in's empty options.
package com.dralavo.vod.config;

import com.yy.transvod.player.PlayerOptions;

public class PlayerOptionsBuilder {
    public PlayerOptions build() {
        return new PlayerOptions();
    }
}
