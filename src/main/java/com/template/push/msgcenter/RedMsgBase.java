package com.template.push.msgcenter;

/**
 * Base of the red-dot messages: the type of badge that the red dot stands for.
 */
public class RedMsgBase extends RedhotItem {
    private final int redMsgType;

    public RedMsgBase(int redMsgType) {
        this.redMsgType = redMsgType;
    }
}
