/*
 * Callback that receives the new Env when the client switches environment.
 */
package com.template.util.uriprovider;

import com.bi.baseapi.uriprovider.Env;

/**
 * @outClassname ChangeEnvListener
 * @Description 监听到客户端切换环境时，做什么事
 */
public interface ChangeEnvListener {
    void changeEnvHost(Env newEnv);
}
