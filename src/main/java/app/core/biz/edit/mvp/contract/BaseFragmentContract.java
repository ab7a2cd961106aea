package app.core.biz.edit.mvp.contract;

/**
 * What the editor's base fragment is to the screens that host it.
 */
public interface BaseFragmentContract {
}
