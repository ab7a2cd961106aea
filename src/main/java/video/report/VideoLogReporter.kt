/*
 * Takes player statistics as a JSON string and sorts each record into a success path or a failure
 * path. Each path can send a fixed subset of fields as a Firebase event, then adds the full JSON
 * record to its own cache array. Uploads go through ReportHelper, and a cache is reset after every
 * upload attempt. Each send is switched on or off by flags in the "video_player_setting" config,
 * which is read again on every call. A failure flushes both caches, while a success flushes only
 * the success cache.
 */
package video.report

import android.text.TextUtils
import com.ai.fly.base.report.ReportHelper
import com.ai.fly.base.report.ReportType
import mt.statistic.firebase.FirebaseStatisticsSvc
import com.ai.fly.video.bean.VideoPlayerSetting
import com.google.gson.Gson
import lib.common.player.JsonParser
import lib.common.player.stats.listener.StatisticsReporter
import lib.common.framework.service.api.EventLogger
import lib.common.framework.service.api.EventReporter
import app.util5.AppConfig2
import app.klog.api.KLog
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object VideoLogReporter : StatisticsReporter() {
    /**
     * Because the limit is 1, each record reaches the threshold as soon as it is added, so every
     * report results in an immediate upload attempt.
     */
    private const val MAX_UPLOAD_LOG_NUM = 1
    /**
     * Holds records that took the failure path; the success path uses cacheNormalStatistics.
     */
    private var cacheStatistics = JSONArray()
    private var cacheNormalStatistics = JSONArray()
    /**
     * These two maps are reused by every Firebase event and are cleared before each fill, so an
     * event only ever carries the fields of the latest record on its path.
     */
    private var normalHashMap = HashMap<String, String>()
    private var errorHashMap = HashMap<String, String>()
    private fun onStatisticsReady(statistics: ConcurrentHashMap<String, String>) {}
    /**
     * Adds firstFrameMs to the parsed map, logs the URL and raw data, converts the map to a
     * JSONObject through Gson and passes both forms to cacheRecord; if parsing returns null,
     * nothing is logged or cached.
     */
    @Throws(JSONException::class)
    override fun report(url: String, statistics: String, firstFrameMs: String) {
        val statisticsMap = JsonParser.parseStatistics(statistics)
        val ncell: Int
        if (statisticsMap != null) {
            statisticsMap.put("firstFrameMs", firstFrameMs)
            // 视频链接
            if (!TextUtils.isEmpty(statisticsMap["video_url"])) {
                val length = statisticsMap["video_url"]?.length
                ncell = length!!
                // A URL longer than 60 characters gets a shortened copy of its first 50 characters
                // (for example, an 80-character URL yields a 50-character video_url_substring);
                // the original video_url is kept as it is.
                if (ncell > 60) {
                    statisticsMap["video_url_substring"] =
                        statisticsMap["video_url"]?.substring(0, 50)
                }
            }
            onStatisticsReady(statisticsMap)
            val logInfo = "视频链接：" + statisticsMap["video_url"] + "  播放器统计数据：" + statistics
            KLog.info("ReportVideoLog", logInfo)
            val statisticsObject: JSONObject?
            val gson = Gson()
            // The JSONObject goes into the upload caches, and the map is used by the Firebase
            // events.
            statisticsObject = JSONObject(gson.toJson(statisticsMap))

            //缓存数据
            cacheRecord(statisticsMap, statisticsObject)
        }
    }

    private fun copyStatisticsFields(
        statistics: ConcurrentHashMap<String, String>,
        rstatistics: HashMap<String, String>
    ) {
        // Clearing the map first drops any keys left over from the previous record; a key missing
        // from the statistics is sent as an empty string rather than left out.
        rstatistics.clear()
        rstatistics["dns_time"] = statistics["dns_time"] ?: ""
        rstatistics["dns_success"] = statistics["dns_success"] ?: ""
        rstatistics["video_ip"] = statistics["video_ip"] ?: ""
        rstatistics["conn_time"] = statistics["conn_time"] ?: ""
        rstatistics["rtt_time"] = statistics["rtt_time"] ?: ""
        rstatistics["cdn_cache_hit"] = statistics["cdn_cache_hit"] ?: ""
        rstatistics["videoHasCache"] = statistics["videoHasCache"] ?: ""
        rstatistics["video_length"] = statistics["video_length"] ?: ""
        rstatistics["header_demux_cost"] = statistics["header_demux_cost"] ?: ""
        rstatistics["pure_fstfrm_demux_cost"] = statistics["pure_fstfrm_demux_cost"] ?: ""
        rstatistics["fstfrm_demux_cost"] = statistics["fstfrm_demux_cost"] ?: ""
        rstatistics["fstfrm_dl_cost"] = statistics["fstfrm_dl_cost"] ?: ""
        rstatistics["fstfrm_dl_size"] = statistics["fstfrm_dl_size"] ?: ""
        rstatistics["dl_cost_1st_render"] = statistics["dl_cost_1st_render"] ?: ""
        rstatistics["demux_cost_1st_render"] = statistics["demux_cost_1st_render"] ?: ""
        rstatistics["videocodec"] = statistics["videocodec"] ?: ""
        rstatistics["moov_place"] = statistics["moov_place"] ?: ""
        rstatistics["video_url"] = statistics["video_url"] ?: ""
        rstatistics["errcode"] = statistics["errcode"] ?: ""
        rstatistics["network"] = statistics["network"] ?: ""
        rstatistics["play_time"] = statistics["play_time"] ?: ""
        rstatistics["ishwdecode"] = statistics["ishwdecode"] ?: ""
        rstatistics["fstfrm_decode_cost"] = statistics["fstfrm_decode_cost"] ?: ""
    }

    /**
     * Uploads the success cache first, then the failure cache, under the object's lock.
     */
    @Synchronized
    fun flushCaches() {
        uploadNormalCache()
        uploadErrorCache()
    }

    /**
     * A record counts as a success only when errcode is "10000" and buf_count is missing, empty or
     * "0"; for example, errcode "10000" with buf_count "2" takes the failure path.
     */
    private fun cacheRecord(statistics: ConcurrentHashMap<String, String>, jObject: JSONObject) {
        //播放成功
        val isSuccess =
            "10000" == statistics["errcode"] && (TextUtils.isEmpty(statistics["buf_count"]) || "0" == statistics["buf_count"])
        if (isSuccess) {
            reportNormalToFirebase(statistics)

            if (null == cacheNormalStatistics) cacheNormalStatistics = JSONArray()
            cacheNormalStatistics.put(jObject)

            if (cacheNormalStatistics.length() >= MAX_UPLOAD_LOG_NUM) uploadNormalCache()
        } else {
            //播放失败
            reportErrorToFirebase(statistics)

            if (null == cacheStatistics) cacheStatistics = JSONArray()
            cacheStatistics.put(jObject)
            // Unlike the success path, a failure flushes both caches.
            if (cacheStatistics.length() >= MAX_UPLOAD_LOG_NUM)
                flushCaches()
        }
    }

    @Synchronized
    private fun uploadErrorCache() {
        if (null != cacheStatistics && cacheStatistics.length() > 0) {
            val setting = loadPlayerSetting()
            // The cache is cleared below even when the flag is off, so records are discarded
            // rather than kept for a later upload.
            if (setting?.setting != null && setting.setting.uploadErrorVideoLog) {
                val params: MutableMap<String, String> = ConcurrentHashMap()
                params["VideoPlayerStatisticsList"] = cacheStatistics.toString()
                ReportHelper.reportData(ReportType.VideoPlayerStatistics, params)
            }
            cacheStatistics = JSONArray()
        }
    }

    private fun reportErrorToFirebase(statistics: ConcurrentHashMap<String, String>) {
        val setting = loadPlayerSetting()
        if (setting?.setting != null && setting.setting.uploadErrorVideoLogFireBase) {
            copyStatisticsFields(statistics, errorHashMap)
            val reporter: EventReporter? =
                EventLogger.getInstance().getReporter(FirebaseStatisticsSvc::class.java)
            // If no Firebase reporter is registered, the event is skipped without an error.
            reporter?.reportEvent("VideoErrorLog", "", errorHashMap)
        }
    }

    @Synchronized
    private fun uploadNormalCache() {
        if (null != cacheNormalStatistics && cacheNormalStatistics.length() > 0) {
            val setting = loadPlayerSetting()
            if (setting?.setting != null && setting.setting.uploadNormalVideoLog) {
                val params: MutableMap<String, String> = ConcurrentHashMap()
                params["VideoPlayerNormalStatisticsList"] = cacheNormalStatistics.toString()
                ReportHelper.reportData(ReportType.VideoPlayerNormalStatisticsList, params)
            }
            cacheNormalStatistics = JSONArray()
        }
    }

    private fun reportNormalToFirebase(statistics: ConcurrentHashMap<String, String>) {
        val setting = loadPlayerSetting()
        if (setting?.setting != null && setting.setting.uploadNormalVideoLogFireBase) {
            copyStatisticsFields(statistics, normalHashMap)
            val reporter: EventReporter? =
                EventLogger.getInstance().getReporter(FirebaseStatisticsSvc::class.java)
            reporter?.reportEvent("VideoNormalLog", "", normalHashMap)
        }
    }

    /**
     * Passes a new VideoPlayerSetting as the fallback value, but callers still check both the
     * result and its setting field for null before reading any flags.
     */
    private fun loadPlayerSetting(): VideoPlayerSetting? {
        return AppConfig2.instance.getConfig(
            "video_player_setting",
            VideoPlayerSetting::class.java, VideoPlayerSetting()
        )
    }
}
