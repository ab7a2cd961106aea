/*
 * The host screen forwards its destroy, pause and resume callbacks here.
 */
package com.yy.skymedia;

/**
 * 生命周期回调，由所在的Fragment、Activity执行。
 */
public interface SkyAppStateListener {
    void onDestroy();

    void onPause();

    void onResume();
}
