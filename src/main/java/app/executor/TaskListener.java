package app.executor;

/**
 * Empty interface that declares no methods.
 */
public interface TaskListener {
}
