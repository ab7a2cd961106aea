package app.common.result;

/**
 * What a load ended with: its data, or the error that stopped it.
 */
public class LoadResult<T> {

    public final T data;
    public final Throwable error;

    public LoadResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }
}
