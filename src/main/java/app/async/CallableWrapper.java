/*
 * Wraps delegate so call never throws an Exception: failures are printed and yield null, the same
 * as a null result.
 */
package app.async;

import java.util.concurrent.Callable;

public final class CallableWrapper implements Callable {
    public Callable delegate;

    @Override
    public Object call() {
        Object result = null;
        try {
            result = this.delegate.call();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }
}
