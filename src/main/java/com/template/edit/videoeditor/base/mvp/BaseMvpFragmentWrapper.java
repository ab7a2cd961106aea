/*
 * Empty abstract subclass of this package's MVP fragment; it fixes no type arguments and adds no
 * behavior.
 */
package com.template.edit.videoeditor.base.mvp;

import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;

public abstract class BaseMvpFragmentWrapper<P extends MvpPresenter<V>, V extends MvpView> extends BaseMvpFragment<P, V> {
}
