package app.push;

import com.ai.fly.push.ChannelIdMap;

import t.f.a.c_2;

public final class ChannelIdHolder {

    /**
     * One shared map, built at class load. The getter always returns this same instance.
     */
    @c_2
    public static final ChannelIdMap channelIdMap = new ChannelIdMap();

    @c_2
    public static final ChannelIdMap getChannelIdMap() {
        return channelIdMap;
    }

}
