/*
 * Runnable that passes firstArg then secondArg to callback; callback must be set before run.
 */
package app.async;

public final class TwoArgTask implements Runnable {

    public AsyncTasks.BiCallback callback;
    public Object firstArg;
    public Object secondArg;

    @Override
    public void run() {
        this.callback.invoke(this.firstArg, this.secondArg);
    }
}
