/*
 * Builds a row or column of tab views, one per page of an attached ViewPager, with each tab view
 * supplied by a subclass. Touching a tab switches the pager, and if that tab was already current
 * it also calls the reselect listener. Pager scrolling in turn moves the selected state between
 * tabs. setViewPager must come before notifyDataSetChanged, because rebuilding reads the pager's
 * adapter and current item.
 */
package com.template.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public abstract class GBaseViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {

  public ViewPager mViewPager;

  public GBaseViewPagerIndicator.TabReselectedListener mTabReselectedListener;

  /**
   * Index of the tab whose child view is marked selected; changed only through setCurrentItem.
   */
  public int mSelectedTabIndex = 0;

  public interface TabReselectedListener {
    void onTabReselected(int index);
  }

  public GBaseViewPagerIndicator(Context context) {
    super(context);
    initBaseTabPagerIndicator();
  }

  public GBaseViewPagerIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
    initBaseTabPagerIndicator();
  }

  private void initBaseTabPagerIndicator() {
    try {
      // Sets LinearLayout's private measure-with-largest-child flag by reflection; if the field
      // cannot be found or set, the stack trace is printed and the layout keeps its default.
      Field useLargestChildField = LinearLayout.class.getDeclaredField("mUseLargestChild");
      useLargestChildField.setAccessible(true);
      useLargestChildField.set(this, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setOnTabReselectedListener(GBaseViewPagerIndicator.TabReselectedListener tabReselectedListener) {
    this.mTabReselectedListener = tabReselectedListener;
  }

  public void setViewPager(ViewPager viewPager) {
    if (viewPager == null) {
      throw new IllegalStateException("ViewPager is null");
    }
    // Attaching the same pager again does nothing, so the tabs are not rebuilt and the listener is
    // not added twice.
    if (mViewPager == viewPager) {
      return;
    }

    if (viewPager.getAdapter() == null) {
      throw new IllegalStateException("ViewPager does not have adapter instance.");
    }
    // Removing the old pager's listener stops that pager's scrolling from moving this indicator.
    if (mViewPager != null) {
      mViewPager.removeOnPageChangeListener(this);
    }
    mViewPager = viewPager;
    viewPager.addOnPageChangeListener(this);
    notifyDataSetChanged();
  }

  /**
   * add tab with equally width
   */
  public void addTab(int idx, View view) {
    view.setOnTouchListener(new TabTouchListener(idx));
    if (getOrientation() == LinearLayout.HORIZONTAL) {
      // A zero size along the orientation with weight 1 splits the space equally among the tabs.
      addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
    } else {
      addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }
  }

  /**
   * add tab with special layout params
   */
  public void addTabWidthParams(int idx, View view, LayoutParams params) {
    view.setOnTouchListener(new TabTouchListener(idx));
    addView(view, params);
  }

  public View getIndicatorViewAt(int index){
    return getChildAt(index);
  }

  public void notifyDataSetChanged() {
    // Every tab is discarded and recreated, so any state kept on the old tab views is lost.
    this.removeAllViews();
    int tabCount = mViewPager.getAdapter().getCount();
    for (int i = 0; i < tabCount; i++) {
      addTab(i, getIndicatorView(i, mViewPager));
    }
    setCurrentItem(mViewPager.getCurrentItem());
    requestLayout();
  }

  public abstract View getIndicatorView(int index, ViewPager viewPager);


  public class TabTouchListener implements OnTouchListener {
    public int tabIndex;

    public TabTouchListener(int tabIndex) {
      this.tabIndex = tabIndex;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
      // Touches with more than one finger are ignored here and passed back to the view.
      if (event.getPointerCount() > 1) {
        return false;
      }
      final int action = event.getAction();
      if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
        int oldSelected = mViewPager.getCurrentItem();
        final int viewPagerIdx = tabIndex;
        mViewPager.setCurrentItem(viewPagerIdx);
        if (oldSelected == viewPagerIdx && mTabReselectedListener != null) {
          mTabReselectedListener.onTabReselected(viewPagerIdx);
        }
        // Returning true keeps the view's own onTouchEvent from handling this down event.
        return true;
      }
      return false;
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The tab switches once the swipe passes 70 percent: at position 2, an offset of 0.5 selects
    // tab 2 and an offset of 0.8 selects tab 3.
    if (positionOffset < 0.7f) {
      if (mSelectedTabIndex != position) {
        setCurrentItem(position);
      }
    } else {
      if (mSelectedTabIndex != position + 1) {
        setCurrentItem(position + 1);
      }
    }
  }

  /**
   * Left empty because selection follows the scroll offsets in onPageScrolled instead.
   */
  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  /**
   * An index outside the child range is still stored but leaves every tab unselected.
   */
  public void setCurrentItem(int index) {
    mSelectedTabIndex = index;
    final int tabCount = getChildCount();
    for (int i = 0; i < tabCount; i++) {
      final View child = getChildAt(i);
      final boolean isSelected = (i == mSelectedTabIndex);
      child.setSelected(isSelected);
    }
  }

}
