/*
 * Lazily builds one value per holder through create() on the first get, then returns that same
 * instance on later calls.
 */
package app.mediastore;

public abstract class SingletonHolder<T> {
    public T value;
    public abstract T create();

    public final synchronized T get() {
        // If create returns null, the next get calls create again.
        if (value == null) {
            synchronized (SingletonHolder.class) {
                if (value == null) {
                    value = create();
                }
            }
        }

        return value;
    }
}
