/*
 * Adapts a CacheLocation to the FileDataParam that file requests take. Its key and directory are
 * copied once, at construction. The setters change only this copy, never the CacheLocation it came
 * from, and later changes to that location are not seen.
 */
package app.base.util.file.cache;

import com.template.util.http.data.FileDataParam;

import app.core.util.storage.cache.CacheLocation;

/**
 * A cache location as the file requests take it: its directory and key.
 */
final class CacheLocations implements FileDataParam {
    private String dataKey;
    private String dataDir;

    CacheLocations(CacheLocation location) {
        dataKey = location.getDataKey();
        dataDir = location.getDataDir();
    }

    @Override
    public String getDataKey() {
        return dataKey;
    }

    @Override
    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public String getDataDir() {
        return dataDir;
    }

    @Override
    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }
}
