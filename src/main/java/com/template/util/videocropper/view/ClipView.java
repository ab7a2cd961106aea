/*
 * Draws an interactive crop rectangle over the view: the area outside it is shaded, and the
 * rectangle gets a border, a three-by-three guide grid and, unless the size is fixed, L-shaped
 * corner handles. The rectangle is laid out lazily in onDraw, once the view has a size, from the
 * ratio mode and clip size given to the setters; those setters only raise needUpdateClipRect and
 * invalidate. On each move, touches either shift the whole rectangle or drag one corner, starting
 * again from a snapshot taken on touch-down, and notify the registered listener. Callers read the
 * result through getClipRect.
 */
package com.template.util.videocropper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClipView extends View {
    public static final String TAG = "ClipView";
    public static final int DEFAULT_CLIP_STROKE_COLOR = -256;
    public static final int DEFAULT_OUTSIDE_COLOR = -1728053248;
    /**
     * Values accepted by setRatioMode; MODE_FIX_SIZE disables corner dragging and hides the corner
     * handles, MODE_FREE lets width and height change independently.
     */
    public static final int MODE_FIX_RATIO = 1;
    public static final int MODE_FIX_SIZE = 0;
    public static final int MODE_FREE = 2;
    /**
     * Gesture states chosen on ACTION_DOWN and cleared to MOVE_NONE on ACTION_UP; while MOVE_NONE,
     * move events change nothing.
     */
    public static final short MOVE_LEFT_BOTTOM = 2;
    public static final short MOVE_LEFT_TOP = 1;
    public static final short MOVE_NONE = -1;
    public static final short MOVE_RECT = 0;
    public static final short MOVE_RIGHT_BOTTOM = 4;
    public static final short MOVE_RIGHT_TOP = 3;
    public static final int NOT_SET = 2147483647;
    /**
     * May be null, in which case rectangle changes are simply not reported.
     */
    public OnClipRectChangedListener mOnClipRectChangedListener;
    /**
     * Scratch results of a corner drag, computed per move and then copied into mClipRect.
     */
    public int tmpBottom;
    public int tmpLeft;
    public int tmpRight;
    public int tmpTop;
    public int mClipStrokeColor;
    public int mClipOutsideColor;
    /**
     * Width divided by height, set only by setClipSize; it drives the initial layout in
     * MODE_FIX_RATIO and locks the aspect of corner drags in any mode other than MODE_FREE.
     */
    public float mClipRatio;
    public float mClipWidth;
    public float mClipHeight;
    public int mRatioMode;
    public short mMoveMode;
    public int mDownX;
    public int mDownY;
    /**
     * True until updateClipRect has run against the current mode and size, so the layout is redone
     * on the next draw.
     */
    public boolean needUpdateClipRect;
    public final float mDensity;
    public Paint mPaint;
    public Paint mLinePaint;
    public Rect mClipRect;
    /**
     * Copy of mClipRect taken on touch-down; every move is applied to this copy, so deltas never
     * accumulate.
     */
    public Rect mMoveRect;
    public float mClipStrokeWidth;
    public float mDragPointRadius;
    public float mClipCornerStrokeWidth;
    public float mClipCornerLength;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public ClipView(Context context) {
        this(context, (AttributeSet) null, 0);
    }

    public ClipView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public ClipView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mClipStrokeColor = DEFAULT_CLIP_STROKE_COLOR;
        this.mClipOutsideColor = DEFAULT_OUTSIDE_COLOR;
        this.mClipRatio = 2147483648.0f;
        this.mClipWidth = 2147483648.0f;
        this.mClipHeight = 2147483648.0f;
        this.mRatioMode = MODE_FREE;
        this.mMoveMode = MOVE_NONE;
        this.mDownX = 0;
        this.mDownY = 0;
        this.needUpdateClipRect = true;
        setLongClickable(true);
        // The sizes below are density-independent values multiplied by this factor, so they keep
        // the same physical size across screens.
        this.mDensity = context.getResources().getDisplayMetrics().density;
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mLinePaint = new Paint(1);
        this.mLinePaint.setStrokeWidth(this.mDensity * 1.0f);
        this.mLinePaint.setColor(-2130706433);
        this.mClipRect = new Rect();
        this.mMoveRect = new Rect();
        this.mClipStrokeWidth = this.mDensity * 2.0f;
        this.mDragPointRadius = this.mDensity * 6.0f;
        this.mClipCornerStrokeWidth = this.mDensity * 4.0f;
        this.mClipCornerLength = this.mDensity * 20.0f;
        this.needUpdateClipRect = true;
    }

    private boolean checkDragPoint(int pointX, int pointY, int touchX, int touchY) {
        // Hit box is a square of half side handle radius plus 20 dp; at density 2 that is 12 + 40
        // = 52 px on each side of the corner.
        int halfSide = (int) (this.mDragPointRadius + this.mDensity * 20.0f);
        // Comparisons are strict, so a touch exactly on the box edge does not count as a hit.
        if (pointX - halfSide >= touchX || touchX >= pointX + halfSide || pointY - halfSide >= touchY || touchY >= pointY + halfSide) {
            return false;
        }
        return true;
    }

    private void dispatchClipRectChangedEvent() {
        if (this.mOnClipRectChangedListener != null) {
            this.mOnClipRectChangedListener.onClipRectChanged();
        }
    }

    // Clamps value into the range [min, max].
    private int restrict(int min, int max, int value) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Needs a measured view, since every mode sizes the rectangle from getWidth and getHeight; it
     * first builds the size at the origin, then centres it.
     */
    private void updateClipRect() {
        switch (this.mRatioMode) {
            case MODE_FIX_RATIO:
                this.mClipRect.left = 0;
                this.mClipRect.top = 0;
                // Wide ratios take half the view width, tall ones half the height; for a 1080x1920
                // view and ratio 1.78, right = 540 and bottom = 540 / 1.78 = 303.
                if (this.mClipRatio > 1.0f) {
                    this.mClipRect.right = getWidth() / 2;
                    this.mClipRect.bottom = (int) (((float) (getWidth() / 2)) / this.mClipRatio);
                    break;
                } else {
                    this.mClipRect.right = (int) (((float) (getHeight() / 2)) * this.mClipRatio);
                    this.mClipRect.bottom = getHeight() / 2;
                    break;
                }
            case MODE_FREE:
                this.mClipRect.left = 0;
                this.mClipRect.top = 0;
                this.mClipRect.right = getWidth() / 2;
                this.mClipRect.bottom = getHeight() / 2;
                break;
            case MODE_FIX_SIZE:
                this.mClipRect.left = 0;
                this.mClipRect.top = 0;
                // The requested width is capped at the view width, and the height follows the
                // requested aspect; a 1920x1080 clip in a 1080-wide view gives 1080 x 607.
                this.mClipRect.right = (int) (this.mClipWidth > ((float) getWidth()) ? (float) getWidth() : this.mClipWidth);
                this.mClipRect.bottom = (int) ((((float) this.mClipRect.width()) * this.mClipHeight) / this.mClipWidth);
                // If the scaled height still overflows, height is pinned to the view height and
                // width is recomputed from the same aspect.
                if (this.mClipRect.bottom > getHeight()) {
                    this.mClipRect.bottom = getHeight();
                    this.mClipRect.right = (int) ((((float) this.mClipRect.height()) * this.mClipWidth) / this.mClipHeight);
                    break;
                }
                break;
        }
        // Centres the rectangle; with the 540 x 303 example in 1080x1920, left = 540 - 270 = 270
        // and top = 960 - 151 = 809.
        int width = this.mClipRect.width();
        int height = this.mClipRect.height();
        this.mClipRect.left = (getWidth() / 2) - (width / 2);
        this.mClipRect.top = (getHeight() / 2) - (height / 2);
        this.mClipRect.right = this.mClipRect.left + width;
        this.mClipRect.bottom = this.mClipRect.top + height;
        this.needUpdateClipRect = false;
    }

    public Rect getClipRect() {
        // Returns a copy so callers cannot move the view's own rectangle.
        return new Rect(this.mClipRect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Layout is deferred to drawing because the view size is only known after layout.
        if (this.needUpdateClipRect) {
            updateClipRect();
        }
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mClipOutsideColor);
        // Four shaded bands cover the outside: full-height strips left and right of the rectangle,
        // then the parts above and below it between those strips.
        canvas.drawRect(0.0f, 0.0f, (float) this.mClipRect.left, (float) getHeight(), this.mPaint);
        canvas.drawRect((float) this.mClipRect.right, 0.0f, (float) getWidth(), (float) getHeight(), this.mPaint);
        canvas.drawRect((float) this.mClipRect.left, 0.0f, (float) this.mClipRect.right, (float) this.mClipRect.top, this.mPaint);
        canvas.drawRect((float) this.mClipRect.left, (float) this.mClipRect.bottom, (float) this.mClipRect.right, (float) getHeight(), this.mPaint);
        // mPaint is shared between fills and strokes, so its style and color are set again before
        // each group of shapes.
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setColor(this.mClipStrokeColor);
        this.mPaint.setStrokeWidth(this.mClipStrokeWidth);
        canvas.drawRect(this.mClipRect, this.mPaint);
        int right = this.mClipRect.right;
        int left = this.mClipRect.left;
        int bottom = this.mClipRect.bottom;
        int top = this.mClipRect.top;
        // Guide lines divide the rectangle into thirds; a 300 px wide rectangle gets vertical
        // lines at left + 100 and left + 200.
        float thirdWidth = ((float) (right - left)) / 3.0f;
        float thirdHeight = ((float) (bottom - top)) / 3.0f;
        canvas.drawLine((float) left, ((float) top) + thirdHeight, (float) right, ((float) top) + thirdHeight, this.mLinePaint);
        canvas.drawLine((float) this.mClipRect.left, ((float) this.mClipRect.top) + (2.0f * thirdHeight), (float) this.mClipRect.right, ((float) this.mClipRect.top) + (2.0f * thirdHeight), this.mLinePaint);
        canvas.drawLine(((float) this.mClipRect.left) + thirdWidth, (float) this.mClipRect.top, ((float) this.mClipRect.left) + thirdWidth, (float) this.mClipRect.bottom, this.mLinePaint);
        canvas.drawLine(((float) this.mClipRect.left) + (2.0f * thirdWidth), (float) this.mClipRect.top, ((float) this.mClipRect.left) + (2.0f * thirdWidth), (float) this.mClipRect.bottom, this.mLinePaint);
        // Each corner handle is two filled bars, one vertical and one horizontal, each
        // corner-stroke wide and corner-length long, drawn in the border color.
        if (this.mRatioMode != MODE_FIX_SIZE) {
            this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRect((float) this.mClipRect.left, (float) this.mClipRect.top, ((float) this.mClipRect.left) + this.mClipCornerStrokeWidth, ((float) this.mClipRect.top) + this.mClipCornerLength, this.mPaint);
            canvas.drawRect((float) this.mClipRect.left, (float) this.mClipRect.top, ((float) this.mClipRect.left) + this.mClipCornerLength, ((float) this.mClipRect.top) + this.mClipCornerStrokeWidth, this.mPaint);
            canvas.drawRect(((float) this.mClipRect.right) - this.mClipCornerStrokeWidth, (float) this.mClipRect.top, (float) this.mClipRect.right, ((float) this.mClipRect.top) + this.mClipCornerLength, this.mPaint);
            canvas.drawRect(((float) this.mClipRect.right) - this.mClipCornerLength, (float) this.mClipRect.top, (float) this.mClipRect.right, ((float) this.mClipRect.top) + this.mClipCornerStrokeWidth, this.mPaint);
            canvas.drawRect(((float) this.mClipRect.right) - this.mClipCornerStrokeWidth, ((float) this.mClipRect.bottom) - this.mClipCornerLength, (float) this.mClipRect.right, (float) this.mClipRect.bottom, this.mPaint);
            canvas.drawRect(((float) this.mClipRect.right) - this.mClipCornerLength, ((float) this.mClipRect.bottom) - this.mClipCornerStrokeWidth, (float) this.mClipRect.right, (float) this.mClipRect.bottom, this.mPaint);
            canvas.drawRect((float) this.mClipRect.left, ((float) this.mClipRect.bottom) - this.mClipCornerLength, ((float) this.mClipRect.left) + this.mClipCornerStrokeWidth, (float) this.mClipRect.bottom, this.mPaint);
            canvas.drawRect((float) this.mClipRect.left, ((float) this.mClipRect.bottom) - this.mClipCornerStrokeWidth, ((float) this.mClipRect.left) + this.mClipCornerLength, (float) this.mClipRect.bottom, this.mPaint);
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.mDownX = (int) motionEvent.getX();
                this.mDownY = (int) motionEvent.getY();
                // The snapshot is taken before the handle test, so any drag measures from the
                // rectangle as it was at touch-down.
                this.mMoveRect.set(this.mClipRect);
                if (this.mRatioMode != MODE_FIX_SIZE) {
                    // Corners are tested in the order left-top, left-bottom, right-top,
                    // right-bottom; when hit boxes overlap on a small rectangle, the first match
                    // wins, and a touch off all corners moves the whole rectangle.
                    if (checkDragPoint(this.mClipRect.left, this.mClipRect.top, this.mDownX, this.mDownY)) {
                        this.mMoveMode = MOVE_LEFT_TOP;
                        Log.i(TAG, "onTouchEvent: MOVE_LEFT_TOP");
                        break;
                    } else if (checkDragPoint(this.mClipRect.left, this.mClipRect.bottom, this.mDownX, this.mDownY)) {
                        this.mMoveMode = MOVE_LEFT_BOTTOM;
                        Log.i(TAG, "onTouchEvent: MOVE_LEFT_BOTTOM");
                        break;
                    } else if (checkDragPoint(this.mClipRect.right, this.mClipRect.top, this.mDownX, this.mDownY)) {
                        this.mMoveMode = MOVE_RIGHT_TOP;
                        Log.i(TAG, "onTouchEvent: MOVE_RIGHT_TOP");
                        break;
                    } else if (checkDragPoint(this.mClipRect.right, this.mClipRect.bottom, this.mDownX, this.mDownY)) {
                        this.mMoveMode = MOVE_RIGHT_BOTTOM;
                        Log.i(TAG, "onTouchEvent: MOVE_RIGHT_BOTTOM");
                        break;
                    } else {
                        this.mMoveMode = MOVE_RECT;
                        Log.i(TAG, "onTouchEvent: MOVE_RECT");
                        break;
                    }
                } else {
                    // With a fixed size, any touch moves the rectangle, since resizing would break
                    // the set size.
                    this.mMoveMode = MOVE_RECT;
                    Log.i(TAG, "onTouchEvent: MOVE_RECT");
                    break;
                }
            case MotionEvent.ACTION_UP:
                // Ends the gesture so later move events are ignored until the next touch-down.
                this.mMoveMode = MOVE_NONE;
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mMoveMode != MOVE_NONE) {
                    // Delta is measured from the touch-down point, not from the previous event.
                    int x = (int) (motionEvent.getX() - ((float) this.mDownX));
                    int y = (int) (motionEvent.getY() - ((float) this.mDownY));
                    this.mClipRect.set(this.mMoveRect);
                    Log.i(TAG, "onTouchEvent: dx=" + x + ", dy=" + y);
                    if (this.mMoveMode == MOVE_RECT) {
                        // After the shift, each axis is pushed back inside the view by moving, not
                        // shrinking, the rectangle.
                        this.mClipRect.offset(x, y);
                        if (this.mClipRect.left < 0) {
                            this.mClipRect.offset(-this.mClipRect.left, 0);
                        } else if (this.mClipRect.right > getWidth()) {
                            this.mClipRect.offset(getWidth() - this.mClipRect.right, 0);
                        }
                        if (this.mClipRect.top < 0) {
                            this.mClipRect.offset(0, -this.mClipRect.top);
                        } else if (this.mClipRect.bottom > getHeight()) {
                            this.mClipRect.offset(0, getHeight() - this.mClipRect.bottom);
                        }
                    } else if (this.mMoveMode == MOVE_LEFT_TOP) {
                        if (this.mRatioMode == MODE_FREE) {
                            // Free mode clamps the dragged edges between the view border and the
                            // opposite edge, so the rectangle cannot turn inside out.
                            this.tmpLeft = restrict(0, this.mClipRect.right, this.mClipRect.left + x);
                            this.tmpTop = restrict(0, this.mClipRect.bottom, this.mClipRect.top + y);
                        } else {
                            // Ratio-locked drags use only the horizontal delta, scaled by the
                            // ratio; with ratio 1.5, rectangle (100,100,400,300) and dx = -20,
                            // left = 70 and top = 300 - 330 / 1.5 = 80.
                            this.tmpLeft = (int) (((float) this.mClipRect.left) + (((float) x) * this.mClipRatio));
                            // Keeps the width at least twice the corner length so the handles do
                            // not overlap.
                            this.tmpLeft = restrict(0, (int) (((float) this.mClipRect.right) - (this.mClipCornerLength * 2.0f)), this.tmpLeft);
                            this.tmpTop = this.mClipRect.bottom - ((int) (((float) (this.mClipRect.right - this.tmpLeft)) / this.mClipRatio));
                            // If the derived top leaves the view, top is pinned to 0 and the left
                            // edge is recomputed from the available height and the ratio.
                            if (this.tmpTop < 0) {
                                this.tmpTop = 0;
                                this.tmpLeft = this.mClipRect.right - ((int) (((float) (this.mClipRect.bottom - this.tmpTop)) * this.mClipRatio));
                            }
                        }
                        this.mClipRect.left = this.tmpLeft;
                        this.mClipRect.top = this.tmpTop;
                    } else if (this.mMoveMode == MOVE_LEFT_BOTTOM) {
                        // Same scheme as left-top, but the bottom edge moves and is limited by the
                        // view height.
                        if (this.mRatioMode == MODE_FREE) {
                            this.tmpLeft = restrict(0, this.mClipRect.right, this.mClipRect.left + x);
                            this.tmpBottom = restrict(this.mClipRect.top, getHeight(), this.mClipRect.bottom + y);
                        } else {
                            this.tmpLeft = (int) (((float) this.mClipRect.left) + (((float) x) * this.mClipRatio));
                            this.tmpLeft = restrict(0, (int) (((float) this.mClipRect.right) - (this.mClipCornerLength * 2.0f)), this.tmpLeft);
                            this.tmpBottom = this.mClipRect.top + ((int) (((float) (this.mClipRect.right - this.tmpLeft)) / this.mClipRatio));
                            if (this.tmpBottom > getHeight()) {
                                this.tmpBottom = getHeight();
                                this.tmpLeft = this.mClipRect.right - ((int) (((float) (this.tmpBottom - this.mClipRect.top)) * this.mClipRatio));
                            }
                        }
                        this.mClipRect.left = this.tmpLeft;
                        this.mClipRect.bottom = this.tmpBottom;
                    } else if (this.mMoveMode == MOVE_RIGHT_TOP) {
                        // Mirrors the left-side cases for the right edge, which is limited by the
                        // view width and kept two corner lengths right of the left edge.
                        if (this.mRatioMode == MODE_FREE) {
                            this.tmpRight = restrict(this.mClipRect.left, getWidth(), this.mClipRect.right + x);
                            this.tmpTop = restrict(0, this.mClipRect.bottom, this.mClipRect.top + y);
                        } else {
                            this.tmpRight = (int) (((float) this.mClipRect.right) + (((float) x) * this.mClipRatio));
                            this.tmpRight = restrict((int) (((float) this.mClipRect.left) + (this.mClipCornerLength * 2.0f)), getWidth(), this.tmpRight);
                            this.tmpTop = this.mClipRect.bottom - ((int) (((float) (this.tmpRight - this.mClipRect.left)) / this.mClipRatio));
                            if (this.tmpTop < 0) {
                                this.tmpTop = 0;
                                this.tmpRight = this.mClipRect.left + ((int) (((float) (this.mClipRect.bottom - this.tmpTop)) * this.mClipRatio));
                            }
                        }
                        this.mClipRect.right = this.tmpRight;
                        this.mClipRect.top = this.tmpTop;
                    } else if (this.mMoveMode == MOVE_RIGHT_BOTTOM) {
                        // Both free edges move away from the fixed left-top corner, with the same
                        // clamping and pinning as the other corners.
                        if (this.mRatioMode == MODE_FREE) {
                            this.tmpRight = restrict(this.mClipRect.left, getWidth(), this.mClipRect.right + x);
                            this.tmpBottom = restrict(this.mClipRect.top, getHeight(), this.mClipRect.bottom + y);
                        } else {
                            this.tmpRight = (int) (((float) this.mClipRect.right) + (((float) x) * this.mClipRatio));
                            this.tmpRight = restrict((int) (((float) this.mClipRect.left) + (this.mClipCornerLength * 2.0f)), getWidth(), this.tmpRight);
                            this.tmpBottom = this.mClipRect.top + ((int) (((float) (this.tmpRight - this.mClipRect.left)) / this.mClipRatio));
                            if (this.tmpBottom > getHeight()) {
                                this.tmpBottom = getHeight();
                                this.tmpRight = this.mClipRect.left + ((int) (((float) (this.tmpBottom - this.mClipRect.top)) * this.mClipRatio));
                            }
                        }
                        this.mClipRect.right = this.tmpRight;
                        this.mClipRect.bottom = this.tmpBottom;
                    }
                    // Fires on every move during a gesture, even when clamping left the rectangle
                    // unchanged.
                    dispatchClipRectChangedEvent();
                    invalidate();
                    Log.i(TAG, "onTouchEvent: " + this.mClipRect);
                    break;
                }
                break;
        }
        // Consuming every event is what keeps the move and up events of the gesture coming to this
        // view.
        return true;
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setClipOutsideColor(int color) {
        this.mClipOutsideColor = color;
    }

    /**
     * Stores the size used by MODE_FIX_SIZE and derives the ratio used by the other locked modes;
     * a 1920x1080 call gives a ratio of about 1.78.
     */
    public void setClipSize(int width, int height) {
        this.mClipWidth = (float) width;
        this.mClipHeight = (float) height;
        this.mClipRatio = this.mClipWidth / this.mClipHeight;
        // When the flag is already set, a layout is already pending, so no extra redraw is needed.
        if (!this.needUpdateClipRect) {
            this.needUpdateClipRect = true;
            invalidate();
        }
    }

    public void setClipStrokeColor(int color) {
        this.mClipStrokeColor = color;
    }

    /**
     * Takes raw pixels, unlike the density-scaled default.
     */
    public void setClipStrokeWidth(int width) {
        this.mClipStrokeWidth = (float) width;
    }

    public void setOnDragCallback(OnClipRectChangedListener onClipRectChangedListener) {
        this.mOnClipRectChangedListener = onClipRectChangedListener;
    }

    /**
     * Resets the rectangle to the default layout for the new mode on the next draw, discarding any
     * user adjustment.
     */
    public void setRatioMode(int mode) {
        this.mRatioMode = mode;
        if (!this.needUpdateClipRect) {
            this.needUpdateClipRect = true;
            invalidate();
        }
    }

    /**
     * Called from the touch handler on each move while a gesture changes the rectangle.
     */
    public interface OnClipRectChangedListener {
        void onClipRectChanged();
    }
}
