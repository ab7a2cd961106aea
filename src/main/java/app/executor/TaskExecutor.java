package app.executor;

/**
 * Marker interface with no methods; FixSizeTaskExecutor implements it.
 */
public interface TaskExecutor {
}
