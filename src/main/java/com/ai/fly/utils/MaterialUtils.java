/*
 * Answers lock and unlock questions about a MaterialItem from its bit flags, its input list, its
 * toast list and a per-item timestamp kept in SharedPrefUtils. shouldShowAdLock joins these
 * pieces: it checks the inputs through hasAdInput and hasNumLockInput, then reads the timestamp
 * through getWatchAdLock, which recordWatchAdLock writes. The install, comment and membership
 * checks look their services up through Axis on every call.
 */
package com.ai.fly.utils;

import android.app.Activity;

import com.ai.fly.commopt.CommOptExtService;
import com.ai.fly.pay.PayService;
import com.bi.basesdk.pojo.MaterialItem;
import com.template.util.pref.SharedPrefUtils;
import com.yy.bi.videoeditor.pojo.InputBean;

import java.util.Date;

import tv.athena.core.axis.Axis;

public class MaterialUtils {

    /**
     * Reads the millisecond timestamp string that recordWatchAdLock stored under the same biId
     * key, passing "" as the default; a null item also gives "".
     */
    public static String getWatchAdLock(MaterialItem materialItem) {
        if (materialItem != null) {
            String key = "today_watch_ad_lock_" + materialItem.biId;
            String ad = SharedPrefUtils.getString(key, "");
            return ad;
        }
        return "";
    }

    public static int getMaxAdCount(MaterialItem item) {
        return 0;
    }

    public static int getAdCountLimit(MaterialItem item) {
        return 0;
    }

    public static boolean hasRequiredFlag10(MaterialItem item) {
        return (item.biRequired & 0x00000010) != 0;
    }

    public static boolean hasRequiredFlag41(MaterialItem item) {
        // The mask 0x41 covers two bits, so this is true when either bit 0x40 or bit 0x01 is set,
        // unlike the one-bit checks around it.
        return (item.biRequired & 0x00000041) != 0;
    }

    public static boolean hasRequiredFlag4(MaterialItem item) {
        return (item.biRequired & 0x00000004) != 0;
    }

    public static boolean hasRequiredFlag200(MaterialItem item) {
        return (item.biRequired & 0x00000200) != 0;
    }

    /**
     * Passes the package name from biRequiredExt to CommOptExtService, so the result depends
     * wholly on that service.
     */
    public static boolean isAppInstallUnlocked(Activity activity, MaterialItem item) {
        CommOptExtService extService = Axis.Companion.getService(CommOptExtService.class);
        boolean check = extService.checkAppInstallUnLock(activity, item.biRequiredExt.packageName);
        return check;
    }

    public static boolean isCommentUnlocked(MaterialItem item) {
        CommOptExtService extService = Axis.Companion.getService(CommOptExtService.class);
        boolean check = extService.checkCommentUnLock(item.biId);
        return check;
    }

    /**
     * Returns true at the first non-null input that needs an ad or a multi-path ad; a null item, a
     * null list or an empty list gives false.
     */
    public static boolean hasAdInput(MaterialItem materialItem) {
        if (materialItem != null &&
                materialItem.getInputList() != null && materialItem.getInputList().size() > 0) {
            for (InputBean inputBean : materialItem.getInputList()) {
                if (inputBean != null && (inputBean.needShowAd() || inputBean.multiPathShowAd())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean hasNumLockInput(MaterialItem materialItem) {
        if (materialItem != null &&
                materialItem.getInputList() != null && materialItem.getInputList().size() > 0) {
            for (InputBean inputBean : materialItem.getInputList()) {
                if (inputBean != null && inputBean.haveNumLock()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Exact, case-sensitive match against four membership type strings; null gives false because
     * each literal is the receiver of equals.
     */
    public static boolean isMemberLevel(String type) {
        return ("MEMBER_ONE_YEAR".equals(type)
                || "MEMBER_THREE_MONTHS".equals(type)
                || "MEMBER_ONE_MONTHS".equals(type)
                || "MEMBER".equals(type));
    }

    /** Whether a bought pay id is a membership's, as {@link #isMemberLevel}. */
    public static boolean isMemberPayId(String payId) {
        return isMemberLevel(payId);
    }

    /**
     * Asks PayService for membership and falls back to false when Axis returns no service.
     */
    public static boolean isMember(MaterialItem materialItem) {
        PayService payService = Axis.Companion.getService(PayService.class);
        return payService != null ? payService.isMember() : false;
    }

    public static boolean hasToastType3(MaterialItem materialItem) {
        return materialItem != null && materialItem.showToast == 3 && materialItem.toast != null && materialItem.toast.size() > 0;
    }

    /**
     * Needs showToast equal to 1 and at least two toasts, with each of the first two entries typed
     * "goods" or "external_ad"; entries past index 1 are not checked.
     */
    public static boolean hasTwoGoodsToasts(MaterialItem materialItem) {
        return materialItem.showToast == 1 && materialItem.toast != null && materialItem.toast.size() > 1
                && ("goods".equals(materialItem.toast.get(0).type)
                || "external_ad".equals(materialItem.toast.get(0).type))
                && ("goods".equals(materialItem.toast.get(1).type)
                || "external_ad".equals(materialItem.toast.get(1).type));

    }

    /**
     * An input with a number lock keeps the lock on whatever the date. Otherwise the lock depends
     * on the stored time: for example, if recordWatchAdLock ran this morning and DateUtils judges
     * that time and now to be the same day, this returns false.
     */
    public static boolean shouldShowAdLock(MaterialItem item) {
        if (hasAdInput(item)) {
            if (hasNumLockInput(item)) {
                return true;
            }

            //当天已记录过则不再上锁
            String wallLock = getWatchAdLock(item);
            boolean isSameDay = DateUtils.INSTANCE.isSameDayFromMillis(wallLock,
                    new Date().getTime() + "");
            return !isSameDay;
        }
        return false;
    }

    /**
     * Stores the current time in millis as a string under the key that getWatchAdLock reads, so
     * the two key formats must match; a null item writes nothing.
     */
    public static void recordWatchAdLock(MaterialItem materialItem) {
        if (materialItem != null) {
            String key = "today_watch_ad_lock_" + materialItem.biId;
            SharedPrefUtils.put(key, new Date().getTime() + "");
        }
    }
}
