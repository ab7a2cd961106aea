package app.picker.debug;

/**
 * Final class with no members; its static block stores no value.
 */
public final class DebugFlags {
    static {
        Boolean.parseBoolean("true");
    }
}
