package app.config.request;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.config.manager.data.ConfigResponse;

@Metadata(d1 = "\0,\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0003\n\u0002\b\u0007\bf\u0018\u00002\u00020\u0001Jc\u0010\u000e\u001a\u00020\t2\u0006\u0010\u0003\u001a\u00020\u00022!\u0010\n\u001a\u001d\u0012\u0013\u0012\u00110\u0005\u00a2\u0006\f\b\u0006\u0012\b\b\u0007\u0012\u0004\b\b(\b\u0012\u0004\u0012\u00020\t0\u00042'\b\u0002\u0010\r\u001a!\u0012\u0015\u0012\u0013\u0018\u00010\u000b\u00a2\u0006\f\b\u0006\u0012\b\b\u0007\u0012\u0004\b\b(\f\u0012\u0004\u0012\u00020\t\u0018\u00010\u0004H&\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0017\u0010\u0010\u001a\u00020\t2\u0006\u0010\b\u001a\u00020\u0005H&\u00a2\u0006\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0012", d2 = {
    "Lv/a/b/b/b/c;",
    "", "Lv/a/b/b/b/b;",
    "request",
    "Lkotlin/Function1;",
    "Ltv/athena/config/manager/data/ConfigResponse;",
    "Lm/n0;",
    "name",
    "response",
    "Lm/w1;",
    "onResponse",
    "",
    "error",
    "onError",
    "b",
    "(Lv/a/b/b/b/b;Lm/n2/u/l;Lm/n2/u/l;)V",
    "a",
    "(Ltv/athena/config/manager/data/ConfigResponse;)V",
    "platform_release" }, mv = { 1, 4, 0 })
public interface ConfigCallback {

    void handleResponse(@NotNull final ConfigResponse response);

    void sendRequest(@NotNull final ConfigRequest request, @NotNull final Function1<? super ConfigResponse, Unit> onResponse, @Nullable final Function1<? super Throwable, Unit> onError);
}
