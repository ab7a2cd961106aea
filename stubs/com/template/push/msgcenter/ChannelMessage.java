package com.template.push.msgcenter;

/**
 * Stand-in for the push SDK's channel message, which the SDK hands through to the message centre.
 * The push service is not rebuilt: no message is ever delivered, so it carries nothing.
 */
public class ChannelMessage {
}
