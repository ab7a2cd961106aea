package com.ai.fly.base.repository;

import com.duowan.taf.jce.JceStruct;
import com.dralavo.net.wup.converter.CommonParamProvider;

public abstract class WupRequest<T extends JceStruct> extends CommonParamProvider<T> {

    /**
     * Delegates to newStruct on every call, so subclasses decide what each request carries.
     */
    @Override
    public final T getParam() {
        return newStruct();
    }

    // the struct is supplied for the request's "tId" field
    @Override
    public final String getParamName() {
        return "tId";
    }

    public abstract T newStruct();
}
