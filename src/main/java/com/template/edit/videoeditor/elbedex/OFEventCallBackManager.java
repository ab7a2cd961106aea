/*
 * Receives events as JSON through the EventCallback interface and parses each one into an
 * EventPayload. It then forwards the payload id with the raw JSON to a single listener, tagged
 * with the effect id given to setEffectID.
 */
package com.template.edit.videoeditor.elbedex;

import com.template.util.DontProguardClass;
import com.template.util.GsonUtil;
import com.template.util.StringUtil;
import com.template.util.log.MLog;

import app.elbedex.playinfo.EventPayload;
import media.effect.core.event.EventCallback;

/**
 * <pre>
 *      desc   :橙货事件回调管理类
 * </pre>
 */
@DontProguardClass
public class OFEventCallBackManager implements EventCallback {

    public EffectListener mListener;
    /**
     * Stays -1 until setEffectID is called; events arriving while it is 0 or below are dropped.
     */
    public int effectID = -1; //注册event监听的effectID

    public static final String TAG = "OFEventCallBackManager";

    @Override
    public void onEvent(String jsonData) {
        MLog.debug(TAG, "onEvent :" + jsonData);
        // Empty input and JSON that parses to null are ignored; only a parsed payload supplies
        // event.id, passed on as the type argument.
        if (StringUtil.isEmpty(jsonData)) {
            return;
        }
        EventPayload event = GsonUtil.fromJson(jsonData, EventPayload.class);
        if (event == null) {
            return;
        }
        if (mListener != null && effectID > 0) {
            mListener.onEffect(effectID, event.id, jsonData);
        }
    }

    public void setListener(EffectListener listener) {
        this.mListener = listener;
    }

    public void setEffectID(int effectID) {
        this.effectID = effectID;
    }

    public interface EffectListener {
        /**
         * @param id       effectId
         * @param type     event type
         * @param jsonData 数据端回调的事件，类型由事件决定
         */
        void onEffect(int id, int type, String jsonData);
    }
}
