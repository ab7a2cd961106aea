// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// accepts events and keeps and sends nothing, so no shown page is ever found again.
package satellite.internal.core.dispatch;

import java.util.Map;

import satellite.internal.core.event.TrackingEvent;

public class EventDispatcher {
    public EventDispatcher(long appId, int channelId) {
    }

    public void setConfig(Map<String, String> config) {
    }

    public void addActivity(TrackingEvent event) {
    }

    public TrackingEvent removeActivity(TrackingEvent event) {
        return null;
    }

    public void addFragment(TrackingEvent event) {
    }

    public TrackingEvent removeFragment(TrackingEvent event) {
        return null;
    }

    public void dispatch(TrackingEvent event) {
    }

    public void dispatchView(TrackingEvent event) {
    }
}
