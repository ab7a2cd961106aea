package com.template.util.pref;

/**
 * preference文件存储内容的监控器
 * 目前主要是监控字符串存储的长度，
 * 当一个sp文件存储的超过一定长度的字符串的时候，可以进行上报该sp文件和key长度到后台，进行监控和排查。
 */

public interface IPrefMonitor {
    /**
     * 当sp文件记录长度超过指定长度的时候抛回调，便于进行记录
     *
     * @param pref        sp文件名
     * @param key         sp的key
     * @param stringValue sp存储的值
     */
    void onPutOverLengthString(String pref, String key, String stringValue);
}
