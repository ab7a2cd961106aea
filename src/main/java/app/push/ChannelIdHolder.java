/*
 * Holds one shared ChannelIdMap, created when the class loads and exposed through a static getter.
 */
package app.push;

import com.ai.fly.push.ChannelIdMap;

import org.jetbrains.annotations.NotNull;

public final class ChannelIdHolder {

    @NotNull
    public static final ChannelIdMap channelIdMap = new ChannelIdMap();

    @NotNull
    public static final ChannelIdMap getChannelIdMap() {
        return channelIdMap;
    }

}
