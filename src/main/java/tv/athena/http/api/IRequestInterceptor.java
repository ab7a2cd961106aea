package tv.athena.http.api;

import java.io.IOException;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u001b\u0010\u0005\u001a\u00020\u00042\n\u0010\u0003\u001a\u0006\u0012\u0002\b\u00030\u0002H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Ltv/athena/http/api/IRequestInterceptor;",
        "", "Ltv/athena/http/api/IRequest;", "request", "", "a", "(Ltv/athena/http/api/IRequest;)Z",
        "basehttp-api_release"}, mv = {1, 4, 0})
public interface IRequestInterceptor {
    boolean intercept(@NotNull IRequest<?> request) throws IOException;
}
