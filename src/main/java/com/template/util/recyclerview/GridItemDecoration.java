/*
 * Sets per-item spacing for grid and staggered-grid RecyclerViews, skipping a leading run of
 * header items. Constructors and setters only store settings, and getItemOffsets reads them on
 * every layout pass. Inner sides of each item get half a gap, so neighbours add up to one full
 * gap. Outer sides get a full gap or zero, depending on the edge flags.
 */
package com.template.util.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
  private int verticalSpace;
  private int horizontalSpace;
  /**
   * Leading adapter positions below this value get no offsets and are left out of the row and
   * column math.
   */
  private int headerCount;

  private boolean showLeftRightEdge = false;
  private boolean showTopBottomEdge = false;

  public GridItemDecoration(int space) {
    this(space, space, 0);
  }

  public GridItemDecoration(int space, int headerCount) {
    this(space, space, headerCount);
  }

  /**
   * Vertical space pads tops and bottoms, horizontal space pads lefts and rights; the one-space
   * constructors use the same value for both.
   */
  public GridItemDecoration(int verticalSpace, int horizontalSpace, int headerCount) {
    this.verticalSpace = verticalSpace;
    this.horizontalSpace = horizontalSpace;
    this.headerCount = headerCount;
  }

  public void setHeaderCount(int headerCount) {
    this.headerCount = headerCount;
  }

  /** Spaces the outer sides as well as the gaps between items. */
  public void setIncludeEdge(boolean includeEdge) {
    setShowLeftRightEdge(includeEdge);
    setShowTopBottomEdge(includeEdge);
  }

  public void setShowLeftRightEdge(boolean showLeftRightEdge) {
    this.showLeftRightEdge = showLeftRightEdge;
  }

  public void setShowTopBottomEdge(boolean showTopBottomEdge) {
    this.showTopBottomEdge = showTopBottomEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildLayoutPosition(view);
    // Returning early leaves outRect unchanged, so header views are laid out without spacing.
    if (position < headerCount) {
      return;
    }

    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    // Stays -1 for any other layout manager, and such items get no offsets at all.
    int spanCount = -1;
    if (layoutManager instanceof GridLayoutManager) {
      spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
    } else if (layoutManager instanceof StaggeredGridLayoutManager) {
      spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
    }

    if (spanCount < 0) {
      return;
    }

    // adjust the position
    position = position - headerCount;
    // get column and last column index
    int column = position % spanCount;
    // Column and row come from the header-adjusted position alone, counting one span per item.
    // With spanCount 3, adjusted position 7 gives column 1 and row 2.
    int lastColumn = spanCount - 1;
    // get row and last row index
    int row = position / spanCount;
    // Uses the adapter's total item count. With 10 items and spanCount 3, lastRow is 9 / 3 = 3.
    int lastRow = (state.getItemCount() - 1) / spanCount;

    // Row 0 is tested before lastRow, so a single-row grid gets first-row spacing. Inner gaps
    // split in half: verticalSpace 10 puts 5 + 5 between neighbours.
    if (row == 0) {
      outRect.top = showTopBottomEdge ? verticalSpace : 0;
      // Integer division drops odd remainders: verticalSpace 5 gives 2 on each side, so the gap is
      // 4.
      outRect.bottom = verticalSpace / 2;
    } else if (row == lastRow) {
      outRect.top = verticalSpace / 2;
      outRect.bottom = showTopBottomEdge ? verticalSpace : 0;
    } else {
      outRect.top = verticalSpace / 2;
      outRect.bottom = verticalSpace / 2;
    }

    // Column 0 is checked first, so with spanCount 1 every item gets left-edge spacing and a half
    // right gap.
    if (column == 0) {
      outRect.left = showLeftRightEdge ? horizontalSpace : 0;
      outRect.right = horizontalSpace / 2;
    } else if (column == lastColumn) {
      outRect.left = horizontalSpace / 2;
      outRect.right = showLeftRightEdge ? horizontalSpace : 0;
    } else {
      outRect.left = horizontalSpace / 2;
      outRect.right = horizontalSpace / 2;
    }
  }
}
