/*
 * Holds two static lookup tables keyed by the same channel names, both filled once in the static
 * block. One maps each channel to the event key sent when its token report starts. The other maps
 * each channel to the numeric token type sent to the server.
 */
package com.yy.pushsvc.services.report.token;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Const {

    public static final class Report {
        public static final Map<String, String> MAP_REPORT_TYPE = new HashMap<>();

        /**
         * The codes are distinct powers of two from 1 to 128. One key of MAP_REPORT_TYPE has no
         * code here, so looking it up returns null.
         */
        public static final Map<String, Integer> MAP_REPORT_TOKEN_TYPE = new ConcurrentHashMap<>();

        static {
            MAP_REPORT_TYPE.put("Umeng", "report_upush_token");
            MAP_REPORT_TYPE.put("Xiaomi", "report_xiaomi_token");
            MAP_REPORT_TYPE.put("HUAWEI", "report_huawei_token");
            MAP_REPORT_TYPE.put("Meizu", "report_meizu_token");
            MAP_REPORT_TYPE.put("OPPO", "report_oppo_token");
            MAP_REPORT_TYPE.put("vivo", "report_vivo_token");
            MAP_REPORT_TYPE.put("FCM", "register_fcm_token");
            MAP_REPORT_TYPE.put("GeTui", "report_getui_token");
            MAP_REPORT_TYPE.put("JiGuang", "report_jiguang_token");
            MAP_REPORT_TOKEN_TYPE.put("Xiaomi", 1);
            MAP_REPORT_TOKEN_TYPE.put("HUAWEI", 2);
            MAP_REPORT_TOKEN_TYPE.put("Umeng", 4);
            MAP_REPORT_TOKEN_TYPE.put("GeTui", 8);
            MAP_REPORT_TOKEN_TYPE.put("Meizu", 16);
            MAP_REPORT_TOKEN_TYPE.put("OPPO", 32);
            MAP_REPORT_TOKEN_TYPE.put("vivo", 64);
            MAP_REPORT_TOKEN_TYPE.put("FCM", 128);
        }
    }
}
