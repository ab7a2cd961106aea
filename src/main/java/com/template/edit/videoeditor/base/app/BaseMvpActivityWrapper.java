/*
 * Base activity for MVP screens that reports page visibility to PageStatsReporter. Each resume and
 * pause is passed on only after the superclass has run that lifecycle step, so every subclass gets
 * the reporting just by extending it.
 */
package com.template.edit.videoeditor.base.app;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.template.edit.videoeditor.base.mvp.BaseMvpActivity;
import mvp.core.base.lifecycle.delegate.api.MvpPresenter;
import mvp.core.base.lifecycle.delegate.api.MvpView;
import com.template.edit.videoeditor.statistics.PageStatsReporter;

public abstract class BaseMvpActivityWrapper<P extends MvpPresenter<V>, V extends MvpView> extends BaseMvpActivity<P, V> {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        PageStatsReporter.onPageResumed(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatsReporter.onPagePaused(this);
    }
}
