package base.common.module.core.login.kickoff;

/**
 * Whether the signed-in account was signed out from elsewhere. Sign-in is not rebuilt here (a plain
 * stand-in): no account signs in, so none is ever kicked off.
 */
public final class KickOffManager {
    private KickOffManager() {
    }

    public static boolean isKickOff() {
        return false;
    }
}
