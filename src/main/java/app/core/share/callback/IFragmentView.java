package app.core.share.callback;

/**
 * A fragment of the share screens (BaseFragment).
 */
public interface IFragmentView {
}
