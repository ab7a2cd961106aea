/*
 * Sets per-item offsets and draws per-item decorations in a BrickRecyclerView, with each item
 * describing its own decoration. For every item it looks up the brick position, using an empty
 * BrickPositionInfo when there is none, and builds a DecorationInfo. It then asks the holder, or
 * failing that the item view, to fill it through IDecoration.updateDecoration. getItemOffsets
 * turns the filled padding into the offset rectangle, and onDraw paints each decoration item as a
 * filled rectangle beneath the items. Holders must be AbstractBrickHolder and the view a
 * BrickRecyclerView, or the casts throw ClassCastException.
 */
package yang.brickfw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BrickRecyclerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * One Paint is reused for every rectangle. Its color is set before each draw, so afterwards it
     * keeps the last color used.
     */
    public Paint paint = new Paint();

    /**
     * Walks only the children currently attached to the RecyclerView; a null child is skipped.
     */
    private void draw(Canvas canvas, RecyclerView recyclerView) {
        int childCount = recyclerView.getChildCount();
        int i2 = 0;
        while (i2 < childCount) {
            View childAt = recyclerView.getChildAt(i2);
            if (childAt != null) {
                AbstractBrickHolder abstractBrickHolder = (AbstractBrickHolder) recyclerView.getChildViewHolder(childAt);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
                BrickPositionInfo position = ((BrickRecyclerView) recyclerView).getBrickPosition(abstractBrickHolder);
                if (position == null) {
                    position = new BrickPositionInfo();
                }
                // Bounds include the child's margins. For example, left 100 with leftMargin 8
                // gives 92, and right 300 with rightMargin 8 gives 308.
                DecorationInfo decorationInfo = new DecorationInfo(childAt.getLeft() - layoutParams.leftMargin, childAt.getRight() + layoutParams.rightMargin, childAt.getTop() - layoutParams.topMargin, childAt.getBottom() + layoutParams.bottomMargin, position);
                IDecoration iDecoration = null;
                // The holder wins when both the holder and the view implement IDecoration; when
                // neither does, nothing is drawn for this child.
                if (abstractBrickHolder instanceof IDecoration) {
                    iDecoration = (IDecoration) abstractBrickHolder;
                } else if (childAt instanceof IDecoration) {
                    iDecoration = (IDecoration) childAt;
                }
                if (iDecoration != null) {
                    iDecoration.updateDecoration(decorationInfo);
                    for (DecorationInfo.DecorationItemInfo decorationItemInfo : decorationInfo.getDecorationItems()) {
                        this.paint.setColor(decorationItemInfo.getDrawableColor());
                        // Each rectangle is inset by its own margins: left plus leftMargin, top
                        // plus topMargin, right minus rightMargin, bottom minus bottomMargin.
                        canvas.drawRect((float) (decorationItemInfo.getLeft() + decorationItemInfo.getLeftMargin()), (float) (decorationItemInfo.getTop() + decorationItemInfo.getTopMargin()), (float) (decorationItemInfo.getRight() - decorationItemInfo.getRightMargin()), (float) (decorationItemInfo.getBottom() - decorationItemInfo.getBottomMargin()), this.paint);
                    }
                }
            }
            i2++;
        }
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The superclass sets the rect to zero, so an item without IDecoration gets no offset.
        super.getItemOffsets(rect, view, recyclerView, state);
        AbstractBrickHolder abstractBrickHolder = (AbstractBrickHolder) recyclerView.getChildViewHolder(view);
        BrickPositionInfo position = ((BrickRecyclerView) recyclerView).getBrickPosition(abstractBrickHolder);
        if (position == null) {
            position = new BrickPositionInfo();
        }
        // Built from the position alone, without bounds; only the four padding values are read
        // back from it.
        DecorationInfo decorationInfo = new DecorationInfo(position);
        IDecoration iDecoration = null;
        if (abstractBrickHolder instanceof IDecoration) {
            iDecoration = (IDecoration) abstractBrickHolder;
        } else if (view instanceof IDecoration) {
            iDecoration = (IDecoration) view;
        }
        if (iDecoration != null) {
            iDecoration.updateDecoration(decorationInfo);
            rect.set(decorationInfo.getLeftPadding(), decorationInfo.getTopPadding(), decorationInfo.getRightPadding(), decorationInfo.getBottomPadding());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.State state) {
        draw(canvas, recyclerView);
    }
}
