/*
 * Callback contract invoked with the new Env whenever the network environment switches.
 */
package app.base.env;

import com.bi.baseapi.uriprovider.Env;

public interface EnvChangeListener {

    //网络环境变化通知
    void changeEnvHost(Env env);
}
