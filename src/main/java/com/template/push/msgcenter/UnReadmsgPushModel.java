/*
 * Push payload with a message type and a body holding an unread count.
 */
package com.template.push.msgcenter;

import androidx.annotation.Keep;

@Keep
public class UnReadmsgPushModel {

    public String msgType;
    public BodyBean body;

    @Keep
    public static class BodyBean {
        public int unReadCount;
    }
}
