/*
 * Horizontal row of star views built once from styled attributes, where a tap fills the stars up
 * to the tapped one and, 800 ms later, reports the count and a bound object to OnRatingListener.
 * mClickable gates taps: a tap closes the gate and the delayed runnable reopens it, so taps in
 * between are ignored. setStar repaints only the children that already exist.
 */
package com.template.share.listener.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.template.share.R;
import com.obdelia.luluchatchannel.widget.SafetyLottieView;

public class RatingBarView extends LinearLayout {

    private float starImageSize, starGap;
    private Drawable starFillDrawable, starEmptyDrawable;
    private int totalStarCount, mStarCount;
    private OnRatingListener onRatingListener;
    private boolean mClickable = true;
    private Object bindObject;

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        TypedArray rating = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);

        // Fallbacks are raw pixel values, 34 and 15, used when an attribute is absent; the star
        // count defaults to 5.
        starImageSize = rating.getDimension(R.styleable.RatingBarView_starImageSize, 34);
        starGap = rating.getDimension(R.styleable.RatingBarView_starGap, 15);
        totalStarCount = rating.getInteger(R.styleable.RatingBarView_starCount, 5);
        starEmptyDrawable = rating.getDrawable(R.styleable.RatingBarView_starEmpty);
        starFillDrawable = rating.getDrawable(R.styleable.RatingBarView_starFill);
        rating.recycle();

        // The number of star children is fixed here; changing totalStarCount later neither adds
        // nor removes any.
        for (int i = 0; i < totalStarCount; i++) {
            ImageView star = createStarView(context, attrs);
            star.setOnClickListener(v -> {
                if (mClickable) {
                    mClickable = false;
                    // Children are only stars, so the index gives the rating: tapping the third
                    // star gives index 2 and a count of 3.
                    mStarCount = indexOfChild(v) + 1;
                    setStar(mStarCount, true);
                    // Removing before posting keeps one pending report, timed from the latest tap.
                    getHandler().removeCallbacks(runnable);
                    getHandler().postDelayed(runnable, 800);
                }
            });
            addView(star);
        }
    }

    // Re-enables clicks and reports the chosen rating after the click delay
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mClickable = true;
            if (onRatingListener != null) {
                onRatingListener.onRatingSelected(bindObject, mStarCount);
            }
        }
    };

    public final SafetyLottieView createStarView(Context context, AttributeSet attrs) {

        // Half the gap goes on each side: a starGap of 15 px gives 7 px per side after the int
        // cast, 14 px between neighbours and 7 px at each end.
        int starGapRx = (int) (starGap / 2f);
        SafetyLottieView view = new SafetyLottieView(context);
        LinearLayout.LayoutParams viewLp = new LayoutParams(Math
                .round(starImageSize), Math.round(starImageSize));
        viewLp.leftMargin = starGapRx;
        viewLp.rightMargin = starGapRx;
        view.setLayoutParams(viewLp);
        view.setImageDrawable(starEmptyDrawable);
        return view;
    }

    public int getStarCount() {
        return mStarCount;
    }

    public int getTotalStar() {
        return totalStarCount;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A report still pending after detach is not delivered, and a re-attached view needs
        // setOnRatingListener again.
        onRatingListener = null;
    }

    public void setBindObject(Object bindObject) {
        this.bindObject = bindObject;
    }

    @Override
    public void setClickable(boolean clickable) {
        // The superclass is not called; this only opens or closes the tap gate used by the star
        // listeners.
        this.mClickable = clickable;
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        this.onRatingListener = onRatingListener;
    }

    public void setStar(int count, boolean anim) {
        // count is clamped to 0..totalStarCount. Only the star views built by the constructor are
        // drawn, so a total raised later by setTotalStarCount adds no stars.
        if (count > totalStarCount) {
            count = totalStarCount;
        }
        if (count < 0) {
            count = 0;
        }
        // Both loops also stop at getChildCount, so a count above the number of children built
        // stays within them.
        for (int i = 0; i < count && i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(starFillDrawable);
            if (anim) {
                // Scales each filled star from zero width to full width with the height unchanged.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0f, 1.0f, 1.0f, 1.0f);
                getChildAt(i).startAnimation(scaleAnimation);

            }

        }
        // Walks down from the last child to index count, emptying the rest; with count 0 every
        // star is emptied.
        for (int i = getChildCount() - 1; i >= count; i--) {
            ((ImageView) getChildAt(i)).setImageDrawable(starEmptyDrawable);
        }

    }

    /**
     * Stars already drawn keep their old drawable until the next setStar call.
     */
    public void setStarEmptyDrawable(Drawable emptyDrawable) {
        this.starEmptyDrawable = emptyDrawable;
    }

    public void setStarFillDrawable(Drawable fillDrawable) {
        this.starFillDrawable = fillDrawable;
    }

    public void setStarImageSize(float starImageSize) {
        // Read only by createStarView, so stars already added keep their size.
        this.starImageSize = starImageSize;
    }

    public void setTotalStarCount(int totalStarCount) {
        this.totalStarCount = totalStarCount;
    }

    /**
     * Gets the object from setBindObject and the tapped count, from 1 to the number of stars.
     */
    public interface OnRatingListener {
        void onRatingSelected(Object bindObject, int starCount);
    }
}
