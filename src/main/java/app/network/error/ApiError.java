package app.network.error;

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
}
