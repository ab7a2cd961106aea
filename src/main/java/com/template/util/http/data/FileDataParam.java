package com.template.util.http.data;

/**
 * Pairs a data key with a directory name; both can be reassigned.
 */
public interface FileDataParam {
    /**
     * 类型 图片为 avatar、personalevideo、cartoonvideo
     */
    public String getDataKey();

    public void setDataKey(String dataKey);

    /**
     * 图片id为 photo，语音id为 audio,视频id为 video
     */
    public String getDataDir();

    public void setDataDir(String dataDir);
}
