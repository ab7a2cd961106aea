/*
 * Declares one hook that receives an Env to switch the environment.
 */
package com.template.util.uriprovider;

import com.bi.baseapi.uriprovider.Env;

import androidx.annotation.Keep;

@Keep
public interface IUriProviderCore {

    /**
     * 用于多环境时的环境变换接口
     */
    void uriProviderInit(Env env);
}
