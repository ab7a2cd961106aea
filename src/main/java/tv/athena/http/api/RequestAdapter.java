package tv.athena.http.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\0*\u0004\b\0\u0010\u0001*\u0006\b\u0001\u0010\u0002 \u00012\u00020\u0003:\u0001\u0006J\u001d\u0010\u0006\u001a\u00028\u00012\f\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u0004H&\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\b", d2 = {"Ltv/athena/http/api/RequestAdapter;",
        "R", "T", "", "Ltv/athena/http/api/IRequest;", "request", "a",
        "(Ltv/athena/http/api/IRequest;)Ljava/lang/Object;", "basehttp-api_release"}, mv = {1, 4, 0})
public interface RequestAdapter<R, T> {

  T adapt(@NotNull IRequest<R> request);

  @Metadata(d1 = "\0$\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u001b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b&\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\f\u0010\rJ8\u0010\n\u001a\f\u0012\u0002\b\u0003\u0012\u0002\b\u0003\u0018\u00010\t2\u0006\u0010\u0003\u001a\u00020\u00022\f\u0010\u0006\u001a\b\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\b\u001a\u00020\u0007H\u00a6\u0002\u00a2\u0006\u0004\b\n\u0010\u000b\u00a8\u0006\u000e", d2 = {"tv/athena/http/api/RequestAdapter$a",
          "", "Ljava/lang/reflect/Type;", "returnType", "", "", "annotations", "Ltv/athena/http/api/IHttpService;",
          "httpService", "Ltv/athena/http/api/RequestAdapter;", "a",
          "(Ljava/lang/reflect/Type;[Ljava/lang/annotation/Annotation;Ltv/athena/http/api/IHttpService;)Ltv/athena/http/api/RequestAdapter;",
          "<init>", "()V", "basehttp-api_release"}, mv = {1, 4, 0})
  abstract class Factory {

    @Nullable
    public abstract RequestAdapter<?, ?> get(@NotNull Type returnType,
        @NotNull Annotation[] annotations, @NotNull IHttpService httpService);
  }
}
