/*
 * Collects string constants used as preference keys, leaving each default to the code that reads
 * it. Interface fields are implicitly public static final, and a String set from a literal is a
 * compile-time constant copied into every class that uses it, so changing a value needs those
 * classes recompiled and also changes the key, so entries saved under the old string stop being
 * found. Every value listed here is distinct.
 */
package com.template.util.uriprovider;

import com.template.util.DontProguardClass;

/**
 * <p>
 * 只存放key，默认值在各自的地方
 */
@DontProguardClass
public interface PrefKeys {
    /**
     * KEY_ADOLESCENT_MODE_OPEN
     */
    String KEY_ADOLESCENT_MODE_OPEN = "key_adolescent_mode_open";
    /**
     * 深度链接uri内部跳转格式链接
     */
    String PREF_KEY_CACHE_DEEPLINKURI = "pref_key_cache_deeplinkuri";
    /**
     * 分享链接 这个键值存放的可能为shareLink 或者 shareToken
     */
    String PREF_KEY_CACHE_SHARELINK = "pref_key_cache_sharelink";

    /**
     * Splash缓存的用户的时间信息
     */
    String SPLASH_CACHE_USER_TIME = "SPLASH_CACHE_USER_TIME";

    /**
     * 视频录制设置的preference key
     */
    String MEDIA_RECORDER_SETTING = "MEDIA_RECORDER_SETTING";
    /**
     * 解码器配置参数的preference key
     */
    String PREF_MEDIA_DECODER_SETTING = "PREF_MEDIA_DECODER_SETTING";

    /**
     * 本地视频片段
     */
    String LOCAL_VIDEO_CLIPS = "LOCAL_VIDEO_CLIPS";

    String PREF_PLAYBUFFER_SHOW_SETTINGS = "PREF_PLAYBUFFER_SHOW_SETTINGS";
    String PREF_METAINFO_SHOW_SETTINGS = "PREF_METAINFO_SHOW_SETTINGS";

    String PREF_SVC_SETTING = "PREF_SVC_SETTING";

    String PREF_SVC_BROADCAST_SETTING = "PREF_SVC_BROADCAST_SETTING";

    String PREF_TURNTABLE_SETTING = "PREF_TURNTABLE_SETTING";

    String PREF_WEB_SETTING = "PREF_WEB_SETTING";

    String APP_LAUNCH_NOT_FIRST_TIME = "APP_LAUNCH_NOT_FIRST_TIME";

    /**
     * 网络拥塞检测相关设置：
     * key: NET_CATON_MIN_NET_SPEED_SAMPLE_LEN 网速检测要保存的样本数量
     * key: NET_CATON_MAX_CATON_TIMES 网路卡顿检测中相邻卡顿间隔最大值（当大于该值时，则不认为是一次连续的拥塞）
     * key: NET_CATON_MAX_CATON_SUSTAIN_TIME 网路卡顿检测中，连续卡顿最大的时长（当大于该值时，则不认为是一次连续的拥塞）
     * key: NET_COTON_MAX_COTON_EFFECTIVE_COUNT 网路卡顿检测中统计多少次拥塞时，才进行统计
     * key: NET_CATON_MIN_NET_NORMAL_SPEED 网络检测中正常网速的门限值
     * key: NET_COTON_MAX_ONE_COTON_EXCEED_TIME 在采集的拥塞次数据中，只有小于该值的拥塞次数据才会被统计
     * key: NET_COTON_MAX_COTON_DATA_COUNT 在采集的拥塞次数据中，最多保留多少次拥塞次数据
     * key: NET_COTON_MAX_COTON_EFFECTIVE_TIME 只有最近的几次卡顿才会被统计，这几次卡顿的最大时间范围
     * key: NET_CATON_MIN_SAMPLE_LEN 网络采样个数的最小值
     */
    String NET_COTON_RAPID_SLIDE_TTME_THREHOLD = "NET_COTON_RAPID_SLIDE_TTME_THREHOLD";
    /**
     * NET_CATON_* and NET_COTON_* strings are separate keys: NET_CATON_MIN_NET_SPEED_SAMPLE_LEN
     * and NET_COTON_MIN_NET_SPEED_SAMPLE_LEN, for example, differ in one letter and so address two
     * different entries.
     */
    String NET_CATON_MIN_NET_SPEED_SAMPLE_LEN = "NET_CATON_MIN_NET_SPEED_SAMPLE_LEN";
    String NET_CATON_MAX_CATON_TIMES = "NET_CATON_MAX_CATON_TIMES";
    String NET_CATON_MAX_CATON_SUSTAIN_TIME = "NET_CATON_MAX_CATON_SUSTAIN_TIME";
    String NET_CATON_MIN_NET_NORMAL_SPEED = "NET_CATON_MIN_NET_NORMAL_SPEED";
    String NET_COTON_MAX_COTON_EFFECTIVE_COUNT = "NET_COTON_MAX_COTON_EFFECTIVE_COUNT";
    String NET_COTON_RESTORE_NOMALL_TIME_THRESHOLD = "NET_COTON_RESTORE_NOMALL_TIME_THRESHOLD";
    /**
     * NET_COTON_MAX_COTON_SUSTAIN_TIME is likewise a different key from
     * NET_CATON_MAX_CATON_SUSTAIN_TIME above; reading one never returns what was written under the
     * other.
     */
    String NET_COTON_MAX_COTON_SUSTAIN_TIME = "NET_COTON_MAX_COTON_SUSTAIN_TIME";
    String NET_COTON_MIN_NET_SPEED_SAMPLE_LEN = "NET_COTON_MIN_NET_SPEED_SAMPLE_LEN";
    String NET_COTON_MAX_COTON_EFFECTIVE_TIME = "NET_COTON_MAX_COTON_EFFECTIVE_TIME";
    String NET_COTON_MAX_COTON_DATA_COUNT = "NET_COTON_MAX_COTON_DATA_COUNT";
    String NET_COTON_MAX_ONE_COTON_EXCEED_TIME = "NET_COTON_MAX_ONE_COTON_EXCEED_TIME";
    String NET_CATON_MIN_SAMPLE_LEN = "NET_CATON_MIN_SAMPLE_LEN";


    /**
     * UPLOAD_VIDEO preference keys
     */
    String PRE_UPLOAD_VIDEO_DNS = "pre_upload_video_dns";
    /**
     * The lowercase upload keys share the pre_upload_video_ prefix; retry, retry_counts and
     * retry_interval are three distinct strings even though one extends another.
     */
    String PRE_UPLOAD_VIDEO_RETRY = "pre_upload_video_retry";
    String PRE_UPLOAD_VIDEO_RETRY_COUNTS = "pre_upload_video_retry_counts";
    /**
     * The constant name and its value are spelled differently here; lookups use the value
     * pre_upload_video_retry_interval, not the name.
     */
    String PRE_UPLOAD_VIDEO_RETYR_INTERVAL = "pre_upload_video_retry_interval";

    /**
     * CAMERA RECORD preference keys
     */
    String PRE_CAMERA_RECORD_CRF = "pre_camera_record_crf";
    /**
     * pre_camera_record_crf and pre_camera_record_crf_cb are distinct keys; the second only adds a
     * suffix to the first.
     */
    String PRE_CAMERA_RECORD_CRF_CB = "pre_camera_record_crf_cb";
    String PRE_CAMERA_RECORD_CAPTURE_MAX_TIME = "pre_camera_record_capture_max_time";
    String PRE_CAMERA_RECORD_UPLOAD_MAX_TIME = "pre_camera_record_upload_max_time";
    String PRE_CAMERA_RECORD_BIT_RATE = "pre_camera_record_bit_rate";
    /**
     * Unlike the lowercase camera keys around them, these two values are upper case; keys match by
     * exact case, so the two styles never collide.
     */
    String PRE_CAMERA_RECORD_CUSTOM_LONGITUDE = "PRE_CAMERA_RECORD_CUSTOM_LONGITUDE";
    String PRE_CAMERA_RECORD_CUSTOM_LATITUDE = "PRE_CAMERA_RECORD_CUSTOM_LATITUDE";
    /**
     * For the three CUSTOM_RESOLUTION constants the stored strings leave out the word custom, so
     * the keys to look for are pre_camera_record_resolution and its _width and _height forms.
     */
    String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION = "pre_camera_record_resolution";
    String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_WIDTH = "pre_camera_record_resolution_width";
    String PRE_CAMERA_RECORD_CUSTOM_RESOLUTION_HEIGHT = "pre_camera_record_resolution_height";
    String PRE_CAMERA_RECORD_FRAME_RATE = "pre_camera_record_frame_rate";
    /**
     * Capture and record frame rates use different strings, pre_camera_capture_frame_rate and
     * pre_camera_record_frame_rate, so each holds its own value.
     */
    String PRE_CAMERA_CAPTURE_FRAME_RATE = "pre_camera_capture_frame_rate";

    String PRE_SETTING_JUMP_TO_CHANNELVIEW = "PRE_SETTING_JUMP_TO_CHANNELVIEW";
    String PRE_SETTING_JUMP_TO_FPS = "PRE_SETTING_JUMP_TO_FPS";

    /**
     * The mobile live keys share the PRE_MOBILE_LIVE_ prefix and each value repeats its constant
     * name; BIT_RATE_MIN and BIT_RATE_MAX are two separate entries.
     */
    String PRE_MOBILE_LIVE_REVOLUTION_WIDTH = "PRE_MOBILE_LIVE_REVOLUTION_WIDTH";
    String PRE_MOBILE_LIVE_REVOLUTION_HEIGHT = "PRE_MOBILE_LIVE_REVOLUTION_HEIGHT";
    String PRE_MOBILE_LIVE_FRAME_RATE = "PRE_MOBILE_LIVE_FRAME_RATE";
    String PRE_MOBILE_LIVE_BIT_RATE_MIN = "PRE_MOBILE_LIVE_BIT_RATE_MIN";
    String PRE_MOBILE_LIVE_BIT_RATE_MAX = "PRE_MOBILE_LIVE_BIT_RATE_MAX";
    String PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET = "PRE_MOBILE_LIVE_VIDEO_ENCODE_PRESET";
    String PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE = "PRE_MOBILE_LIVE_BEAUTY_FILTER_TIPS_FRAME_RATE";

    String SERVER_ENV_PRE = "server_env_pre";//contains the prefix in its varable name

    String START_CONFIG = "START_CONFIG";

    String MULTI_CDN_DOMAIN = "MULTI_CDN_DOMAIN";


    String PREF_KEY_FIRST_RECOMMEND_SUCCESS = "pref_key_first_recommend_success";


    // 切换编码器相关(手机端编码器类型选择)---start
    String PREF_VIDEO_ENCODER_TYPE = "PREF_VIDEO_ENCODER_TYPE";

    /**
     * 预发环境是否记录embryocolorfilterbuffer
     */
    String PREF_COLORIMETRIC_CARD_ENCODER_TYPE = "PREF_COLORIMETRIC_CARD_ENCODER_TYPE";
    // 切换编码器相关(手机端编码器类型选择)---end

    String PREF_ENABLE_RECORD_RTMP_STREAM = "PREF_ENABLE_RECORD_RTMP_STREAM";
    String PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL = "PREF_ENABLE_MOBILE_LIVE_VIDEO_CONTROL";

    String PREF_FORCE_HARDWARE_ENCODE = "PREF_FORCE_HARDWARE_ENCODE";

    //是否使能快速切换解码器
    String PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE = "PREF_ENABLE_FAST_PLAY_HIGH_QUALITY_MODE";

    String PREF_FORBID_SERVER_ENCODER_TYPE = "PREF_FORBID_SERVER_ENCODER_TYPE";

    String PREF_DESCANT_LIVE_ENTRANCE_FORCE_ON = "PREF_DESCANT_LIVE_ENTRANCE_FORCE_ON";

    String PREF_TEST_WRONG_VIDEO_VIEW = "PREF_TEST_WRONG_VIDEO_VIEW";
    String PREF_TEST_VERIFY_ERROR = "PREF_TEST_VERIFY_ERROR";

    /**
     * AT_FUNCTION_TOGGLE and AT_COMMENT_FUNCTION_TOGGLE are separate keys, so one can be set
     * without touching the other.
     */
    String AT_FUNCTION_TOGGLE = "AT_FUNCTION_TOGGLE";

    //硬解测试染色开关
    String PREF_HARDWARE_DECODE_CRASH_TEST = "PREF_HARDWARE_DECODE_CRASH_TEST";

    String AT_COMMENT_FUNCTION_TOGGLE = "AT_COMMENT_FUNCTION_TOGGLE";
    //商单自定义直播SDK渠道标识
    String PREF_MOBILE_LIVE_PRODUCT_CHANNEL = "PREF_MOBILE_LIVE_PRODUCT_CHANNEL";

    String PREF_COMBO_SETTING = "PREF_COMBO_SETTING";

    String PREF_HARDWARE_DECODE_NO_FRAME_COUNT = "PREF_HARDWARE_DECODE_NO_FRAME_COUNT";


    /**
     * The three white-list keys are independent strings; IS_PLAY_HARDDEC_WHITE_LIST is not derived
     * from IS_PLAY_WHITE_LIST.
     */
    String IS_PLAY_WHITE_LIST = "IS_PLAY_WHITE_LIST";
    String IS_RECORD_WHITE_LIST = "IS_RECORD_WHITE_LIST";

    String IS_PLAY_HARDDEC_WHITE_LIST = "IS_PLAY_HARDDEC_WHITE_LIST";

    /**
     * The four photo cache keys share the pref_key_cache_photo_ prefix; lng, lat, city and
     * gps_report_time each get their own entry.
     */
    String PREF_KEY_CACHE_PHOTO_LNG = "pref_key_cache_photo_lng";
    String PREF_KEY_CACHE_PHOTO_LAT = "pref_key_cache_photo_lat";
    String PREF_KEY_CACHE_PHOTO_CITY = "pref_key_cache_photo_city";
    String PREF_KEY_CACHE_PHOTO_GPS_REPORT_TIME = "pref_key_cache_photo_gps_report_time";

    String IS_SP_BLOCK_HANDLE = "IS_SP_BLOCK_HANDLE";

    String EFFECT_IS_CHECK_MEMORY = "EFFECT_IS_CHECK_MEMORY";

    /**
     * Encode parameters come in BITRATE and QUALITY pairs for LOCAL, COMMON and HIGH_H264, giving
     * six distinct keys.
     */
    String ENCODE_PARAM_LOCAL_BITRATE = "ENCODE_PARAM_LOCAL_BITRATE";
    String ENCODE_PARAM_LOCAL_QUALITY = "ENCODE_PARAM_LOCAL_QUALITY";

    String ENCODE_PARAM_COMMON_BITRATE = "ENCODE_PARAM_COMMON_BITRATE";
    String ENCODE_PARAM_COMMON_QUALITY = "ENCODE_PARAM_COMMON_QUALITY";

    String ENCODE_PARAM_HIGH_H264_BITRATE = "ENCODE_PARAM_HIGH_H264_BITRATE";
    String ENCODE_PARAM_HIGH_H264_QUALITY = "ENCODE_PARAM_HIGH_H264_QUALITY";

    /**
     * A key added after this one must use a string not already listed here, since two constants
     * with one value would share one entry.
     */
    String PREF_URI_SETTING = "PREF_URI_SETTING";
}
