package mvp.core.base.lifecycle.delegate.api;

/**
 * The view side of a presenter: a screen or fragment that a presenter drives.
 */
public interface MvpView {
}
