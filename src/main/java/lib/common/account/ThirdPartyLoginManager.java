package lib.common.account;

import android.app.Activity;
import android.content.Intent;

import com.dralavo.overseaaccount.entity.AccountLoginResult;

import common.base.account.auth.AuthClient;

import lib.common.account.entity.ThirdPartyLoginRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts third-party sign-ins through the sign-in SDK and hands each outcome to every listener.
 */
public final class ThirdPartyLoginManager {

    private static final ThirdPartyLoginManager INSTANCE = new ThirdPartyLoginManager();

    private final List<ThirdPartyLoginListener> listeners = new CopyOnWriteArrayList<>();

    public static ThirdPartyLoginManager getInstance() {
        return INSTANCE;
    }

    public void addListener(ThirdPartyLoginListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ThirdPartyLoginListener listener) {
        listeners.remove(listener);
    }

    public void startLogin(Activity activity, ThirdPartyLoginRequest request) {
        AuthClient.login(activity, request.getLoginType(), (platform, message) -> {
            AccountLoginResult result = new AccountLoginResult();
            result.setPlatform(platform);
            result.setResultCode(AccountLoginResult.ResultCode.FAIL);
            result.setErrorMessage(message);
            for (ThirdPartyLoginListener listener : listeners) {
                listener.onLoginResult(request, result);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AuthClient.onActivityResult(requestCode, resultCode, data);
    }
}
