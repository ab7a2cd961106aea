/*
 * Implements the message-center service by forwarding its calls to the MsgCenterManager singleton,
 * adding only count checks on incoming red-dot pushes. The registration annotation binds it to
 * IMsgCenterService.
 */
package com.template.push.msgcenter;

import android.content.Context;

import androidx.annotation.Keep;

import tv.athena.annotation.ServiceRegister;

/**
 * @Title: MsgCenterServiceImp
 * @Description: MsgCenterServiceImp 消息中心接口实现
 */
@Keep
@ServiceRegister(serviceInterface = IMsgCenterService.class)
public class MsgCenterServiceImp implements IMsgCenterService {

   /****
   * 初始化红点group
   */
    @Override
    public void initRedhotGroup() throws RedhotException {
        // Exceptions thrown by the manager reach the caller unchanged.
        MsgCenterManager.getInstance().initRedhotGroup();
    }

    @Override
    public void cleanEnv() {
        MsgCenterManager.getInstance().cleanEnv();
    }

    @Override
    public void cleanShortcutBadger(Context context) {
        MsgCenterManager.getInstance().cleanShortcutBadger();
    }


    @Override
    public void receRedInfoPush(int unReadCount , boolean isBackgroundRecv, String reportInfo) {
        // Counts of zero or below are dropped, so the manager only ever receives positive unread
        // totals.
        if (unReadCount > 0){
            MsgCenterManager.getInstance().handleRedInfoPush(unReadCount , isBackgroundRecv);
        }
    }

    @Override
    public void receRedInfoPush(int unReadCount, int unReadOPCount, boolean isBackgroundRecv, String reportInfo) {
        // Unread messages take priority: (3, 5) shows 3 through handleRedInfoPush, (0, 5) shows 5
        // through handleRedInfoPushOp, and (0, 0) does nothing.
        if (unReadCount > 0) {
            // 未读消息角标展示
            MsgCenterManager.getInstance().handleRedInfoPush(unReadCount, isBackgroundRecv);
        } else if (unReadOPCount > 0) {
            // 运营消息数值展示
            MsgCenterManager.getInstance().handleRedInfoPushOp(unReadOPCount, isBackgroundRecv);
        }
    }

    @Override
    public void clearShortcutBadgerOPRedhot() {
        MsgCenterManager.getInstance().clearShortcutBadgerOPRedhot();
    }

    @Override
    public void setBadgeAbTest(int backgroundVal) {
        // The value is passed through unchecked, and the manager handles its range.
        MsgCenterManager.getInstance().setBadgeAbTest(backgroundVal);
    }

    @Override
    public void proServiceChannelMsg(ChannelMessage msg) {
    }


}
