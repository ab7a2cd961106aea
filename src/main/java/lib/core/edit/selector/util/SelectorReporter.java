/*
 * Sends the selector's fixed online-click event id through the app's EventLogger, with no label or
 * params.
 */
package lib.core.edit.selector.util;

import app.analytics.EventLogger;

/**
 * The resource selector's events.
 */
public final class SelectorReporter {
    private SelectorReporter() {
    }

    public static void reportOnlineClick() {
        EventLogger.getInstance().onEvent("ResourceSelectorOnlineClick");
    }
}
