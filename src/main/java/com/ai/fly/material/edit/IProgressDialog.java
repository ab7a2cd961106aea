package com.ai.fly.material.edit;

/**
 * A progress dialog whose percent (0 to 100) its page sets while a download runs.
 */
public interface IProgressDialog {
    void setProgress(int progress);

    int getProgress();
}
