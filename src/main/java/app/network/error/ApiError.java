package app.network.error;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.template.common.network.http.respon.HttpResponse;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * A failed request: the HTTP or server code and its message.
 */
public class ApiError {

    public final int code;
    public final String message;

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ApiError unknownError() {
        return new ApiError(-10000, "unknown error");
    }

    /**
     * Callers answer -10001 with their no-network message.
     */
    public static ApiError nullNetworkError() {
        return new ApiError(-10001, "network unavailable");
    }

    public static ApiError serviceError() {
        return new ApiError(-10002, "empty response");
    }

    /**
     * The server's code and msg from an error body in the reply envelope, or null when the body
     * holds none.
     */
    public static ApiError parseError(Response<?> response) {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null) {
            return null;
        }
        try {
            HttpResponse<?> error = new Gson().fromJson(errorBody.string(), HttpResponse.class);
            if (error == null || TextUtils.isEmpty(error.msg)) {
                return null;
            }
            return new ApiError(error.code, error.msg);
        } catch (Exception e) {
            return null;
        }
    }
}
