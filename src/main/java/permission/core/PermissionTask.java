package permission.core;

import android.content.Context;

import java.util.List;

import permission.callback.Callback2;
import permission.callback.ContextCallback;

/**
 * A permission request with its granted and denied callbacks. Without a rationale of its own, a
 * request that needs one goes on at once.
 */
public abstract class PermissionTask<T> implements RequestBuilder2<T> {

    private Callback2<T> mGranted;

    private Callback2<T> mDenied;

    private final ContextCallback<List<String>> mRationale = new ContextCallback<List<String>>() {
        @Override
        public void deliver(Context context, List<String> permissions, PermissionExecutor executor) {
            executor.execute();
        }
    };

    @Override
    public RequestBuilder2<T> onGranted(Callback2<T> callback) {
        mGranted = callback;
        return this;
    }

    @Override
    public RequestBuilder2<T> onDenied(Callback2<T> callback) {
        mDenied = callback;
        return this;
    }

    public Callback2<T> getGrantedCallback() {
        return mGranted;
    }

    public Callback2<T> getDeniedCallback() {
        return mDenied;
    }

    public ContextCallback<List<String>> rationale() {
        return mRationale;
    }
}
