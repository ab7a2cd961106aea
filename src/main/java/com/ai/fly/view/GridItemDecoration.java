package com.ai.fly.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The grid spacing of the material lists, with the edge switches under the names they use; with
 * mIsFirstGridDependOnChildren or mIsLastGridDependOnChildren set, the first and last rows keep
 * the outer spacing too.
 */
public class GridItemDecoration extends com.template.util.recyclerview.GridItemDecoration {
    public boolean mIsFirstGridDependOnChildren;
    public boolean mIsLastGridDependOnChildren;

    public GridItemDecoration(int space, int headerCount) {
        super(space, headerCount);
    }

    public void setHorizontalEdgeEnabled(boolean enabled) {
        setShowLeftRightEdge(enabled);
    }

    public void setVerticalEdgeEnabled(boolean enabled) {
        setShowTopBottomEdge(enabled);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mIsFirstGridDependOnChildren || mIsLastGridDependOnChildren) {
            setShowTopBottomEdge(true);
        }
        super.getItemOffsets(outRect, view, parent, state);
    }
}
