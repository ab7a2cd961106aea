/*
 * Parsed push payload with a message type and a body holding one count.
 */
package com.template.push.msgcenter;

import androidx.annotation.Keep;

@Keep
public class UnReadFollowPushModel {

    public String msgType;
    public BodyBean body;

    @Keep
    public static class BodyBean {
        public int count;
    }
}
