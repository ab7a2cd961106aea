package com.yy.pushsvc.adaptor;

/**
 * Works around one platform fault; params carry what the fix needs, if anything.
 */
interface IFixHandler {
    void fixed(Object[] params);
}
