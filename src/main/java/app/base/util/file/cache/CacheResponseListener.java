package app.base.util.file.cache;

import com.template.util.http.data.FileResponseListener;

/**
 * Told the result of a cache read (the bytes) or write (a CacheResponse).
 */
public interface CacheResponseListener<T> extends FileResponseListener<T> {
}
