/*
 * Handler whose toString embeds name, printing null when it was never set.
 */
package app.executor;

import android.os.Handler;

/**
 * 文件名：app.executor.NamedHandler
 */
public class NamedHandler extends Handler {
    public String name;


    @Override
    public String toString() {
        return "HandlerEx (" + this.name + ") {}";
    }
}
