/*
 * Runnable that passes the three stored arguments, in order, to callback; callback must be set
 * before run.
 */
package app.async;

public final class ThreeArgTask implements Runnable {
    public AsyncTasks.TriCallback callback;
    public Object firstArg;
    public Object secondArg;
    public Object thirdArg;

    @Override
    public void run() {
        this.callback.invoke(this.firstArg, this.secondArg, this.thirdArg);
    }
}
