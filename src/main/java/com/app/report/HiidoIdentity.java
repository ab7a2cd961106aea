/*
 * Returns an id kept in a static field, filled first from preferences and, if still empty, from
 * DeviceManagerV2.
 */
package com.app.report;

import android.text.TextUtils;

import app.core.pref.CommonPrefs;
import app.logging.LogFacade;
import com.template.util.hiido.DeviceManagerV2;
import app.util3.StorageManager;

public class HiidoIdentity {

    public static String TAG = "HiidoManager";

    public static String hiidoId = "";

    public static String getHiidoId() {
        if (TextUtils.isEmpty(hiidoId)) {
            hiidoId = CommonPrefs.getInstance().getString("HIIDO_HDID_PREF_KEY", "");
            LogFacade.logWarn(TAG, "getHiidoId hdid=" + hiidoId);
        }
        // While the value stays empty, each call tries both sources again.
        if (TextUtils.isEmpty(hiidoId)) {
            LogFacade.logWarn(TAG, "getHiidoId empty retry getHdid");
            hiidoId = DeviceManagerV2.getHdid(StorageManager.getInstance().getContext());
        }
        return hiidoId;
    }
}
