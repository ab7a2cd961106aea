// Stand-in for the maker's Satellite tracking SDK (satellite.internal, served by no registry):
// an event of a type or of a page shown or hidden; it carries what it is given and goes nowhere.
package satellite.internal.core.event;

import java.util.Map;

import satellite.internal.core.util.EventCollection;

public class TrackingEvent {
    public final int type;
    public Object page;
    public boolean visible;
    public Map<String, String> params;
    public Map<String, String> viewInfo;

    public TrackingEvent(int type) {
        this.type = type;
    }

    public TrackingEvent(Object page, boolean visible) {
        this(0);
        this.page = page;
        this.visible = visible;
    }

    public void copyFrom(TrackingEvent other) {
        params = other.params;
        viewInfo = other.viewInfo;
    }

    public void attachCollection(EventCollection collection) {
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setViewInfo(Map<String, String> viewInfo) {
        this.viewInfo = viewInfo;
    }
}
