package app.sdk.api.device;

import android.content.Context;

import com.template.util.hiido.DeviceManagerV2;

/**
 * The device id sent with requests and feedback: this install's hdid.
 */
public final class DeviceIdProvider {
    private DeviceIdProvider() {
    }

    public static String getDeviceId(Context context) {
        return DeviceManagerV2.getHdid(context);
    }
}
