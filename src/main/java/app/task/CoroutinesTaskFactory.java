package app.task;

import kotlin.Metadata;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.taskexecutor.CoroutinesTask;

@Metadata(d1 = {"\0\u0014\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u001a-\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00000\u0004\"\u0004\b\0\u0010\u00002\u0012\u0010\u0003\u001a\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00028\u00000\u0001\u00a2\u0006\u0004\b\u0005\u0010\u0006\u00a8\u0006\u0007"}, d2 = {"T", "Lkotlin/Function1;", "Ln/b/o0;", "heavyFunction", "Ltv/athena/util/taskexecutor/CoroutinesTask;", "a", "(Lm/n2/u/l;)Ltv/athena/util/taskexecutor/CoroutinesTask;", "utils_release"}, mv = {1, 4, 0})
public final class CoroutinesTaskFactory {
    @NotNull
    public static final <T> CoroutinesTask<T> createTask(@NotNull Function1<? super CoroutineScope, ? extends T> heavyFunction) {
        return new CoroutinesTask<>(heavyFunction);
    }
}
