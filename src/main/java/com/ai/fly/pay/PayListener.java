package com.ai.fly.pay;

/**
 * Told by PayService when an in-app payment succeeds, or fails or is cancelled.
 */
public interface PayListener {

    void onPaySuccess();

    void onPayFail(int code, String msg);
}
