/*
 * Holds a single shared tracker that, once initialized with a context and app and channel ids,
 * turns app lifecycle, page, fragment and view changes into tracking events. Every event ends in
 * trackEvent, which attaches the shared event collection and extra parameters and hands the event
 * to the dispatcher. The dispatcher also keeps events for shown pages and fragments so the
 * matching hide event can copy from them. init must run first, and the enable flag suppresses both
 * init and dispatch.
 */
package satellite.yy.com;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;

import satellite.internal.core.event.SatelliteBootstrap;
import satellite.internal.core.event.TrackingEvent;
import satellite.internal.core.context.ContextInfoProvider;
import satellite.internal.core.context.SatelliteContext;
import satellite.internal.core.dispatch.DynamicInfoDelegate;
import satellite.internal.core.dispatch.EventDispatcher;
import satellite.internal.core.dispatch.StaticInfoDelegate;
import satellite.internal.core.util.EventCollection;
import satellite.internal.core.util.SatelliteInitializer;
import satellite.internal.core.util.ViewInfoHelper;
import satellite.internal.logger.DefaultLoggerAdapter;
import satellite.internal.logger.LoggerAdapter;

import java.util.Map;

/**
 * Single-constant enum, so INSTANCE is the one tracker holding all of the state below.
 */
public enum Satellite {

    INSTANCE;

    /**
     * Created in init; page, fragment and view tracking return early while it is null.
     */
    public EventDispatcher dispatcher;

    /**
     * Created in init; trackEvent treats a null value as a sign that init has not run, logs an
     * error and drops the event.
     */
    public EventCollection collection;

    public SatelliteContext satelliteContext;

    public LoggerAdapter mLoggerAdapter;

    /**
     * When false, init does nothing and trackEvent drops every event; state that was already set
     * up is not cleared.
     */
    public boolean isEnable = true;

    public boolean isLogPrinter = true;

    /**
     * Lazily creates a DefaultLoggerAdapter whenever no adapter is set, so callers always receive
     * a non-null adapter.
     */
    public LoggerAdapter getLoggerAdapter() {
        if (mLoggerAdapter == null) {
            mLoggerAdapter = new DefaultLoggerAdapter();
        }
        return mLoggerAdapter;
    }

    public void init(SatelliteContext satelliteContext, long appId, int channelId) {
        // If disabled at this point, dispatcher and collection stay null, so later tracking calls
        // do nothing even after the tracker is enabled again.
        if (!isEnable()) return;
        this.satelliteContext = satelliteContext;
        SatelliteInitializer.prepare(satelliteContext.getContext());
        SatelliteBootstrap.start(satelliteContext);
        dispatcher = new EventDispatcher(appId, channelId);
        dispatcher.setConfig(satelliteContext.getConfig());
        collection = new EventCollection(satelliteContext.getContext());
        satelliteContext.setContextInfoProvider(new ContextInfoProvider());
        // Sent last because trackEvent needs both the dispatcher and the collection to exist; this
        // event carries the collection's common info as its extra map.
        trackEvent(new TrackingEvent(1), collection.getCommonInfo());
    }

    public boolean isEnable() {
        return isEnable;
    }

    public boolean isLogPrinter() {
        return isLogPrinter;
    }

    public void onBackground() {
        trackEvent(new TrackingEvent(60), null);
    }

    public void onForeground() {
        trackEvent(new TrackingEvent(61), null);
    }

    /**
     * Only valid after init, since collection is created there.
     */
    public void setDynamicInfoDelegate(DynamicInfoDelegate delegate) {
        collection.setDynamicInfoDelegate(delegate);
    }

    public void setEnable(boolean enable) {
        this.isEnable = enable;
    }

    public void setIsLogPrinter(boolean isLogPrinter) {
        this.isLogPrinter = isLogPrinter;
    }

    public void setLoggerAdapter(LoggerAdapter loggerAdapter) {
        this.mLoggerAdapter = loggerAdapter;
    }

    public void setStaticInfoDelegate(StaticInfoDelegate delegate) {
        collection.setStaticInfoDelegate(delegate);
    }

    /**
     * track androidx.fragment.app.Fragment
     */
    public void trackContent(Fragment content, boolean visible) {
        if (dispatcher == null) return;
        TrackingEvent fragmentEvent = new TrackingEvent(content, visible);
        // On show, the event is stored in the dispatcher. On hide, the stored event is removed and
        // its data copied into the new event, so the hide event can carry what was recorded at
        // show time. A hide with no stored show is dispatched unchanged.
        if (visible) {
            dispatcher.addFragment(fragmentEvent);
        } else {
            TrackingEvent store = dispatcher.removeFragment(fragmentEvent);
            if (store != null) {
                fragmentEvent.copyFrom(store);
            }
        }
        trackEvent(fragmentEvent, null);
    }

    public void trackEvent(TrackingEvent event, Map<String, String> extra) {
        if (!isEnable) return;
        if (collection == null) {
            Log.e("Satellite", "do you forget run init method before invoke trackEvent?");
            return;
        }
        event.attachCollection(collection);
        // extra may be null, as the lifecycle, page and fragment calls pass.
        event.setParams(extra);
        dispatcher.dispatch(event);
    }

    public void trackPage(Activity activity, boolean visible) {
        if (dispatcher == null) return;
        TrackingEvent pageEvent = new TrackingEvent(activity, visible);
        if (visible) {
            dispatcher.addActivity(pageEvent);
        } else {
            TrackingEvent store = dispatcher.removeActivity(pageEvent);
            if (store != null) {
                pageEvent.copyFrom(store);
            }
        }
        trackEvent(pageEvent, null);
    }

    public void trackView(View view, Map<String, String> extra) {
        if (dispatcher == null) return;
        TrackingEvent viewEvent = new TrackingEvent(30);
        // View details are read from the view, then the dispatcher receives the event through
        // dispatchView before it goes through trackEvent like any other event.
        viewEvent.setViewInfo(ViewInfoHelper.getViewInfo(view));
        dispatcher.dispatchView(viewEvent);
        trackEvent(viewEvent, extra);
    }

    /**
     * track android.app.Fragment
     */
    public void trackContent(android.app.Fragment content, boolean visible) {
        // Same show/hide pairing as the androidx overload, here for platform fragments.
        if (dispatcher == null) return;
        TrackingEvent fragmentEvent = new TrackingEvent(content, visible);
        if (visible) {
            dispatcher.addFragment(fragmentEvent);
        } else {
            TrackingEvent store = dispatcher.removeFragment(fragmentEvent);
            if (store != null) {
                fragmentEvent.copyFrom(store);
            }
        }
        trackEvent(fragmentEvent, null);
    }

    public void flush() {
    }

    public void setFrequency(int interval) {
    }

    public void setUploadPeriod(long period) {
    }

    public void trackAppLaunchConsume(int processRestartTime) {
    }
}
