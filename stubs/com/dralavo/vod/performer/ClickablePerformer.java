// Stand-in for the player SDK's clickable performer (com.dralavo.vod.performer.ClickablePerformer,
// the maker's player wrapper, served by no registry): it plays through the video engine stand-in
// sdk.player.vod.VodPerformer, which decodes nothing, and keeps the callbacks it is handed.
package com.dralavo.vod.performer;

import android.content.Context;

import com.dralavo.vod.CallbackBundle;
import com.dralavo.vod.config.DisplayConfig;
import com.yy.transvod.player.PlayerOptions;

import player.VodPlayerCallback;

public class ClickablePerformer extends VodPerformer {
    private CallbackBundle callback;

    public ClickablePerformer(Context context, PlayerOptions options) {
        super(context, options);
    }

    /** The display config sets how the picture is scaled; the engine stand-in draws none. */
    public ClickablePerformer(Context context, PlayerOptions options, DisplayConfig displayConfig) {
        super(context, options);
    }

    /** Binds the view that shows this performer's playback. */
    public void setCallback(VodPlayerCallback view) {
        bindPlayerView(view);
    }

    public void setCallback(CallbackBundle callback) {
        this.callback = callback;
    }

    public CallbackBundle getCallback() {
        return callback;
    }
}
