package shared.common.network.api.core;

/**
 * A server function's answer: its result code (negative on failure) and its payload.
 */
public class ApiResponse<T> {
    public int code;
    public T data;
}
