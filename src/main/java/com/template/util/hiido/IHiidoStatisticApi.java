package com.template.util.hiido;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * statistic module api
 */
@Keep
public interface IHiidoStatisticApi {

    /**
     * @param eventId hiido event id
     * @param key hiido event key
     * @param value hiido event value
     */
    void sendEventStatistic(long eventId, String key, String value);


    /**
     * Same event report as above, carrying only a key and no value.
     */
    void sendEventStatistic(long eventId, String key);

    /**
     * 上报参数
     *
     * @param key   上报key
     * @param value 上报value
     */
    void sendStatisticContent(@NonNull String key, @NonNull Object value);

    String getHdid();
}
