package app.base.util.file.cache;

import com.template.util.http.data.FileRequestException;
import com.template.util.http.data.FileResponseErrorListener;

/**
 * Told why a cache read or write failed.
 */
public interface CacheErrorListener extends FileResponseErrorListener {

    void onError(FileRequestException error);

    @Override
    default void onErrorResponse(FileRequestException error) {
        onError(error);
    }
}
