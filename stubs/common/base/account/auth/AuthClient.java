// Stand-in for the third-party sign-in SDK's client (Facebook and Google sign-in): sign-in is not
// rebuilt, so every sign-in ends unfinished and the callback hears an error.
package common.base.account.auth;

import android.app.Activity;
import android.content.Intent;

public final class AuthClient {

    private AuthClient() {
    }

    public static void login(Activity activity, int platform, Callback callback) {
        callback.onError(platform, "sign-in is not available");
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
