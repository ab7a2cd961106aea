// Stand-in for the third-party sign-in SDK's result callback (common.base.account.auth.Callback):
// sign-in is not rebuilt, so no callback is ever called with a completed sign-in.
package common.base.account.auth;

public interface Callback {
    void onError(int platform, String message);
}
