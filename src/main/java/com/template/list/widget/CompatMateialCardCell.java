/*
 * Wraps a material card in a RelativeLayout and routes binding, player, statistics and click calls
 * to one of two inner layouts. Every constructor creates and adds the plain card layout. When the
 * mv layout field is set, that layout takes over data binding and clicks. Player and statistics
 * calls reach only the mv layout and do nothing without it.
 */
package com.template.list.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bi.basesdk.pojo.MaterialItem;

public class CompatMateialCardCell extends RelativeLayout {

    private MaterialCardCellLayoutNew mMaterialCardCellLayout;

    private MaterialCardCellLayoutMv mMaterialCardCellLayoutMv;

    public CompatMateialCardCell(Context context) {
        super(context);
        initLayout(context);
    }

    public CompatMateialCardCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    public CompatMateialCardCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    /**
     * Called from every constructor; the card gets a 1.333 ratio through setRatio before it is
     * added.
     */
    public final void initLayout(Context context) {
        mMaterialCardCellLayout = new MaterialCardCellLayoutNew(context);
        mMaterialCardCellLayout.setRatio(1.333F);
        addView(mMaterialCardCellLayout);
    }

    public void attachPlayer(VideoPreviewView player) {
        if (mMaterialCardCellLayoutMv != null) {
            mMaterialCardCellLayoutMv.attachPlayer(player);
        }
    }

    /**
     * The mv layout is used when present and is not given the isFromRecommend flag; the plain
     * layout is used only otherwise.
     */
    public void bindData(MaterialItem cardItem, boolean isFromRecommend, boolean isVideoOn) {
        if (mMaterialCardCellLayoutMv != null) {
            mMaterialCardCellLayoutMv.bindData(cardItem, isVideoOn);
        } else if (mMaterialCardCellLayout != null) {
            mMaterialCardCellLayout.bindData(cardItem, isFromRecommend, isVideoOn);
        }
    }

    public void setStatistics(int effectId, int tabOnePosition, String tabOneName, int isSupportVideoResource) {
        if (mMaterialCardCellLayoutMv != null) {
            mMaterialCardCellLayoutMv.setStatistics(effectId, tabOnePosition, tabOneName, isSupportVideoResource);
        }
    }

    public void detachPlayer() {
        if (mMaterialCardCellLayoutMv != null) {
            mMaterialCardCellLayoutMv.detachPlayer();
        }
    }

    public boolean isSupportMvPlayer() {
        return mMaterialCardCellLayoutMv != null;
    }

    /**
     * Reads makeText from the mv layout without a null check, so isSupportMvPlayer must be true
     * before calling.
     */
    public TextView getMakeButtonView(){
        return mMaterialCardCellLayoutMv.makeText;
    }

    /**
     * The listener goes to the mv layout instead of this container whenever that layout is
     * present.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        if (mMaterialCardCellLayoutMv != null) {
            mMaterialCardCellLayoutMv.setOnClickListener(l);
        } else {
            super.setOnClickListener(l);
        }
    }
}
