/*
 * Fixes the request's tid key to "tId" and makes getResult return whatever the subclass builds in
 * buildResult.
 */
package app.cache;

import com.duowan.taf.jce.JceStruct;

import app.wup.WupRequestBase;

public abstract class JceRequestBase<T extends JceStruct> extends WupRequestBase<T> {

    @Override
    public final String getTidKey() {
        return "tId";
    }

    @Override
    public final T getResult() {
        return buildResult();
    }

    public abstract T buildResult();
}
