package com.template.push.msgcenter;

import androidx.annotation.Keep;

/**
 * Adds nothing to RedMsgBase; it only passes the type through.
 */
@Keep
public class MsgCenterRedMsg extends RedMsgBase {
    /**
     * Instantiates a new base msg center red msg.
     *
     * @param redMsgType the red msg type
     */
    public MsgCenterRedMsg(int redMsgType) {
        super(redMsgType);
    }
}
