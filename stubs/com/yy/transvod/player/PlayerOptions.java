// Stand-in for the video engine's player options (com.yy.transvod.player.PlayerOptions, the maker's
// playback SDK, not served by any registry). The engine isn't rebuilt here: the options are handed
// from the app's options builder to its player and carry no setting.
package com.yy.transvod.player;

public class PlayerOptions {
}
