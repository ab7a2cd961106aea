package com.ai.fly.ebevent;

/**
 * Asks a page's list to go back to its top, and with refresh to load again; MainTabRefreshEvent
 * is the one the main screen posts on a second tap of its tab.
 */
public class ScrollTopRefreshEvent {
    public static final String PAGE_HOME = "home";
    public static final String PAGE_ME = "me";

    public final String page;
    public final boolean refresh;

    public ScrollTopRefreshEvent(String page, boolean refresh) {
        this.page = page;
        this.refresh = refresh;
    }
}
