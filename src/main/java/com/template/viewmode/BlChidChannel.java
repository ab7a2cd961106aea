package com.template.viewmode;

/**
 * A third-party pay channel the pay page lists: its name, icon, whether it is marked hot, and
 * its discount text.
 */
public class BlChidChannel {
    private String name;
    private String icon;
    private boolean hot;
    private String off;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean getHot() {
        return hot;
    }

    public String getOff() {
        return off;
    }
}
