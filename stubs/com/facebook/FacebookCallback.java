// Stand-in for the Facebook share SDK (com.facebook.FacebookCallback): the callback that a share reports to.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
