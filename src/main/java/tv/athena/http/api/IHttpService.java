package tv.athena.http.api;

import java.util.concurrent.TimeUnit;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001:\u0001\nJ\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J#\u0010\b\u001a\u00028\0\"\u0004\b\0\u0010\u00052\f\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00000\u0006H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\u000b", d2 = {"Ltv/athena/http/api/IHttpService;",
        "", "Ltv/athena/http/api/IHttpService$IHttpConfig;", "a", "()Ltv/athena/http/api/IHttpService$IHttpConfig;",
        "T", "Ljava/lang/Class;", "service", "create", "(Ljava/lang/Class;)Ljava/lang/Object;", "IHttpConfig",
        "basehttp-api_release"}, mv = {1, 4, 0})
public interface IHttpService {

  @NotNull
  IHttpConfig config();

  <T> T  create(@NotNull Class<T> service);

  @Metadata(d1 = "\0.\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0005\bf\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004J!\u0010\t\u001a\u00020\u00002\u0006\u0010\u0006\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\t\u0010\nJ!\u0010\f\u001a\u00020\u00002\u0006\u0010\u000b\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\f\u0010\nJ!\u0010\r\u001a\u00020\u00002\u0006\u0010\u000b\u001a\u00020\u00052\b\b\u0002\u0010\b\u001a\u00020\u0007H&\u00a2\u0006\u0004\b\r\u0010\nJ\u0017\u0010\u0010\u001a\u00020\u00002\u0006\u0010\u000f\u001a\u00020\u000eH&\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u001f\u0010\u0015\u001a\u00020\u00002\u0006\u0010\u0013\u001a\u00020\u00122\u0006\u0010\u0014\u001a\u00020\u0012H&\u00a2\u0006\u0004\b\u0015\u0010\u0016\u00a8\u0006\u0017", d2 = {"Ltv/athena/http/api/IHttpService$IHttpConfig;",
          "", "Ltv/athena/http/api/IHttpService;", "apply", "()Ltv/athena/http/api/IHttpService;", "", "connTimeOut",
          "Ljava/util/concurrent/TimeUnit;", "unit", "a",
          "(JLjava/util/concurrent/TimeUnit;)Ltv/athena/http/api/IHttpService$IHttpConfig;", "timeout", "c", "b",
          "Ltv/athena/http/api/IDns;", "dns", "d",
          "(Ltv/athena/http/api/IDns;)Ltv/athena/http/api/IHttpService$IHttpConfig;", "", "key", "url", "e",
          "(Ljava/lang/String;Ljava/lang/String;)Ltv/athena/http/api/IHttpService$IHttpConfig;",
          "basehttp-api_release"}, mv = {1, 4, 0})
  interface IHttpConfig {
    @NotNull
    IHttpService apply();

    @NotNull
    IHttpConfig connTimeOut(long timeout, @NotNull TimeUnit unit);

    @NotNull
    IHttpConfig readTimeOut(long timeout, @NotNull TimeUnit unit);

    @NotNull
    IHttpConfig writeTimeOut(long timeout, @NotNull TimeUnit unit);

    @NotNull
    IHttpConfig addHost(@NotNull String key, @NotNull String url);

    @NotNull
    IHttpConfig dns(@NotNull IDns dns);

    @Metadata(d1 = {}, d2 = {}, mv = {1, 4, 0})
    final class DefaultImpls {}
  }
}
