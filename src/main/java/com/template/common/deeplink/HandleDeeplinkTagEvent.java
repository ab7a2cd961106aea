/*
 * Sly message carrying a deep link tag and a cost time, which the one-argument constructor sets to
 * 0.
 */
package com.template.common.deeplink;

import tv.athena.core.sly.SlyMessage;

public class HandleDeeplinkTagEvent implements SlyMessage {
    public String tag;
    public long costTime;

    public HandleDeeplinkTagEvent(String tag) {
        this(tag, 0);
    }

    public HandleDeeplinkTagEvent(String tag, long costTime) {
        this.tag = tag;
        this.costTime = costTime;
    }
}
