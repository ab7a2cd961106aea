package lib.share.api.core.callback;

/**
 * The share row of a result page: one action per target. A boolean action returns true when it
 * handled the click itself (for example, the target app is missing), so the caller stops there.
 */
public interface ShareActionCallback {

    void onShareOther();

    void onSetWallpaper();

    boolean onShareTiktok();

    boolean onShareInstagram();

    boolean onShareWhatsApp();

    boolean onShareFacebook();

    boolean onShareMessenger();
}
