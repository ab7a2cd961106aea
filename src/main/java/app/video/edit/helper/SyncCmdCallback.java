/*
 * Export listener that stores success or failure in the first slot of a shared boolean array and
 * then releases a latch, so a waiting thread can read the outcome. Both fields must be set before
 * the export ends.
 */
package app.video.edit.helper;

import app.logging.LogFacade;
import app.media.listener.ExportListener;

import java.util.concurrent.CountDownLatch;

/**
 * 同步执行命令的回调
 *
 */
public class SyncCmdCallback implements ExportListener {

    public CountDownLatch doneLatch;

    public boolean[] resultFlag;

    @Override
    public void onProgress(float progress) {
    }

    @Override
    public void onEnd() {
        // The flag is written before countDown, so the waiter sees it once released.
        resultFlag[0] = true;
        doneLatch.countDown();
    }

    @Override
    public void onError(int errorCode, String msg) {
        LogFacade.logDebug("NorMeiaBase", "syncExecCmd fail, errorCode:" + errorCode + ", msg:" + msg);

        resultFlag[0] = false;
        doneLatch.countDown();

    }

    @Override
    public void onExtraInfo(int what, String extra) {

    }

}
