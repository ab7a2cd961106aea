/*
 * A file get request whose directory and key come from the given CacheLocation, wrapped as a
 * CacheLocations.
 */
package app.base.util.file.cache;

import android.content.Context;

import com.template.util.http.data.FileGetRequest;

import app.core.util.storage.cache.CacheLocation;

/**
 * Reads the bytes cached at a location.
 */
public class CacheReadRequest extends FileGetRequest {

    public CacheReadRequest(Context context, CacheLocation location) {
        super(context, new CacheLocations(location));
    }
}
