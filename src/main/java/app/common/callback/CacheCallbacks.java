package app.common.callback;

/**
 * Callbacks handed to the cache tasks and list adapters; each answers one invoke.
 */
public final class CacheCallbacks {

    private CacheCallbacks() {
    }

    public interface ScanCallback<A, B, R> {
        R invoke(A first, B second);
    }

    public interface ItemClickCallback<A, B, C, R> {
        R invoke(A first, B second, C third);
    }
}
