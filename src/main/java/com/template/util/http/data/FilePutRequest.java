/*
 * Writes the request's byte array to the file named by its key in the data directory, then reports
 * where it was saved. performRequest creates or overwrites the file. parseDataToResponse builds a
 * FilePutResult from the config and the resolved mDataFile, ignoring the data it is given.
 */
package com.template.util.http.data;

import android.content.Context;

import com.template.util.log.MLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FilePutRequest extends BaseFileDataRequest<FilePutResult> {

    public byte[] mData;

    public File mDataFile;

    public FilePutRequest(final Context context, FileDataParam config, byte[] data) {
        this.mDataConfig = config;
        this.mData = data;
    }

    @Override
    public FileResponseData performRequest() throws FileRequestException {
        BufferedOutputStream bufferedOut = null;
        DefaultFileResponseData data = null;
        try {
            mDataFile = getDataFile(mDataConfig.getDataKey());
            if (!mDataFile.exists()) {
                // A failed create is only logged. Opening the output stream below still tries to
                // create or truncate the file, and fails there if it cannot.
                boolean success = mDataFile.createNewFile();
                if (!success) {
                    MLog.error("FileRequest", "Create data file fail: %s",
                            mDataFile.getAbsolutePath());
                }
            }
            bufferedOut = new BufferedOutputStream(new FileOutputStream(mDataFile));
            bufferedOut.write(mData);
            // The returned data carries only the key's bytes; the dispatcher passes it on, but the
            // response is built without it.
            data = new DefaultFileResponseData(getKey().getBytes());
            return data;
        } catch (Exception ex) {
            MLog.error("FileRequest", "Put data file error path = " + mDataFile.getAbsolutePath(), ex);
            throw new FileRequestException(ex);
        } finally {
            if (bufferedOut != null) {
                try {
                    bufferedOut.close();
                } catch (IOException e) {
                    // Closing flushes the buffer, so a late write error surfaces here. An
                    // exception thrown in finally replaces any earlier exception or return value.
                    throw new FileRequestException(e);
                }
            }
        }
    }

    @Override
    public String getKey() {
        return mDataConfig.getDataKey();
    }

    @Override
    public void parseDataToResponse(FileResponseData data) {
        FilePutResult result = new FilePutResult();
        result.setDataDir(mDataConfig.getDataDir());
        result.setDataKey(mDataConfig.getDataKey());
        result.setSavedPath(mDataFile);
        FileResponse<FilePutResult> response = FileResponse.success(result);
        mResponse = response;
    }

    @Override
    public String toString() {
        return "FilePutRequest{" + "mDataFile=" + this.mDataFile + '}';
    }

    public static final String TAG = "FilePutRequest";

}
