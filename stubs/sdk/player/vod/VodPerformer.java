// Stand-in for the video engine's player (sdk.player.vod.VodPerformer) that a screen's host hands
// its pages through MaterialComponentProvider, and that the pay banner plays its videos with. The
// engine is not rebuilt, so it decodes and renders nothing and sends its listener no event: it
// keeps the URL it was last asked to play and moves its (empty) render view into the page that
// shows it.
package sdk.player.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.yy.transvod.player.PlayerOptions;

import lib.shared.vod.SimpleVodListener;

public class VodPerformer {
    private final View renderView;
    private String currentUrl;

    public VodPerformer(Context context, PlayerOptions options) {
        renderView = new View(context);
    }

    public void initPlayer() {
    }

    public void attachToParent(ViewGroup parent, ViewGroup.LayoutParams params) {
        ViewGroup oldParent = (ViewGroup) renderView.getParent();
        if (oldParent != null) {
            oldParent.removeView(renderView);
        }
        parent.addView(renderView, params);
    }

    public void setVodListener(SimpleVodListener listener) {
    }

    public void play(String url, int mode) {
        currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    public void setVolume(int volume) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void release() {
        currentUrl = null;
    }
}
