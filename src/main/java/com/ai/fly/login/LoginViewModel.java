/*
 * Each login call subscribes to LoginService's result and posts it, or an invalid one, to
 * loginResult on the main thread; pending calls are dropped when the model is cleared.
 */
package com.ai.fly.login;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dralavo.overseaaccount.entity.AccountLoginResult;

import app.base.login.LoginResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import tv.athena.core.axis.Axis;

/**
 * Exchanges a third-party sign-in for the app's login through LoginService and posts the outcome.
 */
public class LoginViewModel extends ViewModel {

    private final MutableLiveData<LoginResult> loginResult = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LiveData<LoginResult> getLoginResult() {
        return loginResult;
    }

    /**
     * A failed login, or no LoginService, posts an invalid result with the error as its ticket.
     */
    public void login(int loginType, String token, String id, String username, AccountLoginResult accountResult) {
        // Looked up anew on every login.
        LoginService service = Axis.Companion.getService(LoginService.class);
        if (service == null) {
            loginResult.setValue(invalid("no login service"));
            return;
        }
        // observeOn puts both handlers on the main thread, which LiveData.setValue requires; two
        // logins in flight may each post, in the order they finish.
        disposables.add(service.login(loginType, token, id, username)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResult::setValue, error -> loginResult.setValue(invalid(error.getMessage()))));
    }

    private static LoginResult invalid(String ticket) {
        LoginResult result = new LoginResult();
        result.valid = false;
        result.ticket = ticket;
        return result;
    }

    @Override
    protected void onCleared() {
        // clear disposes every login still waiting, so none posts after the model is gone, while
        // the container stays usable.
        disposables.clear();
    }
}
