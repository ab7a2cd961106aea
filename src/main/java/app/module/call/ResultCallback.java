/*
 * Receives each call outcome from CallbackHolder.notifyResult, carrying either data or an error.
 */
package app.module.call;

public interface ResultCallback<T> {
    void onResult(ModuleResult<T> moduleResult);
}
