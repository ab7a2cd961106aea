// Stand-in for the ycloud video engine's logger interface (com.ycloud.toolbox.log.ILogger): the engine
// is not rebuilt; the host app hands it a logger to write the engine's lines through.
package com.ycloud.toolbox.log;

public interface ILogger {
    void verbose(String tag, String msg);

    void debug(String tag, String msg);

    void error(String tag, String msg);

    void info(String tag, String msg);
}
