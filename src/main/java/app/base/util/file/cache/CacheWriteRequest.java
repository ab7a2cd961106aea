/*
 * A file put request that writes the data to a CacheLocation's directory and key.
 */
package app.base.util.file.cache;

import android.content.Context;

import com.template.util.http.data.FileResponse;
import com.template.util.http.data.FileResponseData;
import com.template.util.http.data.FilePutRequest;
import com.template.util.http.data.FilePutResult;

import app.core.util.storage.cache.CacheLocation;

/**
 * Writes bytes to a cache location, replacing what it held; the response says where.
 */
public class CacheWriteRequest extends FilePutRequest {

    public CacheWriteRequest(Context context, CacheLocation location, byte[] data) {
        super(context, new CacheLocations(location), data);
    }

    /**
     * The result takes its directory and key from mDataConfig and its saved path from mDataFile.
     * It is then wrapped as a success and kept in mResponse as the request's answer.
     */
    @Override
    public void parseDataToResponse(FileResponseData data) {
        CacheResponse result = new CacheResponse();
        result.setDataDir(mDataConfig.getDataDir());
        result.setDataKey(mDataConfig.getDataKey());
        result.setSavedPath(mDataFile);
        FileResponse<FilePutResult> response = FileResponse.success(result);
        mResponse = response;
    }
}
