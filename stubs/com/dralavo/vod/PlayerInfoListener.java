// Stand-in for the player SDK's play info listener (com.dralavo.vod.PlayerInfoListener, the maker's
// player wrapper, served by no registry): the same events as PerformerCallbackAdapter.
package com.dralavo.vod;

public class PlayerInfoListener extends PerformerCallbackAdapter {
}
