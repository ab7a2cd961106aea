/*
 * Callback that gets a Context, the result value and an executor it may call to continue the
 * request.
 */
package permission.callback;

import android.content.Context;

import permission.core.PermissionExecutor;

public interface ContextCallback<T> {

    void deliver(Context context, T t, PermissionExecutor executor);

}
