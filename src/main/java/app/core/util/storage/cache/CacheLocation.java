package app.core.util.storage.cache;

/**
 * Where a cached file lives: the directory under the cache root and the file's key in it.
 */
public interface CacheLocation {

    String getDataDir();

    String getDataKey();
}
