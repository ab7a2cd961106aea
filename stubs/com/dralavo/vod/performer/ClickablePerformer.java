// Stand-in for the player SDK's clickable performer (com.dralavo.vod.performer.ClickablePerformer,
// the maker's player wrapper, served by no registry): it plays through the video engine stand-in
// sdk.player.vod.VodPerformer, which decodes nothing, and keeps the callbacks it is handed.
package com.dralavo.vod.performer;

import android.content.Context;

import com.dralavo.vod.CallbackBundle;
import com.yy.transvod.player.PlayerOptions;

public class ClickablePerformer extends VodPerformer {
    private CallbackBundle callback;

    public ClickablePerformer(Context context, PlayerOptions options) {
        super(context, options);
    }

    public void setCallback(CallbackBundle callback) {
        this.callback = callback;
    }

    public CallbackBundle getCallback() {
        return callback;
    }
}
