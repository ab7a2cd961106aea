/*
 * Process-wide singleton that holds the message centre's red-hot group and sets the launcher
 * icon's badge through the IShortcutBadgerService found in Axis. badgeAbTest decides which pushes
 * reach the badge: unread counts from 1 up, operations counts only at 2. opBadgeShown records
 * whether the last applied badge was a nonzero operations count, so clearShortcutBadgerOPRedhot
 * clears only that badge. initRedhotGroup works once until cleanEnv drops the group.
 */
package com.template.push.msgcenter;

import com.dralavo.commonutil.system.RuntimeContext;
import com.template.util.log.MLog;

import tv.athena.core.axis.Axis;

/**
 * Keeps the message centre's red dot and puts the unread counts on the launcher icon's badge.
 */
public class MsgCenterManager {
    private static final String TAG = "MsgCenterManager";
    private static final MsgCenterManager INSTANCE = new MsgCenterManager();

    /** 0: no badge count, 1: unread count, 2: unread count and operations count. */
    private int badgeAbTest = 0;
    private MsgCenterRedMsg redhotGroup;
    private boolean opBadgeShown;

    public static MsgCenterManager getInstance() {
        return INSTANCE;
    }

    /**
     * A second call throws until cleanEnv has set the group back to null.
     */
    public synchronized void initRedhotGroup() throws RedhotException {
        if (redhotGroup != null) {
            throw new RedhotException("redhot group already initialised");
        }
        redhotGroup = new MsgCenterRedMsg(IMsgCenterService.BadgerType_NORMAL);
    }

    public synchronized void cleanEnv() {
        redhotGroup = null;
        opBadgeShown = false;
    }

    public void cleanShortcutBadger() {
        applyBadge(0, false);
    }

    public void handleRedInfoPush(int unReadCount, boolean isBackgroundRecv) {
        MLog.info(TAG, "handleRedInfoPush count=%d background=%b", unReadCount, isBackgroundRecv);
        // At the default of 0 the count is only logged and the badge is left as it is.
        if (badgeAbTest >= 1) {
            applyBadge(unReadCount, false);
        }
    }

    public void handleRedInfoPushOp(int unReadOPCount, boolean isBackgroundRecv) {
        MLog.info(TAG, "handleRedInfoPushOp count=%d background=%b", unReadOPCount, isBackgroundRecv);
        if (badgeAbTest >= 2) {
            applyBadge(unReadOPCount, true);
        }
    }

    public void clearShortcutBadgerOPRedhot() {
        // A badge showing a plain unread count stays up.
        if (opBadgeShown) {
            applyBadge(0, true);
        }
    }

    public void setBadgeAbTest(int backgroundVal) {
        badgeAbTest = backgroundVal;
    }

    private void applyBadge(int count, boolean isOpAction) {
        IShortcutBadgerService badger = Axis.Companion.getService(IShortcutBadgerService.class);
        // The flag changes only when a badger exists and reports success. For example, applying 3
        // as an operations count sets it to true, then 0 or a plain count of 5 sets it to false; a
        // failed apply keeps the old value.
        if (badger != null && badger.applyShortcutBadgerNumber(RuntimeContext.getApplicationContext(), count, isOpAction)) {
            opBadgeShown = isOpAction && count > 0;
        }
    }
}
