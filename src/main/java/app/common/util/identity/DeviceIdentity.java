package app.common.util.identity;

import com.template.util.hiido.DeviceManagerV2;

import app.util3.StorageManager;

/**
 * The device's own id (hdid) that the web pages and reports are given.
 */
public final class DeviceIdentity {
    private DeviceIdentity() {
    }

    /**
     * The id that pages get for the device's MAC or IMEI, which the app doesn't read: the hdid.
     */
    public static String getDeviceId() {
        return getHdid();
    }

    public static String getHdid() {
        return DeviceManagerV2.getHdid(StorageManager.getInstance().getContext());
    }
}
