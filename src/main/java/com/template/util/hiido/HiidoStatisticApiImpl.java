/*
 * Routes statistic events, content reports and monitoring counts to the HiidoSDK singleton. Each
 * reporting call to the SDK sits inside a catch of Throwable, so reporting failures are logged and
 * do not reach callers. The map-based event method converts entries into a Property and passes it
 * to the Property overload, which goes through _sendStatistic. The other overloads call the SDK
 * directly. initSdk stands apart from the interfaces and only registers an action listener.
 */
package com.template.util.hiido;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.template.util.BasicConfig;
import com.template.util.log.MLog;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.listener.ActAdditionListener;
import com.yy.hiidostatis.defs.obj.Act;
import com.yy.hiidostatis.defs.obj.Property;

import java.util.Locale;
import java.util.Map;

import androidx.annotation.Keep;

@Keep
public class HiidoStatisticApiImpl implements IHiidoStatisticApi, IHiidoStatisticCore {
    private static final String TAG = "HiidoStatistic";

    public void initSdk() {
        MLog.info("Haiido", "HiidoStatistic init");
        // The registered listener reports Act.MBSDK_DO and adds no extra parameters, since its map
        // is null.
        ActAdditionListener actAdditionListener = new ActAdditionListener() {
            @Override
            public Act getAct() {
                return Act.MBSDK_DO;
            }

            @Override
            public Map<String, String> getAdditionMap() {
                return null;
            }
        };
        HiidoSDK.instance().addActAdditionListener(actAdditionListener);
    }

    @Override
    public void sendEventStatistic(long uid, String eventID, String label) {
        MLog.info(TAG, "eventId = %s, label = %s ", eventID, label);
        try {
            HiidoSDK.instance().reportTimesEvent(uid, eventID, label);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    @Override
    public void sendEventStatistic(long uid, String eventID, String label, Map<String, ?> tableContentMap) {
        Property property = new Property();
        // tableContentMap must be non-null, because this loop runs outside any try. Empty keys,
        // null values and types other than String or Number are skipped. Double values are stored
        // directly and other Numbers are widened, so {"a":"x","b":3,"c":true} yields a="x" and
        // b=3.0.
        for (Map.Entry<String, ?> entry : tableContentMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (TextUtils.isEmpty(key) || value == null) {
                continue;
            }
            if (value instanceof String) {
                property.putString(key, (String) value);
            } else if (value instanceof Double) {
                property.putDouble(key, (Double) value);
            } else if (value instanceof Number) {
                property.putDouble(key, ((Number) value).doubleValue());
            }
        }
        // If no entry survived the filtering, the event is not reported at all.
        if (property.size() > 0) {
            sendEventStatistic(uid, eventID, label, property);
        }
    }

    @Override
    public void sendEventStatistic(long uid, String eventID, String label, Property property) {
        // Goes through _sendStatistic so the event is logged with uid and hdid before it is
        // reported.
        HiidoStatisticApiImpl._sendStatistic(uid, eventID, label, property);
    }

    @Override
    public void sendEventStatistic(long uid, String eventID) {
        MLog.info(TAG, "eventId = " + eventID);
        try {
            HiidoSDK.instance().reportTimesEvent(uid, eventID, null);
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    @Override
    public void sendStatisticContent(@NonNull String eventId, @NonNull Object content) {
        try {
            // Input that is not a StatisContent throws inside the try, so it is only logged and
            // the caller gets no exception.
            if (content instanceof StatisContent) {
                HiidoSDK.instance().reportStatisticContent(eventId, (StatisContent)content);
            } else {
                throw new IllegalArgumentException("type of content is not com.yy.hiidostatis.api.StatisContent");
            }
        } catch (Throwable throwable) {
            MLog.error(TAG, throwable);
        }
    }

    @Override
    public String getHdid() {
        // Delegates to HiidoManager, with no catch here.
        return HiidoManager.getHiidoId();
    }

    @Override
    public String getMac() {
        // Returns an empty string when there is no app context or when the SDK call throws.
        String mac = "";
        try {
            if (BasicConfig.getInstance().getAppContext() != null) {
                mac = HiidoSDK.instance().getMac(BasicConfig.getInstance().getAppContext());
            }
        } catch (Throwable e) {
            MLog.error("HiidoSDK getMac ", e);
        }
        return mac;
    }

    private static void _sendStatistic(long uid, String eventID, String label, Property property) {
        try {
            // The log line is built before reporting, and a failure in either step is caught by
            // the same handler.
            MLog.info(TAG, HiidoStatisticApiImpl._getStatisticLog(uid, eventID, label, property));
            HiidoSDK.instance().reportTimesEvent(uid, eventID, label, property);
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }
    }

    private static String _getStatisticLog(long uid, String eventID, String label, Property property) {
        // Locale.US keeps numbers formatted the same whatever the device locale. The property part
        // is appended only when a Property is given.
        if (property != null) {
            return String.format(Locale.US, "uid:%d hdid:%s event id: %s >> label id: %s >> property: %s", uid,
                                 HiidoManager.getHiidoId(), eventID, label, property.getConnectedPropertys());
        }
        return String
            .format(Locale.US, "uid:%d hdid:%s event id: %s >> label id: %s", uid,
                    HiidoManager.getHiidoId(), eventID, label);
    }

    @Override
    public void reportMatrixCount(int businessId, String uri, String index, long count) {
        MLog.info(TAG, "reportMatrixCount() called with: sCode = [" + businessId + "], uri = [" + uri + "], countName = [" + index + "], count = [" + count + "]");
        try {
            // Parameters are logged first, and any SDK error here is only logged.
            HiidoSDK.instance().reportCount(businessId, uri, index, count);
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }
    }

    @Override
    public void reportMatrixReturnCode(int businessId, String uri, long time, String returnCode) {
        MLog.info(TAG, "reportMatrixReturnCode() called with: sCode = [" + businessId + "], uri = [" + uri + "], timeConsumption = [" + time + "], retCode = [" + returnCode + "]");
        try {
            HiidoSDK.instance().reportReturnCode(businessId, uri, time, returnCode);
        } catch (Throwable e) {
            MLog.error(TAG, e);
        }
    }
}
