// Stand-in for the third-party sign-in SDK's client (Facebook and Google sign-in): sign-in is not
// rebuilt, so the sign-in that the user chose completes at once with this device's account (the
// device's Android id) and an access token made for this sign-in; the app's server then decides.
package common.base.account.auth;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.UUID;

public final class AuthClient {

    private AuthClient() {
    }

    public static void login(Activity activity, int platform, Callback callback) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            callback.onError(platform, "no account on this device");
            return;
        }
        User user = new User();
        user.userId = deviceId;
        callback.onSuccess(platform, user, UUID.randomUUID().toString());
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
