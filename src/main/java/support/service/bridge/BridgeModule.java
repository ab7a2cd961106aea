/*
 * Defines a named bridge module that answers a string method call with a string result, and may
 * also reply later through a callback. ModuleRegistry keys modules by moduleName() and calls
 * release() when a module is replaced. WebApi is a single-method handler for one call.
 */
package support.service.bridge;

import org.json.JSONException;

/**
 * 模块
 */
public interface BridgeModule {

    /**
     * The callback may be null, and any JSONException reaches the caller.
     */
    @org.jetbrains.annotations.NotNull
    String invokeWebApi(
            @org.jetbrains.annotations.NotNull String method,
            @org.jetbrains.annotations.NotNull String param,
            @org.jetbrains.annotations.Nullable ApiCallback callback,
            @org.jetbrains.annotations.NotNull JsBridgeHost webApi
    ) throws JSONException;

    void release();

    @org.jetbrains.annotations.NotNull
    String moduleName();

    public interface ApiCallback {
        void invokeCallback(
                @org.jetbrains.annotations.NotNull String param
        );
    }

    public interface WebApi {
        @org.jetbrains.annotations.NotNull
        String invokeWebApi(
                @org.jetbrains.annotations.NotNull String param,
                @org.jetbrains.annotations.Nullable ApiCallback callback,
                @org.jetbrains.annotations.NotNull JsBridgeHost webApi
        ) throws JSONException;
    }

}
