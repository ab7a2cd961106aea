// Stand-in for the video engine's player (sdk.player.vod.VodPerformer) that a screen's host hands
// its pages through MaterialComponentProvider. The engine is not rebuilt, so it plays nothing.
package sdk.player.vod;

public class VodPerformer {
    public void play(String url, int mode) {
    }
}
