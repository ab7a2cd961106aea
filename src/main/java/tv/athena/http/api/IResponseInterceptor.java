package tv.athena.http.api;

import java.io.IOException;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\t\n\0\n\u0002\u0010\u0003\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J;\u0010\u000b\u001a\u00020\n2\n\u0010\u0003\u001a\u0006\u0012\u0002\b\u00030\u00022\f\u0010\u0005\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u00042\u0006\u0010\u0007\u001a\u00020\u00062\b\u0010\t\u001a\u0004\u0018\u00010\bH&\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r", d2 = {"Ltv/athena/http/api/IResponseInterceptor;",
        "", "Ltv/athena/http/api/IRequest;", "request", "Ltv/athena/http/api/IResponse;", "response", "", "cost", "",
        "t", "Lm/w1;", "a", "(Ltv/athena/http/api/IRequest;Ltv/athena/http/api/IResponse;JLjava/lang/Throwable;)V",
        "basehttp-api_release"}, mv = {1, 4, 0})
public interface IResponseInterceptor {
  /**
   * Interceptor methods
   */
  void intercept(@NotNull IRequest<?> request, @Nullable IResponse<?> response, long cost, @Nullable Throwable t)
      throws IOException;
}
