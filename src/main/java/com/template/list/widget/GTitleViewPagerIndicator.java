/*
 * Supplies the base indicator with one title tab view per ViewPager page, styled from XML
 * attributes that are read once at construction. getIndicatorView builds a centred, single-line
 * TextView that shows the adapter's page title for the given position and ends in an ellipsis when
 * the title is too long.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.template.list.R;

/**
 * 头条导航条
 */
public class GTitleViewPagerIndicator extends GBaseViewPagerIndicator {

    private ColorStateList mTextColors;
    private float mTextSize;
    private float mTexHorizontalPadding;
    private float mTexVerticalPadding;

    public GTitleViewPagerIndicator(Context context) {
        super(context);
        init(null);
    }

    public GTitleViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // Without attrs the fields keep Java defaults: no colour list, a text size of 0 and no
        // padding.
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.GTitleViewPagerIndicator);
        mTextColors = ta.getColorStateList(R.styleable.GTitleViewPagerIndicator_titleIndicatorTextColor);
        // getDimension returns pixels, and a missing attribute falls back to 16 pixels, not 16 sp.
        mTextSize = ta.getDimension(R.styleable.GTitleViewPagerIndicator_titleIndicatorTextSize, 16);
        mTexHorizontalPadding = ta.getDimension(R.styleable.GTitleViewPagerIndicator_textIndicatorHorizontalPadding, 0);
        mTexVerticalPadding = ta.getDimension(R.styleable.GTitleViewPagerIndicator_textIndicatorVerticalPadding, 0);
        ta.recycle();

    }

    @Override
    public View getIndicatorView(int position, ViewPager viewPager) {
        TextView textView = new TextView(getContext());
        // COMPLEX_UNIT_PX is used because the size is already a resolved pixel value; the default
        // sp unit would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        // The paddings are truncated to whole pixels.
        textView.setPadding((int) mTexHorizontalPadding, (int) mTexVerticalPadding, (int) mTexHorizontalPadding, (int) mTexVerticalPadding);
        textView.setTextColor(mTextColors);
        textView.setGravity(Gravity.CENTER);

        textView.setText(viewPager.getAdapter().getPageTitle(position));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }
}
