// Stand-in for the maker's push SDK (com.yy.pushsvc.model.NotifyInfo): one push message to show
// as a notification.
package com.yy.pushsvc.model;

public class NotifyInfo {
    public long pushId;
    public long msgId;
    public String channelType;
    public String payload;

    public NotifyInfo(long pushId, long msgId, String channelType, String payload) {
        this.pushId = pushId;
        this.msgId = msgId;
        this.channelType = channelType;
        this.payload = payload;
    }
}
