/*
 * Receives one request's outcome, data or an ApiError, tagged with where it came from.
 */
package app.network.callback;

import app.network.error.ApiError;

import com.template.common.network.util.DataFrom;

public interface ResultCallback<T> {
    void onSuccess(DataFrom dataFrom, T result);
    void onError(DataFrom dataFrom, ApiError error);
}
