package com.yy.skymedia;

/**
 * 运营包装对象的消息回调，由 native 层调用。
 */
public interface SkyOFMessageCallback {
}
