/*
 * Reads the whole file stored under the request's key into memory and reports the bytes as a
 * successful response. performRequest resolves the file through getDataFile and fails with a
 * FileRequestException wrapping FileNotFoundException when the file is absent. parseDataToResponse
 * turns the bytes into the response that the base class delivers.
 */
package com.template.util.http.data;

import android.content.Context;

import com.template.util.log.MLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 待完善(取消读取功能,超时处理等)
 */
public class FileGetRequest extends BaseFileDataRequest<byte[]> {

    public File mDataFile;

    public FileGetRequest(final Context context, FileDataParam config) {
        this.mDataConfig = config;
    }

    @Override
    public FileResponseData performRequest() throws FileRequestException {
        BufferedInputStream bufferedIn = null;
        DefaultFileResponseData data = null;
        try {
            mDataFile = getDataFile(mDataConfig.getDataKey());
            if (!mDataFile.exists()) {
                throw new FileNotFoundException(mDataFile + " not found.");
            }
            bufferedIn = new BufferedInputStream(new FileInputStream(mDataFile));
            if (mDataFile != null && mDataFile.exists()) {
                byte[] bytes = BaseFileDataRequest.streamToBytes(bufferedIn,
                        (int) mDataFile.length());
                data = new DefaultFileResponseData(bytes);
            } else {
                if (!MLog.isLogLevelAboveVerbose()) {
                    MLog.verbose("FileRequest", "Can't find file or not exists file=%s",
                            mDataFile);
                }
            }
            return data;
        } catch (Exception ex) {
            // Every failure, including a missing directory or a short read, reaches the dispatcher
            // as a FileRequestException and so goes to the error listener.
            throw new FileRequestException(ex);
        } finally {
            if (bufferedIn != null) {
                // A failure while closing is logged; the data or any pending exception is kept.
                try {
                    bufferedIn.close();
                } catch (IOException e) {
                    MLog.verbose("FileRequest", "Failed to close file=%s", mDataFile);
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
        // Null data leaves mResponse as it was.
        if (null != data) {
            FileResponse<byte[]> response = FileResponse.success(data.getData());
            mResponse = response;
        }
    }

    @Override
    public String toString() {
        return "FileGetRequest{" + "mDataFile=" + mDataFile + '}';
    }

    public static final String TAG = "FileGetRequest";

}
