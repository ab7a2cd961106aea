package com.ai.fly.base.bean;

/**
 * Registered with ShareService by screens that share to WhatsApp, to hear how the share ended.
 */
public interface WhatsAppShareListener {

    void onShareSuccess(int shareFrom, String shareChannel);

    void onShareFail(int shareFrom, String shareChannel);
}
