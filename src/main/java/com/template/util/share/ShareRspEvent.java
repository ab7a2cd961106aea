/*
 * Immutable message that reports a share outcome (success, failure or cancel) together with a long
 * id, both set once in the constructor.
 */
package com.template.util.share;

import tv.athena.core.sly.SlyMessage;

public class ShareRspEvent implements SlyMessage {
    public final ResultCode resultCode;
    public final long id;

    public enum ResultCode {
        SUCCESS,

        FAIL,

        /**
         * 取消分享
         */
        CANCEL;

    }

    public ShareRspEvent(ResultCode resultCode, long id) {
        this.resultCode = resultCode;
        this.id=id;
    }
}
