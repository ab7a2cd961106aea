/*
 * Runs a third-party sign-in through AuthClient for each startLogin call and turns the SDK's
 * success or error callback into an AccountLoginResult. The single shared instance holds the
 * listener list, so every registered listener gets each result, not only the caller that started
 * the sign-in. Each listener receives the original request object with the result and can match it
 * by its callback id. onActivityResult passes the host activity's results to AuthClient unchanged.
 */
package lib.common.account;

import android.app.Activity;
import android.content.Intent;

import com.dralavo.overseaaccount.entity.AccountLoginResult;

import common.base.account.auth.AuthClient;
import common.base.account.auth.Callback;
import common.base.account.auth.User;

import lib.common.account.entity.ThirdPartyLoginRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts third-party sign-ins through the sign-in SDK and hands each outcome to every listener.
 */
public final class ThirdPartyLoginManager {

    private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

    /**
     * A copy-on-write list lets a listener add or remove itself from inside onLoginResult, because
     * notifyListeners loops over a snapshot.
     */
    private final List<ThirdPartyLoginListener> listeners = new CopyOnWriteArrayList<>();

    public static ThirdPartyLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The contains check keeps a listener from being registered twice, so it hears each result
     * once.
     */
    public void addListener(ThirdPartyLoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThirdPartyLoginListener listener) {
        listeners.remove(listener);
    }

    public void startLogin(Activity activity, ThirdPartyLoginRequest request) {
        AuthClient.login(activity, request.getLoginType(), new Callback() {
            @Override
            public void onSuccess(int platform, User user, String token) {
                AccountLoginResult result = new AccountLoginResult();
                result.setPlatform(platform);
                result.setUser(user);
                result.setToken(token);
                // The open id is the user's id, so this path needs the SDK to give a non-null
                // user.
                result.setOpenId(user.getUserId());
                notifyListeners(request, result);
            }

            @Override
            public void onError(int platform, String message) {
                // A failed result gets the FAIL code and the SDK's message; no user, token or open
                // id is set.
                AccountLoginResult result = new AccountLoginResult();
                result.setPlatform(platform);
                result.setResultCode(AccountLoginResult.ResultCode.FAIL);
                result.setErrorMessage(message);
                notifyListeners(request, result);
            }
        });
    }

    /**
     * Listeners are called in the order they were added, on whatever thread the SDK's callback
     * runs.
     */
    private void notifyListeners(ThirdPartyLoginRequest request, AccountLoginResult result) {
        for (ThirdPartyLoginListener listener : listeners) {
            listener.onLoginResult(request, result);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
