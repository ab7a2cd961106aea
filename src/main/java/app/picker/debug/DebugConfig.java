/*
 * Holds one mutable static string key, shared through the class itself.
 */
package app.picker.debug;

public class DebugConfig {
    public static String debugUseLowerKey = "sw_tamplate_debug_use_lower";
}
