/*
 * Turns a playback statistics string of &-separated key=value pairs into a map of MetricItem
 * entries plus a cache flag. parse builds a fresh instance and runs parseStats, which recognises
 * buffer total time, buffer count, first-frame cost, play time, error code and cache keys. Time
 * values use the time-cost form of MetricItem and the buffer count uses the count form. After the
 * scan, the result-code item and the first-frame item are cross-filled, so each one carries both
 * the first-frame cost and the result code.
 */
package com.yy.transvod.api;

import java.util.HashMap;

/**
 * VOD 播放监控打点指标
 */
public class VodMonitorMetric {
    /** 首帧播放耗时 **/
    public static final String kURIFstFrmCost = "fstfrm_cost";
    /** 卡顿时长  **/
    public static final String kURIBufferTime = "buf_total_time";
    /** 卡顿次数总数 **/
    public static final String kURIBufferCount = "buf_count";
    /** 播放时长 **/
    public static final String kURIPlayTime = "play_time";
    /** 播放结果码 **/
    public static final String kURIResCode = "play";
    /** key statsStr item, 首帧播放耗时 **/
    public static final String kKeyfFstFrmCost = kURIFstFrmCost;
    /** key statsStr item, 卡顿时长 **/
    public static final String kKeyStatsBufferTotalTime = "buf_total_time";
    public static final String kKeyBufferTime = "buf_total_time";
    public static final String kKeyBufferCount                = "buf_count";
    /** key statsStr item, 播放时长 **/
    public static final String kKeyPlayTime = "play_time";
    /** metric map key, 结果码 **/
    public static final String kKeyResCode = "rescode";
    /**
     * The input uses "errcode", but the entry is stored under "rescode" with the uri "play".
     */
    public static final String kKeyStatsResCode = "errcode";

    /** key statsStr item, 是否有缓存，值为1或0**/
    public static final String kKeyVideoHasCache = "videoHasCache";

    /**
     * @param statsStr 以 & 分隔的 key=value 统计串
     * */
    public static VodMonitorMetric parse(final String statsStr) {
        VodMonitorMetric metric = new VodMonitorMetric();
        metric.parseStats(statsStr);
        return metric;
    }

    public VodMonitorMetric() {
        mMetricMap = new HashMap<String, MetricItem>();
    }

    /**
     * The map key and the uri are passed separately, so an entry can be stored under a key other
     * than its uri.
     */
    private void put(final String key, final String uri, final int resCode, final long timeCost) {
        mMetricMap.put(key, new MetricItem(uri, resCode, timeCost));
    }

    private void put(final String key, final String uri, final String desc, final long count){
        mMetricMap.put(key, new MetricItem(uri, count, desc));
    }

    public MetricItem get(final String key) {
        return mMetricMap.get(key);
    }

    /**
     * Each constructor fills only its own group of fields; the other group keeps the Java defaults
     * of 0 or null.
     */
    public static class MetricItem {

        public MetricItem(final String uri, final int resCode, final long timeCost) {
            this.mUri = uri;
            this.mResCode = resCode;
            this.mTimeCostMs = timeCost;
        }

        public MetricItem(final String uri, final long count, final String desc){
            this.mUri = uri;
            this.mCount = count;
            this.mCountName = desc;
        }

        public String mUri;
        public int mResCode;
        public long mTimeCostMs;

        public long mCount;
        public String mCountName;
    }

    public void parseStats(final String statsStr) {
        int resPlay = 0;
        long timeCost = 0l;
        if (statsStr != null && statsStr.length() > 0) {
            // A pair with no '=' or with several, such as "a=b=c", gives a length other than 2 and
            // is skipped. So is "buf_count=", because split drops the trailing empty part.
            String[] kvPairs = statsStr.split("&");
            for (int i = 0; i < kvPairs.length; i++) {
                String[] kvItem = kvPairs[i].split("=");
                if (kvItem.length == 2 && kvItem[0] != null) {
                    if (kvItem[0].equals(kKeyStatsBufferTotalTime)) {
                        // Values are parsed as int and widened to long. Non-numeric text makes
                        // Integer.parseInt throw NumberFormatException, which leaves parseStats
                        // with the entries stored so far. A repeated key overwrites its earlier
                        // entry.
                        this.put(kURIBufferTime, kURIBufferTime, 0, Integer.parseInt(kvItem[1]));
                    } else if(kvItem[0].equals(kKeyBufferCount)){
                        this.put(kURIBufferCount, kURIBufferCount, kURIBufferCount, Integer.parseInt(kvItem[1]));
                    } else if (kvItem[0].equals(kKeyfFstFrmCost)) {
                        timeCost = Integer.parseInt(kvItem[1]);
                        this.put(kURIFstFrmCost, kURIFstFrmCost, 0, timeCost);
                    } else if (kvItem[0].equals(kKeyPlayTime)) {
                        this.put(kURIPlayTime, kURIPlayTime, 0, Integer.parseInt(kvItem[1]));
                    } else if (kvItem[0].equals(kKeyStatsResCode)) {
                        resPlay = Integer.parseInt(kvItem[1]);
                        this.put(kKeyResCode, kURIResCode, resPlay, 0);
                    } else if (kvItem[0].equals(kKeyVideoHasCache)) {
                        // Any nonzero value counts as having a cache.
                        mVideoHasCache = Integer.parseInt(kvItem[1]) == 0 ? false : true;
                    }
                }
            }
        }
        // 结果码项记录首帧耗时，首帧项记录结果码
        MetricItem item = this.get(kKeyResCode);
        // Example: "fstfrm_cost=120&errcode=5" gives the rescode item mTimeCostMs 120 and the
        // fstfrm_cost item mResCode 5. Without errcode, the first-frame item gets 0.
        if (item != null) {
            item.mTimeCostMs = timeCost;
        }
        item = this.get(kURIFstFrmCost);
        if (item != null) {
            item.mResCode = resPlay;
        }
    }

    /**
     * Calling parseStats again adds entries to this map, but the cross-fill uses only the values
     * from that later call.
     */
    public HashMap<String, MetricItem> mMetricMap;
    public boolean mVideoHasCache;
}
