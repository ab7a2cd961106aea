package tv.athena.http.api;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;

import tv.athena.http.api.callback.IProgressListener;

@Metadata(d1 = "\0\u0012\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\bf\u0018\0*\u0004\b\0\u0010\u00012\b\u0012\u0004\u0012\u00028\u00000\u0002J\u001d\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u00022\u0006\u0010\u0004\u001a\u00020\u0003H&\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007", d2 = {"Ltv/athena/http/api/IUpLoadRequest;",
        "T", "Ltv/athena/http/api/IRequest;", "Ltv/athena/http/api/callback/IProgressListener;", "progressListener",
        "a", "(Ltv/athena/http/api/callback/IProgressListener;)Ltv/athena/http/api/IRequest;", "http-api_release"}, mv = {1,
        4, 0})
public interface IUpLoadRequest<T> extends IRequest<T> {

  @NotNull
  IRequest<T> progressListener(@NotNull IProgressListener progressListener);
}
