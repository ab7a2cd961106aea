package shared.app.biz.share;

/**
 * Whether the TikTok share target can be used, for the template maker's share row.
 */
public final class PlayerAbnormalOperation {
    private PlayerAbnormalOperation() {
    }

    public static boolean isAvailable() {
        return app.base.share.util.PlayerAbnormalOperation.isEnabled();
    }
}
