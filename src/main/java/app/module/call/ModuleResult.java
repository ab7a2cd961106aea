/*
 * Immutable pair of a call's data and error; the Rx observers fill one and leave the other null.
 */
package app.module.call;

public class ModuleResult<T> {
    public final T data;
    public final Throwable error;

    public ModuleResult(T data, Throwable error) {
        this.data = data;
        this.error = error;
    }

    @Override
    public String toString() {
        return "ModuleResult{error=" + this.error + ", data=" + this.data + '}';
    }
}
