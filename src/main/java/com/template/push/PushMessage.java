/*
 * Holds one parsed push message as plain public fields, which the float activity reads for
 * display, lock-screen handling and click reporting. @Keep stops code shrinking from removing or
 * renaming the class and its members.
 */
package com.template.push;

import androidx.annotation.Keep;

@Keep
public class PushMessage {

    // 推送id
    public long pushId;

    // 消息id
    public long messageId;

    // 将要显示的title
    public String title;

    // 将要显示的desc
    public String desc;

    public String serviceType;

    public String docs;

    // 点击推送后相应的行为
    public String action;

    /**
     * vibrate, sound, led, unreadNum, userType, pushGroup and fakeMsgCount start at -1 rather than
     * 0 unless set.
     */
    public int vibrate = -1;

    public int sound = -1;

    public int led = -1;

    /**
     * pushStyle is passed with the other ids when a float click is reported.
     */
    public int pushStyle = 0;

    // 未读消息数
    public int unreadNum = -1;

    public String smallPoster;
    public String poster;

    // 显示类型
    public int showType;

    // 悬浮窗展示开关
    public int floatWindow = 0;

    // 推送类型
    public int pushType;

    public String portrait;

    public String floatPoster;

    // 按钮文本
    public String btnText;

    public int userType = -1;

    public int pushGroup = -1;

    public int fakeMsgCount = -1;

    // 是否上报推送日志
    public String uploadLog;
    // 上报推送日志起始时间戳
    public String logStartTime;
    // 上报推送日志结束时间戳
    public String logEndTime;

    public int foregroundShowPush = 0;

    // 是否设置为粘连推送
    public int stickyPush = 0;

    // 是否启用锁屏通知，1-开启
    public int screenLockShow;
}
