package com.template.util.hiido;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.yy.hiidostatis.defs.obj.Property;

import java.util.Map;

/**
 * @Title: IHiidoStatisticCore
 * @Description: 统计核心模块接口
 */
@Keep
public interface IHiidoStatisticCore {

    /**
     * 事件上报
     *
     * @param uid    用户uid
     * @param eventId  上报的事件id
     * @param labelId  标签id 可以为null
     */
    void sendEventStatistic(long uid, String eventId, String labelId);

    /**
     * 事件上报，map中的字符串和数值会转为属性
     *
     * @param uid        用户uid
     * @param eventId    上报的事件id
     * @param tableNames 标签id
     * @param objects    属性
     */
    void sendEventStatistic(long uid, String eventId, String tableNames, Map<String, ?> objects);

    /**
     * 事件上报
     *
     * @param uid        用户uid
     * @param eventId    上报的事件id
     * @param labelId    标签id 可以为null
     * @param properties 属性
     */
    void sendEventStatistic(long uid, String eventId, String labelId, Property properties);

    /**
     * 事件上报
     *
     * @param uid   用户uid
     * @param eventId 上报的事件id
     */
    void sendEventStatistic(long uid, String eventId);

    /**
     * 统计上报
     */
    void sendStatisticContent(@NonNull String eventID, @NonNull Object content);

    /****
     * 获取hiid
     */
    String getHdid();

    /****
     * 获取mac地址
     */
    String getMac();

    /**
     * 监控计数上报
     */
    void reportMatrixCount(int businessId, String uri, String index, long count);


    /**
     * 监控返回码上报
     */
    void reportMatrixReturnCode(int businessId, String uri, long time, String returnCode);
}
