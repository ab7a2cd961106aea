/*
 * Serializable bean carrying a push's message, type, id, channel, image file path and extra string
 * pairs, all as plain public fields.
 */
package com.template.push.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * 悬浮框的数据
 */
@Keep
public class PushFloatData implements Serializable {
    //推送内容
    public String message;
    public int pushType;
    //消息id
    public long messageId;
    public String channelType;
    public String imageFilePath;
    public Map<String, String> extend;
}
