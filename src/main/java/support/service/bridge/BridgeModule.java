package support.service.bridge;

import kotlin.Metadata;

import org.json.JSONException;

/**
 * 模块
 */
@Metadata(d1 = {
        "\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0004\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001:\u0002\u000b\u0010J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J2\u0010\u000b\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00022\u0006\u0010\u0006\u001a\u00020\u00022\b\u0010\b\u001a\u0004\u0018\u00010\u00072\u0006\u0010\n\u001a\u00020\tH\u00a6\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ\u000f\u0010\u000e\u001a\u00020\rH&\u00a2\u0006\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0011"
}, d2 = {"Lp/b/g/b;", "", "", "moduleName", "()Ljava/lang/String;", "method", "param", "Lp/b/g/b$a;", "callback", "Lp/b/g/c;", "webApi", "a", "(Ljava/lang/String;Ljava/lang/String;Lp/b/g/b$a;Lp/b/g/c;)Ljava/lang/String;", "Lm/w1;", "release", "()V", "b",
        "support-service_release"}, mv = {1, 4, 0})
public interface BridgeModule {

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

    @Metadata(d1 = {"\0\u0014\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"p/b/g/b$a", "", "", "param", "Lm/w1;", "invokeCallback", "(Ljava/lang/String;)V",
            "support-service_release"}, mv = {1, 4, 0} )
    public interface ApiCallback {
        void invokeCallback(
                @org.jetbrains.annotations.NotNull String param
        );
    }

    @Metadata(d1 = {"\0\u001a\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\u00002\u00020\u0001J*\u0010\b\u001a\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0007\u001a\u00020\u0006H\u00a6\u0002\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n"}, d2 = {"p/b/g/b$b", "", "", "param", "Lp/b/g/b$a;", "callback", "Lp/b/g/c;", "webApi", "a", "(Ljava/lang/String;Lp/b/g/b$a;Lp/b/g/c;)Ljava/lang/String;",
            "support-service_release"}, mv = {1, 4, 0} )
    public interface WebApi {
        @org.jetbrains.annotations.NotNull
        String invokeWebApi(
                @org.jetbrains.annotations.NotNull String param,
                @org.jetbrains.annotations.Nullable ApiCallback callback,
                @org.jetbrains.annotations.NotNull JsBridgeHost webApi
        ) throws JSONException;
    }

}
