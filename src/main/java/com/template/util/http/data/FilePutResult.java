/*
 * Holds what a successful put reports to its success listener: the data directory name and key
 * from the request's FileDataParam, and the File the bytes were written to. FilePutRequest fills
 * it through the setters.
 */
package com.template.util.http.data;

import java.io.File;

/**
 * put结果
 */
public class FilePutResult {

    public String mDataKey;
    public String mDataDir;
    public File mSavedPath;

    public String getDataDir() {
        return mDataDir;
    }

    public String getDataKey() {
        return mDataKey;
    }

    public File getSavedPath() {
        return mSavedPath;
    }

    public void setDataDir(String dataDir) {
        this.mDataDir = dataDir;
    }

    public void setDataKey(String dataKey) {
        this.mDataKey = dataKey;
    }

    public void setSavedPath(File savedPath) {
        this.mSavedPath = savedPath;
    }

    @Override
    public String toString() {
        return "FilePutResult{" + "mDataDir='" + mDataDir + '\'' + ", mDataKey='" + mDataKey + '\''
                + ", mSavedPath=" + mSavedPath + '}';
    }

}
