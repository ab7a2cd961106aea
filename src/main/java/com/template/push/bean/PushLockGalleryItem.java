package com.template.push.bean;

import androidx.annotation.Keep;

/**
 * Keep stops shrinking tools from removing or renaming these public fields.
 */
@Keep
public class PushLockGalleryItem {
    // 效果url
    public String poster;
    // 标题
    public String title;
    // 说明
    public String desc;
    // 点击这个item要跳转到指定的文档
    public String action;
    // 点击后下载指定的docid的图片: 然后cache
    public String docId;
}
