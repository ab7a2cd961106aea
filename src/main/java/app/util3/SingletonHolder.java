/*
 * Lazily builds one value per holder through the subclass's create() on the first get(), then
 * returns that same value afterwards.
 */
package app.util3;

public abstract class SingletonHolder<T> {
    public T value;

    public abstract T create();

    public final synchronized T get() {
        T t;
        t = this.value;

        if (t == null) {
            synchronized (SingletonHolder.class) {
                t = this.value;

                if (t == null) {
                    t = create();
                    // If create() returns null, nothing is stored, and the next get() calls
                    // create() again.
                    this.value = t;
                }
            }
        }

        return t;
    }
}
