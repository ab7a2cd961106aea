package app.common.result;

/**
 * Receives the result of a load.
 */
public interface ResultCallback<T> {

    void onCallback(LoadResult<T> result);
}
