/*
 * Serializable bean for an image push: message, type, id, channel and extra pairs, plus a poster
 * file path, an unlock navigation flag and a list position.
 */
package com.template.push.bean;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

/**
 * @Description: 发现图片推送数据
 */
@Keep
public class PushLockGalleryData implements Serializable {
    // 推送内容
    public String message;
    public int pushType;
    // 消息id
    public long messageId;
    public String channelType;
    public Map<String, String> extend;
    // 推送的图片路径
    public String firstPosterPath;
    // 解锁后是否跳转用户设置的界面
    public boolean gotoPageWhenUnlock;
    // 自动滚动的dataList里的位置,初始从0开始
    public int position;
}
