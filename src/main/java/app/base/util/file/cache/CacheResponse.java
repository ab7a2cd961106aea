package app.base.util.file.cache;

import com.template.util.http.data.FilePutResult;

/**
 * Where a cache write stored its data.
 */
public class CacheResponse extends FilePutResult {
}
