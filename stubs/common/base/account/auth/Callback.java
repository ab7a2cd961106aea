// Stand-in for the third-party sign-in SDK's result callback (common.base.account.auth.Callback):
// hears the user and access token of a completed sign-in, or why it ended.
package common.base.account.auth;

public interface Callback {
    void onSuccess(int platform, User user, String token);

    void onError(int platform, String message);
}
