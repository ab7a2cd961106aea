// Stand-in for the player SDK's display config (com.dralavo.vod.config.DisplayConfig, the maker's
// player wrapper, served by no registry): how a performer scales its picture.
package com.dralavo.vod.config;

public interface DisplayConfig {
    int getScaleMode();
}
