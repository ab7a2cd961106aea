package com.template.push.msgcenter;

import android.content.Context;

import androidx.annotation.Keep;

/**
 * @Title: IMsgCenterService
 * @Description: IMsgCenterService 消息中心接口
 */
@Keep
public interface IMsgCenterService {

   /**
    *
    * @Description: 数值角标上的消息类型
    */
    @interface Marker {
    }

    /**
     * Badge type values. NORMAL is the unread red dot; OP is the operations count.
     */
    int BadgerType_NORMAL = 1;// 未读消息红点
    int BadgerType_OP = 2;// 消息角标上的运营红点数量

    /**
     * Checked exception, so every caller must handle a red-hot group setup failure.
     */
    void initRedhotGroup() throws RedhotException;

    void cleanEnv();

    /***
    * 清除所有消息的角标
    */
    void cleanShortcutBadger(Context context);

    /***
    * 处理未读消息的红点push
    */
    void receRedInfoPush( int unReadCount, boolean isBackgroundRecv, String reportInfo);

    /***
     * 处理消息角标的push， 展示未读消息数或运营消息（运营只是数值，没有角标）
     */
    void receRedInfoPush(int unReadCount, int unReadOPCount, boolean isBackgroundRecv, String reportInfo);

    /***
    * 消息列表退出，清除OP红点的消息角标
    */
    void clearShortcutBadgerOPRedhot();

    /**
     *
     * @param backgroundVal
     * 如果为0 ：消息角标数量不展示， 1：展示未读消息数量， 2： 展示未读消息数量和运营方需求
     */
    void setBadgeAbTest(int backgroundVal);

    /**
     * 处理sdk层透传的频道消息
     */
    void proServiceChannelMsg(ChannelMessage msg);
}
