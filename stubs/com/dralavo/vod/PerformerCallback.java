// Stand-in for the player SDK's performer callback (com.dralavo.vod.PerformerCallback, the maker's
// player wrapper, served by no registry): the engine is not rebuilt, so it reports nothing.
package com.dralavo.vod;

public interface PerformerCallback {
}
