/*
 * A plain ViewPager subclass whose two constructors pass straight to ViewPager, so it behaves as
 * ViewPager does, whether built in code or inflated from XML.
 */
package com.template.list.music.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The music store's tab pager.
 */
public class SelectedViewPager extends ViewPager {

    public SelectedViewPager(Context context) {
        super(context);
    }

    public SelectedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
