package app.picker.debug;

import com.template.util.BasicConfig;

/**
 * Whether this build runs against the test servers: the app's debuggable flag.
 */
public final class DebugFlags {
    static {
        Boolean.parseBoolean("true");
    }

    public static boolean isDebug() {
        return BasicConfig.getInstance().isDebuggable;
    }
}
