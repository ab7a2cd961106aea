package lib.common.account;

import com.dralavo.overseaaccount.entity.AccountLoginResult;

import lib.common.account.entity.ThirdPartyLoginRequest;

/**
 * Hears the outcome of each third-party sign-in that ThirdPartyLoginManager starts.
 */
public interface ThirdPartyLoginListener {
    void onLoginResult(ThirdPartyLoginRequest request, AccountLoginResult result);
}
