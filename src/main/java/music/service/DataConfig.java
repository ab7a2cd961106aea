/*
 * CacheLocation holder: the constructor sets the directory and key, and the getters return them
 * unchanged.
 */
package music.service;

public class DataConfig implements app.core.util.storage.cache.CacheLocation {
    public String dataDir;
    public String dataKey;

    public DataConfig(String dataDir, String dataKey) {
        this.dataDir = dataDir;
        this.dataKey = dataKey;
    }

    @Override
    public String getDataDir() {
        return this.dataDir;
    }

    @Override
    public String getDataKey() {
        return this.dataKey;
    }
}
