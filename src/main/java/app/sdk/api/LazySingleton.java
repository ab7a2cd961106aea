package app.sdk.api;

/**
 * Creates the value on first use and keeps it.
 */
public abstract class LazySingleton<T> {
    public T value;

    public abstract T create();

    /**
     * Runs create once per instance, but a null result makes the next call run it again.
     */
    public final synchronized T get() {
        if(value == null) {
            synchronized(LazySingleton.class){
                if(value == null){
                    value = create();
                }
            }
        }
        return value;
    }
}
