/*
 * Wraps a function taking a CoroutineScope in a new CoroutinesTask typed by that function's
 * result; each call creates a separate task.
 */
package app.task;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.taskexecutor.CoroutinesTask;

public final class CoroutinesTaskFactory {
    @NotNull
    public static final <T> CoroutinesTask<T> createTask(@NotNull Function1<? super CoroutineScope, ? extends T> heavyFunction) {
        return new CoroutinesTask<>(heavyFunction);
    }
}
