// Stand-in for the ycloud video engine's log (com.ycloud.toolbox.log.ToolboxLog): the engine is not
// rebuilt; it keeps the logger the host app sets, which its lines would go through.
package com.ycloud.toolbox.log;

public final class ToolboxLog {
    private static ILogger logger;

    private ToolboxLog() {
    }

    public static void setLogger(ILogger log) {
        logger = log;
    }

    public static ILogger getLogger() {
        return logger;
    }
}
