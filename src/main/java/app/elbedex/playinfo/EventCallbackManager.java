/*
 * Receives event strings from the media effect engine and parses each one as JSON into an
 * EventPayload to read its numeric id. It then passes the raw content, that id and the configured
 * source id to the listener.
 */
package app.elbedex.playinfo;

import app.logging.LogFacade;
import app.util3.GsonUtil;
import app.util3.Keep2;
import app.util3.StringUtils2;

import media.effect.core.event.EventCallback;

@Keep2
public class EventCallbackManager implements EventCallback {
    public int sourceId = -1;
    public OnEventListener listener;

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public void setListener(OnEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEvent(String content) {
        LogFacade.logVerbose("OFEventCallBackManager", "onEvent :" + content);
        if (StringUtils2.isBlank(content)) {
            return;
        }
        EventPayload eventPayload = GsonUtil.fromJson(content, EventPayload.class);
        if (eventPayload == null) {
            return;
        }
        // The event is forwarded only when a listener is set and the source id is positive, so
        // with the default of -1 each parsed event is dropped.
        if (listener != null && this.sourceId > 0) {
            listener.onEventData(sourceId, eventPayload.id, content);
        }
    }

    public interface OnEventListener{
        void onEventData(int sourceId,int type, String content);
    }

}
