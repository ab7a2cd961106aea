/*
 * Sly message carrying an app link string, a flag for whether it was deferred, and a cost time;
 * the two-argument constructor sets costTime to 0.
 */
package com.template.common.deeplink;

import tv.athena.core.sly.SlyMessage;

public class HandleApplinkEvent implements SlyMessage {
    public String applink;
    public boolean isDeferApplink;
    public long costTime;

    public HandleApplinkEvent(String applink, boolean isDeferApplink) {
        this(applink, isDeferApplink, 0);
    }

    public HandleApplinkEvent(String applink, boolean isDeferApplink, long costTime) {
        this.applink = applink;
        this.isDeferApplink = isDeferApplink;
        this.costTime = costTime;
    }
}
