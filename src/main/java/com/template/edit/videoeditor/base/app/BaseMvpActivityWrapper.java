package com.template.edit.videoeditor.base.app;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.template.edit.videoeditor.base.mvp.BaseMvpActivity;
import com.template.edit.videoeditor.base.mvp.MvpPresenter;
import com.template.edit.videoeditor.base.mvp.MvpView;
import com.template.edit.videoeditor.statistics.PageStatsReporter;

/**
 * Adds page-stat reporting on resume and pause to every MVP activity that extends this class
 * instead of BaseMvpActivity.
 */
public abstract class BaseMvpActivityWrapper<P extends MvpPresenter<V>, V extends MvpView> extends BaseMvpActivity<P, V> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported after super, so the base lifecycle step has already run.
        PageStatsReporter.onPageResumed(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageStatsReporter.onPagePaused(this);
    }
}
