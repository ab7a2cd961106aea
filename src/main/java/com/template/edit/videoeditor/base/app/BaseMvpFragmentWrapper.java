/*
 * Empty abstract subclass of the MVP fragment; subclasses choose their presenter and view types
 * through it.
 */
package com.template.edit.videoeditor.base.app;

import com.template.edit.videoeditor.base.mvp.BaseMvpFragment;

import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;

public abstract class BaseMvpFragmentWrapper<P extends MvpPresenter<V>, V extends MvpView> extends BaseMvpFragment<P, V> {
}
