/*
 * Runnable that hands argument to callback; callback must be set before run.
 */
package app.async;

public final class SingleArgTask implements Runnable {
    public AsyncTasks.Callback2 callback;
    public Object argument;

    @Override
    public void run() {
        this.callback.invoke(this.argument);
    }
}
