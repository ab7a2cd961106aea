// Stand-in for the skymedia video engine's export task (com.yy.skymedia.task.SkyExportTask); the
// engine's encoder is not rebuilt, so a start or resume exports nothing and reports an error
// through the task's callback.
package com.yy.skymedia.task;

import com.yy.skymedia.SkyEncodingCallback;
import com.yy.skymedia.SkyEncodingParams;

public class SkyExportTask {
    public static final int TaskState_Idle = 0;
    public static final int TaskState_Success = 1;
    public static final int TaskState_Error = 2;

    /** Error code reported when no encoder is there to export. */
    public static final int ErrorCode_NoEncoder = -1;

    private int mState = TaskState_Idle;
    private SkyEncodingCallback mCallback;

    public SkyExportTask(long timelineAddress) {
    }

    public void start(String filePath, SkyEncodingParams params, SkyEncodingCallback callback) {
        mCallback = callback;
        fail();
    }

    public void resume() {
        fail();
    }

    public void pause() {
    }

    public int getState() {
        return mState;
    }

    public void destory() {
        mCallback = null;
    }

    private void fail() {
        mState = TaskState_Error;
        if (mCallback != null) {
            mCallback.onError(ErrorCode_NoEncoder);
        }
    }
}
