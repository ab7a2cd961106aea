/*
 * AppBarLayout behavior that rewrites the consumed flag of nested flings coming from scrolling
 * views before handing them to the default behavior. The flag then depends on fling direction and
 * on whether the list is at its top.
 */
package com.template.list.home.materialdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ScrollingView;

import com.google.android.material.appbar.AppBarLayout;

public final class FlingBehavior extends AppBarLayout.Behavior {

  private static final String TAG = "FlingBehavior";

  private static final int TOP_CHILD_FLING_THRESHOLD = 1;
  private boolean isPositive;

  public FlingBehavior() {
    super();
  }

  public FlingBehavior(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onNestedFling(
      CoordinatorLayout coordinatorLayout,
      AppBarLayout child,
      View target,
      float velocityX,
      float velocityY,
      boolean consumed) {

    if (target instanceof ScrollingView) {
      ScrollingView scrollingView = (ScrollingView) target;
      // For a ScrollingView, the fling counts as consumed when velocityY is positive or the
      // content is already scrolled past offset 0. Only a non-positive fling from the very top
      // passes consumed=false. Targets that are not ScrollingViews keep the flag they arrived
      // with.
      consumed = velocityY > 0
          || (scrollingView.computeVerticalScrollOffset() > 0);
    }

    return super.onNestedFling(
        coordinatorLayout, child, target, velocityX, velocityY, consumed);
  }


}
