package app.video.resize;

import io.reactivex.functions.Function;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

/**
 * Maps each string to the next value of a shared counter and ignores the string itself, so the
 * first item yields 1 and the second 2.
 */
public final class CounterMapper<T, R> implements Function<String, Integer> {
    public AtomicInteger counter;

    @Override
    public final Integer apply(@NotNull String it) {
        return counter.incrementAndGet();
    }
}
