/*
 * Creates its value on the first get through double-checked locking; later calls return that value
 * and ignore their argument.
 */
package template.list.lazy;

/**
 * @ Description: 主要是双键锁，保证单例在任何时候都只有一个
 */
public abstract class SafeLazy<T, P> {


    public volatile T value;

    final public T get(P p) {
        if (value == null) {
            // The lock is SafeLazy.class, shared by every instance and subclass.
            synchronized (SafeLazy.class) {
                if (value == null) {
                    value = create(p);
                }
            }
        }
        return value;
    }

    public abstract T create(P p);

}
