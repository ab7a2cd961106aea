// Stand-in for the player SDK's clickable performer (com.dralavo.vod.performer.ClickablePerformer,
// the maker's player wrapper, served by no registry): it plays through the video engine stand-in
// sdk.player.vod.VodPerformer, which decodes nothing.
package com.dralavo.vod.performer;

import android.content.Context;

import com.yy.transvod.player.PlayerOptions;

import sdk.player.vod.VodPerformer;

public class ClickablePerformer extends VodPerformer {
    public ClickablePerformer(Context context, PlayerOptions options) {
        super(context, options);
    }
}
