/*
 * Draws a horizontal range selector and lets the user drag it: two thumb bitmaps bound a selected
 * window whose ends are stored as progress fractions from 0 to 1 of the track between the thumbs'
 * margins. Drawing and touch handling both turn those fractions into the pixel positions leftX and
 * rightX before using them. A press picks the left thumb, the right thumb or the window between
 * them. Each move converts its pixel delta into a progress delta, updates the values, reports them
 * to the listener and redraws. Release clears the selection and reports touch-up, while the public
 * setters only redraw.
 */
package com.template.util.videocropper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.FloatRange;

import com.template.util.R;
import com.template.util.DensityUtils;

public class VideoSliceSeekBar extends View {

    /**
     * Receives drag updates with both progress values and a pressed-thumb code (0 left, 1 right, 2
     * center), and a touch-up call on ACTION_UP.
     */
    public interface SeekBarChangeListener {
        void onSeekBarValueChanged(float leftThumb, float rightThumb, int pressedThumb);
        void onSeekBarThumbTouchUp(DraggingStatus status);
    }

    public enum DraggingThumb {
        NONE, LEFT, RIGHT, CENTER
    }

    public enum DraggingStatus {
        NONE, MOVE
    }

    public static String TAG = VideoSliceSeekBar.class.getSimpleName();

    public SeekBarChangeListener mSeekBarChangeListener;

    public static final float MAX_PROGRESS = 1.0f;
    public static final float MIN_PROGRESS = 0.0f;
    /**
     * Smallest gap kept between the two progress values while one thumb is dragged, and the exact
     * gap in fixed mode when the window moves; the initial 0.1 places the right thumb at 0.1.
     */
    public float progressMinDiff = MIN_PROGRESS + 0.1f;

    // whether or not to fix progress and transform progress when dragging start
    // true: not transform and disable to adjust progress so that doesn't break progress gap of left and right
    // false: transform progress and enable to adjust progress to drag anywhere
    public boolean isFixProgress = false;
    public final static int PROGRESS_COLOR = 0x99000000;
    public final static int BORDER_COLOR = 0xffffe62b;

    public Bitmap leftThumbBmp;
    public Bitmap rightThumbBmp;

    public int thumbWidth;
    public float progressBorderWidth;

    public Paint paint = new Paint();
    public Paint paintThumb = new Paint();

    /**
     * Fractions of getProgressWidth(); a thumb's pixel edge is progress * progressWidth +
     * thumbWidth.
     */
    public float leftThumbProgress;
    public float rightThumbProgress;

    /**
     * Inner pixel edges of the thumbs, recomputed from progress at every draw and touch event, so
     * values written here are overwritten.
     */
    public float leftX;
    public float rightX;

    public DraggingThumb selectedThumb;
    public DraggingStatus selectedStatus;
    /**
     * X of the previous touch event, so each move applies only the delta since the last event.
     */
    public float prevX;
    public float downX;

    /**
     * Set just before notifying from a drag; notifySeekBarValueChanged clears it, so only
     * drag-driven changes reach the listener.
     */
    public boolean isTouch = false;
    public boolean isDefaultSeekTotal;
    public float defaultTotalRightX;

    public RectF tmpRect = new RectF();

    public VideoSliceSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initValue(context);
    }

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initValue(context);
    }

    public VideoSliceSeekBar(Context context) {
        super(context);
        initValue(context);
    }

    private void initValue(Context context) {
        leftThumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vc_img_range_slider_left);
        rightThumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.vc_img_range_slider_right);
        // Both thumbs are laid out with the left bitmap's width, which is also the margin on each
        // side of the track.
        thumbWidth = leftThumbBmp.getWidth();
        progressBorderWidth = DensityUtils.dp2px(2.0f);
        selectedThumb = DraggingThumb.NONE;
        selectedStatus = DraggingStatus.NONE;

        leftThumbProgress = MIN_PROGRESS;
        rightThumbProgress = leftThumbProgress + progressMinDiff;
    }

    private int getProgressWidth() {
        // Track length in pixels; with width 500 and thumbWidth 40 this gives 420.
        return getWidth() - thumbWidth * 2;
    }

    private int getProgressMinX() {
        // Integer division; with width 500 and thumbWidth 40 this is 250 - 210 = 40, and
        // getProgressMaxX gives 460.
        return getWidth() / 2 - getProgressWidth() / 2;
    }

    private int getProgressMaxX() {
        return getWidth() / 2 + getProgressWidth() / 2;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Forces an exact height equal to the thumb bitmap when the offered height is smaller.
        if (leftThumbBmp.getHeight() > heightSize) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(leftThumbBmp.getHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // With progress 0.5, track 420 and thumbWidth 40, leftX = 0.5 * 420 + 40 = 250.
        leftX = leftThumbProgress * getProgressWidth() + thumbWidth;
        rightX = rightThumbProgress * getProgressWidth() + thumbWidth;

        // non selected progress
        paint.setColor(PROGRESS_COLOR);
        // Dimmed areas outside the window, each kept one thumb width away from the thumb it
        // borders.
        tmpRect.set(thumbWidth, 0, leftX - thumbWidth, getHeight());
        canvas.drawRect(tmpRect, paint);
        tmpRect.set(rightX + thumbWidth, 0, getWidth() - thumbWidth, getHeight());
        canvas.drawRect(tmpRect, paint);
        // thumb
        canvas.drawBitmap(leftThumbBmp, leftX - thumbWidth, 0, paintThumb);
        canvas.drawBitmap(rightThumbBmp, rightX, 0, paintThumb);
        paint.setColor(BORDER_COLOR);
        // Top and bottom border strips span only the selected window, between the inner thumb
        // edges.
        tmpRect.set(leftX, 0, rightX, progressBorderWidth);
        canvas.drawRect(tmpRect, paint);

        paint.setColor(BORDER_COLOR);
        tmpRect.set(leftX, getHeight() - progressBorderWidth, rightX, getHeight());
        canvas.drawRect(tmpRect, paint);
    }

    /**
     * fix progress
     * @param fix
     * true: fix value, false: unfix value
     */
    public void setFixProgress(boolean fix) {
        this.isFixProgress = fix;
    }

    /**
     * set progress; the smaller value becomes the left progress
     * @param leftProgress
     * @param rightProgress
     */
    public void setProgress(@FloatRange(from = MIN_PROGRESS, to = MAX_PROGRESS) float leftProgress,
                                     @FloatRange(from = MIN_PROGRESS, to = MAX_PROGRESS) float rightProgress) {
        // Orders the values so left never exceeds right; the gap is not checked against
        // progressMinDiff.
        if (leftProgress > rightProgress) {
            this.leftThumbProgress = rightProgress;
            this.rightThumbProgress = leftProgress;
        } else {
            this.leftThumbProgress = leftProgress;
            this.rightThumbProgress = rightProgress;
        }
        // isTouch is false here, so the listener is not called and the view is only redrawn.
        notifySeekBarValueChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();

        // Recomputed from the current progress and width before hit testing.
        leftX = leftThumbProgress * getProgressWidth() + thumbWidth;
        rightX = rightThumbProgress * getProgressWidth() + thumbWidth;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The left thumb is tested first, so it wins when both thumbs share an edge.
                if (leftX - thumbWidth <= x && x <= leftX) {
                    // left progress
                    selectedThumb = DraggingThumb.LEFT;
                    selectedStatus = DraggingStatus.MOVE;
                }
                else if (rightX <= x && x <= rightX + thumbWidth) {
                    // right progress
                    selectedThumb = DraggingThumb.RIGHT;
                    selectedStatus = DraggingStatus.MOVE;
                }
                else if (leftX < x && x < rightX) {
                    // between left and right progress
                    selectedThumb = DraggingThumb.CENTER;
                    selectedStatus = DraggingStatus.MOVE;
                }
                else {
                    selectedStatus = DraggingStatus.NONE;
                    selectedThumb = DraggingThumb.NONE;
                }
                // The down position is truncated to a whole pixel.
                prevX = downX = (int) x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Single-thumb drags run here only when the window is not fixed; a press outside
                // the thumbs (NONE) also lands here and changes nothing.
                if (!isFixProgress && selectedThumb != DraggingThumb.CENTER) {
                    // when drag thumb
                    // check diff: prevent thumb from being overlap
                    float progressDiff = (x - prevX);
                    // Pixel delta to progress delta, e.g. 63 px / 420 = 0.15.
                    float diff = progressDiff / getProgressWidth();
                    if (selectedThumb == DraggingThumb.LEFT) {
                        // left progress drag
                        if (isFixProgress) {
                            leftThumbProgress = restrict(MIN_PROGRESS, rightThumbProgress - progressMinDiff,
                                    leftThumbProgress + diff);
                        } else {
                            // The left value stops at right - progressMinDiff: with left 0.2,
                            // right 0.5, gap 0.1 and diff 0.25, 0.45 is replaced by 0.4, then
                            // clamped to 0..1.
                            leftThumbProgress = restrict(MIN_PROGRESS, MAX_PROGRESS, leftThumbProgress + diff >= rightThumbProgress - progressMinDiff
                                    ? rightThumbProgress - progressMinDiff : leftThumbProgress + diff);
                        }
                        isTouch = true;
                        notifySeekBarValueChanged();
                    }
                    else if (selectedThumb == DraggingThumb.RIGHT) {
                        // right progress drag
                        if (isFixProgress) {
                            rightThumbProgress = restrict(leftThumbProgress + progressMinDiff, rightThumbProgress + diff,
                                    MAX_PROGRESS);
                        } else {
                            // Mirror of the left case: the right value stops at left +
                            // progressMinDiff.
                            rightThumbProgress = restrict(MIN_PROGRESS, MAX_PROGRESS, rightThumbProgress + diff <= leftThumbProgress + progressMinDiff
                                    ? leftThumbProgress + progressMinDiff : rightThumbProgress + diff);
                        }
                        isTouch = true;
                        notifySeekBarValueChanged();
                    }
                } else {
                    // dragging the selected range (or any drag in fix mode): move both thumbs together
                    float moveDxPx = x - prevX;
                    if (moveDxPx < 0) {
                        // decrease both values, stopping at the left edge of the progress area
                        float decreaseDiff = moveDxPx;
                        // Clamps the shift at the track start: with leftX 100, min 40 and a move
                        // of -80, the shift becomes -60, or -60 / 420 in progress.
                        if (leftX + moveDxPx < getProgressMinX()) {
                            decreaseDiff = getProgressMinX() - leftX;
                        }

                        float decreaseProgress = decreaseDiff / getProgressWidth();

                        leftThumbProgress += decreaseProgress;
                        if (isFixProgress) {
                            // Fixed mode derives right from left, so the gap stays exactly
                            // progressMinDiff.
                            rightThumbProgress = leftThumbProgress + progressMinDiff;
                        } else {
                            rightThumbProgress += decreaseProgress;
                        }

                        isTouch = true;
                        selectedThumb = DraggingThumb.CENTER;
                        notifySeekBarValueChanged();
                    } else if (moveDxPx > 0) {
                        // increase both values, stopping at the right edge of the progress area
                        float increaseDiff = moveDxPx;
                        // Same clamp at the track end, measured from the right thumb's edge.
                        if (rightX + moveDxPx > getProgressMaxX()) {
                            increaseDiff = getProgressMaxX() - rightX;
                        }
                        float increaseProgress = increaseDiff / getProgressWidth();

                        rightThumbProgress += increaseProgress;
                        if (isFixProgress) {
                            leftThumbProgress = rightThumbProgress - progressMinDiff;
                        } else {
                            leftThumbProgress += increaseProgress;
                        }

                        isTouch = true;

                        selectedThumb = DraggingThumb.CENTER;
                        notifySeekBarValueChanged();
                    }
                }
                // Updating prevX on every move keeps deltas incremental rather than measured from
                // downX.
                selectedStatus = DraggingStatus.MOVE;
                prevX = x;
                break;
            case MotionEvent.ACTION_UP:
                downX = x;
                selectedThumb = DraggingThumb.NONE;
                // Status is reset before the callback, so the listener always receives NONE.
                selectedStatus = DraggingStatus.NONE;
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onSeekBarThumbTouchUp(selectedStatus);
                }
                break;
        }

        // Consumes every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    private float restrict(float min, float max, float value) {
        float result = value;
        // The lower bound is checked first, so a value below min returns min even if min exceeds
        // max.
        if (result < min) {
            result = min;
        } else if (result > max) {
            result = max;
        }
        return result;
    }

    private void notifySeekBarValueChanged() {
        // Reports only drag changes with a thumb selected, mapping LEFT, RIGHT and CENTER to 0, 1
        // and 2.
        if (mSeekBarChangeListener != null && isTouch) {
            if (selectedThumb == DraggingThumb.LEFT) {
                mSeekBarChangeListener.onSeekBarValueChanged(leftThumbProgress, rightThumbProgress, 0);
            } else if (selectedThumb == DraggingThumb.RIGHT) {
                mSeekBarChangeListener.onSeekBarValueChanged(leftThumbProgress, rightThumbProgress, 1);
            } else if (selectedThumb == DraggingThumb.CENTER) {
                mSeekBarChangeListener.onSeekBarValueChanged(leftThumbProgress, rightThumbProgress, 2);
            }
        }
        // Clears the flag and redraws on every call, which is how the setters refresh the view.
        isTouch = false;
        invalidate();
    }

    public float getMaxProgress() {
        return MAX_PROGRESS;
    }

    public float getLeftProgress() {
        return leftThumbProgress;
    }

    public float getRightProgress() {
        return rightThumbProgress;
    }


    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        this.mSeekBarChangeListener = listener;
    }

    public void setProgressMinDiff(float delta) {
        progressMinDiff = delta;
        // Resets the window to start at 0 with width delta, dropping the current selection; the
        // listener is not called.
        leftThumbProgress = MIN_PROGRESS;
        rightThumbProgress = MIN_PROGRESS + delta;
        notifySeekBarValueChanged();
    }

    public float getProgressMinDiff() {
        return progressMinDiff;
    }
}
