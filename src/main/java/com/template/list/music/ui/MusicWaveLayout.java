package com.template.list.music.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.template.list.R;

import app.music.store.MusicScrollListener;
import com.template.list.music.repo.PcmInfo;
import lib.base.common.log.Logger;

import java.util.List;

import base.graphics.ui.util.ScreenUtils;

/**
 * Horizontal strip of waveform pages used to pick a cut window. Scroll x is in pixels and maps
 * linearly to milliseconds over totalWidth and maxDuration.
 */
public class MusicWaveLayout extends HorizontalScrollView {
    private boolean cancelAnim;
    private long curPlayTime;
    private int cutMusicPlayLength;
    private float endPosition;
    private boolean isTouched;
    private LinearLayout mClipContainer;
    private Paint mWaveLinePaint;
    private int maxDuration;
    private Handler musicHandler;
    private MusicScrollListener onMusicScrollListener;
    private int onePageWidth;
    private int pageLength;
    private int startPosition;
    private float stopPosition;
    private long totalPlayTime;
    private float totalWidth;
    private ValueAnimator valueAnimator;
    private int waveEndMargin;
    private int waveHeight;
    private int waveStartMargin;
    private int waveWidth;
    private static final String TAG = "MusicWaveLayout";
    private float onePageMusicTime = 20.0f;
    private float cutMusicTime = 15.0f;

    public MusicWaveLayout(Context context) {
        this(context, null);
    }

    // 供内部监听器访问的静态方法
    public static int accessCutMusicPlayLength(MusicWaveLayout musicWaveLayout) {
        return musicWaveLayout.cutMusicPlayLength;
    }

    public static LinearLayout accessClipContainer(MusicWaveLayout musicWaveLayout) {
        return musicWaveLayout.mClipContainer;
    }

    public static int accessOnePageWidth(MusicWaveLayout musicWaveLayout) {
        return musicWaveLayout.onePageWidth;
    }

    public static MusicWaveView accessWaveView(MusicWaveLayout musicWaveLayout, int i) {
        return musicWaveLayout.getWaveView(i);
    }

    public static boolean accessCancelAnim(MusicWaveLayout musicWaveLayout) {
        return musicWaveLayout.cancelAnim;
    }

    public static ValueAnimator accessSetValueAnimator(MusicWaveLayout musicWaveLayout, ValueAnimator valueAnimator) {
        musicWaveLayout.valueAnimator = valueAnimator;
        return valueAnimator;
    }

    public static void accessCallMusicPosition(MusicWaveLayout musicWaveLayout) {
        musicWaveLayout.callMuiscPosition();
    }

    private void scrollToPosition(int i) {
        // If fewer pixels than the cut window remain after i, the selection is reset to position 0
        // and no scroll happens.
        if (this.totalWidth - i < this.cutMusicPlayLength) {
            updateWaveSelection(0, 0, 0, 0);
        } else {
            scrollTo(i, 0);
        }
    }

    public final void callMuiscPosition() {
        // totalWidth stays 0 until setBeatData runs, so no position is reported before the pages
        // exist.
        if (this.totalWidth != 0.0f) {
            Logger.e(TAG, "callMuiscPosition...");
            int i = this.startPosition;
            // Start time in ms is startPosition / totalWidth * maxDuration. For example, 500 /
            // 2500 * 50000 gives 10000.
            int i2 = (int) ((i / this.totalWidth) * this.maxDuration);
            MusicScrollListener musicScrollListener = this.onMusicScrollListener;
            if (musicScrollListener != null) {
                musicScrollListener.onMusicScrollDone(i2, i);
            }
        }
    }

    /**
     * Fallback image when there is no beat data. The default drawable is tiled across width i at
     * waveHeight.
     */
    public final Bitmap createDefaultBitmap(int i) {
        Bitmap bitmap = ((BitmapDrawable) AppCompatResources.getDrawable(getContext(), R.drawable.music_pcm_default)).getBitmap();
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(i, this.waveHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float width = i;
        RectF rectF = new RectF(0.0f, 0.0f, width, this.waveHeight);
        // 用默认波形图横向平铺
        double tileCount = width / bitmap.getWidth();
        // Using <= draws one extra tile for the fractional remainder. With width 250 and a 100 px
        // tile, tiles go at 0, 100 and 200, and the last is scaled into the 50 px that are left.
        for (int i2 = 0; i2 <= tileCount; i2++) {
            rectF.left = bitmap.getWidth() * i2;
            rectF.right = Math.min(bitmap.getWidth() + rectF.left, width);
            canvas.drawBitmap(bitmap, rect, rectF, this.mWaveLinePaint);
        }
        canvas.save();
        canvas.restore();
        return bitmapCreateBitmap;
    }

    /**
     * Draws one page of beats. Each beat is onePageWidth / pageLength px wide, and the bars are
     * laid left to right in list order.
     */
    public final Bitmap createWaveBitmap(int i, List<PcmInfo> list) {
        RectF rectF = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        float f = (float) this.onePageWidth / this.pageLength;
        // Both sizes are clamped to at least 1 because Bitmap.createBitmap throws on a zero width
        // or height.
        Bitmap bitmapCreateBitmap = Bitmap.createBitmap(Math.max(1, i), Math.max(1, this.waveHeight), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        float f2 = 0.0f;
        for (PcmInfo waveBeatData : list) {
            float f3 = f2 + f;
            // The strength ratio is treated as a part of waveHeight, and the bar is centred vertically.
            // For example, with height 100 and ratio 0.4, the bar runs from y 30 to y 70.
            // Zero-amplitude beats draw nothing.
            float f4 = (waveBeatData.strengthRatio * 100 * this.waveHeight) / 100.0f;
            float f5 = 2;
            float f6 = (this.waveHeight - f4) / f5;
            float f7 = f6 + f4;
            if (f4 > 0.0f) {
                rectF.left = f2;
                rectF.top = f6;
                rectF.right = f3;
                rectF.bottom = f7;
                canvas.drawRect(rectF, this.mWaveLinePaint);
            }
            f2 = f3;
        }
        canvas.save();
        canvas.restore();
        return bitmapCreateBitmap;
    }

    public final MusicWaveView getWaveView(int i) {
        return (MusicWaveView) this.mClipContainer.getChildAt(i);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.MusicWaveLayout, 0, 0);
        try {
            this.waveHeight = typedArrayObtainStyledAttributes.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_height, 0);
            int dimensionPixelOffset = typedArrayObtainStyledAttributes.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_width, 0);
            this.waveWidth = dimensionPixelOffset;
            // A wave_width of 0, or a missing one, means the full screen width.
            if (dimensionPixelOffset == 0) {
                this.waveWidth = ScreenUtils.getScreenWidth(getContext());
            }
            this.waveStartMargin = typedArrayObtainStyledAttributes.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_start_margin, 0);
            this.waveEndMargin = typedArrayObtainStyledAttributes.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_end_margin, 0);
        } finally {
            typedArrayObtainStyledAttributes.recycle();
        }
    }

    public final void initViews(Context context) {
        this.musicHandler = new Handler();
        LinearLayout linearLayout = new LinearLayout(context);
        this.mClipContainer = linearLayout;
        // 0 is HORIZONTAL. The container wraps its content so its width equals the sum of the page
        // widths.
        linearLayout.setOrientation(0);
        addView(this.mClipContainer, -2, -2);
        Paint paint = new Paint();
        this.mWaveLinePaint = paint;
        paint.setAntiAlias(false);
        this.mWaveLinePaint.setColor(getResources().getColor(R.color.btn_color));
    }

    public final void scheduleCallMusicPosition() {
        // All pending callbacks on the shared handler are dropped, including a scroll posted by
        // scorollToByTime. The final position is reported only once scrolling has been quiet for
        // 100 ms.
        this.musicHandler.removeCallbacksAndMessages(null);
        this.musicHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                MusicWaveLayout.accessCallMusicPosition(MusicWaveLayout.this);
            }
        }, 100L);
    }

    /**
     * Splits the scroll x into a page index and an in-page offset. For example, with a 1000 px
     * page, a 900 px cut and x 600, page 0 gets 600..1000 and page 1 gets 0..500.
     */
    public final void updateWaveSelection(int i, int i2, int i3, int i4) {
        this.startPosition = i;
        int i5 = i / this.onePageWidth;
        int i6 = i % this.onePageWidth;
        int i7 = this.cutMusicPlayLength + i6;
        if (i5 > 0) {
            // The page before gets (onePageWidth, onePageWidth), with both ends at its right edge.
            getWaveView(i5 - 1).setSelectArea(this.onePageWidth, this.onePageWidth);
        }
        if (i5 < this.mClipContainer.getChildCount()) {
            if (i7 > this.onePageWidth) {
                getWaveView(i5).setSelectArea(i6, this.onePageWidth);
            } else {
                getWaveView(i5).setSelectArea(i6, i7);
            }
        }
        int i8 = i5 + 1;
        if (i8 < this.mClipContainer.getChildCount()) {
            getWaveView(i8).setSelectArea(0, Math.max(i7 - this.onePageWidth, 0));
        }
        MusicScrollListener musicScrollListener = this.onMusicScrollListener;
        if (musicScrollListener != null) {
            musicScrollListener.onMusicScrolling((int) ((this.startPosition / this.totalWidth) * this.maxDuration));
        }
        // While a finger is down, only onMusicScrolling fires. The final report is scheduled on
        // ACTION_UP or by later fling scrolls.
        if (this.isTouched) {
            return;
        }
        scheduleCallMusicPosition();
    }

    public void onDeatroy() {
        this.musicHandler.removeCallbacksAndMessages(null);
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.e(TAG, "Detached From Window!");
        // Bitmaps are released and the pages removed, so setBeatData must run again before the
        // strip is shown again.
        int childCount = this.mClipContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            getWaveView(i).releaseBitmap();
        }
        this.mClipContainer.removeAllViews();
    }

    @Override // android.widget.HorizontalScrollView, android.view.View
    public void onScrollChanged(int i, int i2, int i3, int i4) {
        super.onScrollChanged(i, i2, i3, i4);
        updateWaveSelection(i, i2, i3, i4);
    }

    @Override // android.widget.HorizontalScrollView, android.view.ViewGroup, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // 1 is ACTION_UP and 0 is ACTION_DOWN. The report is scheduled before the flag is cleared.
        if (motionEvent.getAction() == 1) {
            scheduleCallMusicPosition();
            this.isTouched = false;
        } else if (motionEvent.getAction() == 0) {
            this.isTouched = true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void resume() {
        float f = this.stopPosition;
        // Acts only after stop(true) saved a position. start reads curPlayTime and totalPlayTime,
        // so these are cleared only after it returns.
        if (f > 0) {
            start((int) f);
            Logger.e(TAG, "resume stopPosition [" + this.stopPosition + "], endPosition [" + this.endPosition + "], curPlayTime [" + this.curPlayTime + "], totalPlayTime [" + this.totalPlayTime + ']');
            this.stopPosition = 0.0f;
            this.curPlayTime = 0L;
            this.totalPlayTime = 0L;
        }
    }

    public void scorollToByTime(int i) {
        // Converts ms to px as i / maxDuration * totalWidth. For example, 10000 / 50000 * 2500
        // gives 500. The scroll runs 380 ms later and replaces any pending callbacks.
        final int measuredWidth = (int) ((((i / 1.0f) / this.maxDuration) * this.totalWidth));
        this.musicHandler.removeCallbacksAndMessages(null);
        this.musicHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MusicWaveLayout.this.scrollToPosition(measuredWidth);
            }
        }, 380L);
    }

    /**
     * Reads maxDuration, onePageWidth, onePageMusicTime, cutMusicPlayLength, waveHeight and the
     * margins, so their setters must run first.
     */
    public void setBeatData(@Nullable List<PcmInfo> list) {
        boolean z2 = list == null || list.isEmpty();
        float f = this.maxDuration;
        // This is the page count as a fraction. For example, 50000 ms with 20 s per page gives
        // 2.5, which means 3 pages with the last at half width.
        float f2 = (f / 1000.0f) / this.onePageMusicTime;
        int iCeil = (int) Math.ceil(f2);
        if (!z2) {
            // Number of beats per page. For example, 500 beats over 2.5 pages gives 200.
            this.pageLength = (int) (list.size() / f2);
        }
        this.totalWidth = this.onePageWidth * f2;
        Bitmap bitmapCreateDefaultBitmap = null;
        int iCeil2 = 0;
        for (int i = 0; i < iCeil; i++) {
            int i2 = (int) (i == iCeil + (-1) ? this.totalWidth - (this.onePageWidth * i) : this.onePageWidth);
            MusicWaveView musicWaveView = new MusicWaveView(getContext());
            if (z2) {
                musicWaveView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The default bitmap is built once, at the first page's width, and shared by every
                // page.
                if (bitmapCreateDefaultBitmap == null) {
                    bitmapCreateDefaultBitmap = createDefaultBitmap(i2);
                }
            } else {
                int i3 = this.pageLength;
                int i4 = i * i3;
                bitmapCreateDefaultBitmap = createWaveBitmap(i2, list.subList(i4, Math.min(i3 + i4, list.size())));
            }
            musicWaveView.setImageBitmap(bitmapCreateDefaultBitmap);
            iCeil2 += i2;
            this.mClipContainer.addView(musicWaveView, i2, this.waveHeight);
        }
        // The total is recomputed from the integer page widths so it matches the laid-out pixels.
        this.totalWidth = iCeil2;
        if (this.mClipContainer.getChildCount() > 0) {
            ((LinearLayout.LayoutParams) getWaveView(0).getLayoutParams()).leftMargin = this.waveStartMargin;
            ((LinearLayout.LayoutParams) getWaveView(this.mClipContainer.getChildCount() - 1).getLayoutParams()).rightMargin = this.waveEndMargin;
        }
        // getChildAt returns null when no page was added.
        MusicWaveView childAt3 = getWaveView(0);
        if (childAt3 != null) {
            childAt3.setSelectArea(0, this.cutMusicPlayLength);
        }
    }

    public void setCutMusicDuring(int i) {
        Logger.e(TAG, "setCutMusicDuring [" + i + ']');
        if (i > 0) {
            float f = i;
            this.cutMusicTime = f;
            int i2 = this.waveWidth;
            // The cut window in px is the wave width minus both margins. For example, 1080 - 90 -
            // 90 gives 900.
            this.cutMusicPlayLength = (i2 - this.waveStartMargin) - this.waveEndMargin;
            // This scales the time per waveWidth pixels so the window covers i seconds. For
            // example, 1080 * 15 / 900 gives 18 s.
            this.onePageMusicTime = (i2 * f) / this.cutMusicPlayLength;
        }
    }

    public void setMusicDurtion(int i) {
        this.maxDuration = i;
    }

    public void setOnMusicScrollListener(@Nullable MusicScrollListener musicScrollListener) {
        this.onMusicScrollListener = musicScrollListener;
    }

    public void setOnePageWidth(int i) {
        this.onePageWidth = i;
    }

    public void setWaveHeight(int i) {
        this.waveHeight = i;
    }

    public void start(final int i) {
        // Nothing plays without a duration or when i is past the content. stop(false) then cancels
        // the current run without saving a resume point.
        if (this.maxDuration <= 0 || i >= this.totalWidth) {
            return;
        }
        stop(false);
        float f = this.endPosition;
        // When resuming with a saved end beyond i, that end is reused. Otherwise the end is i plus
        // the cut window, or the whole width when starting at 0 on content narrower than the
        // window.
        if (this.curPlayTime <= 0 || f <= i) {
            f = i + (i == 0 ? this.totalWidth < ((float) this.cutMusicPlayLength) ? this.totalWidth : this.cutMusicPlayLength : this.cutMusicPlayLength);
        }
        this.endPosition = f;
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(i, f);
        valueAnimatorOfFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override // android.animation.ValueAnimator.AnimatorUpdateListener
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                int onePageWidth = (int) (floatValue / MusicWaveLayout.accessOnePageWidth(MusicWaveLayout.this));
                Log.i(TAG, "Index: " + onePageWidth + " Progress: " + floatValue);
                if (onePageWidth >= MusicWaveLayout.accessClipContainer(MusicWaveLayout.this).getChildCount()) {
                    return;
                }
                int onePageWidth2 = (int) (floatValue % MusicWaveLayout.accessOnePageWidth(MusicWaveLayout.this));
                if (onePageWidth2 < MusicWaveLayout.accessCutMusicPlayLength(MusicWaveLayout.this) && onePageWidth > 0) {
                    // After moving onto a new page, the previous page is set to full progress.
                    MusicWaveLayout.accessWaveView(MusicWaveLayout.this, onePageWidth - 1).setCurProgress(MusicWaveLayout.accessOnePageWidth(MusicWaveLayout.this));
                }
                MusicWaveLayout.accessWaveView(MusicWaveLayout.this, onePageWidth).setCurProgress(onePageWidth2);
            }
        });
        valueAnimatorOfFloat.addListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // cancel() also fires onAnimationEnd. stop sets cancelAnim first so a cancelled
                // run reports no position.
                if (!MusicWaveLayout.this.cancelAnim) {
                    MusicWaveLayout.this.valueAnimator = null;
                    MusicWaveLayout.this.callMuiscPosition();
                }
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
                int childCount = MusicWaveLayout.accessClipContainer(MusicWaveLayout.this).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    MusicWaveLayout.accessWaveView(MusicWaveLayout.this, i).setCurProgress(0);
                }
            }
        });
        long jCeil = this.curPlayTime;
        // A resumed run gets the time left from the interrupted one. Otherwise it gets the cut
        // length or maxDuration, whichever is shorter. For example, 15 s gives 15000 ms, and a
        // 9000 ms track gives 9000.
        if (jCeil > 0) {
            long j = this.totalPlayTime;
            jCeil = j > jCeil ? j - jCeil : this.maxDuration > this.cutMusicTime * 1000.0f ? (long) (this.cutMusicTime * 1000.0f) : this.maxDuration;
        } else {
            jCeil = this.maxDuration > this.cutMusicTime * 1000.0f ? (long) (this.cutMusicTime * 1000.0f) : this.maxDuration;
        }
        // This is reset before start so this run's natural end reports the position.
        this.cancelAnim = false;
        valueAnimatorOfFloat.setDuration(jCeil);
        valueAnimatorOfFloat.setInterpolator(new LinearInterpolator());
        this.valueAnimator = valueAnimatorOfFloat;
        valueAnimatorOfFloat.start();
    }

    public void stop(boolean z2) {
        ValueAnimator valueAnimator = this.valueAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            this.cancelAnim = true;
            // With z2 true, the animated position, elapsed time and duration are saved for
            // resume(). The handler is cleared in every case.
            if (z2) {
                this.stopPosition = (Float) valueAnimator.getAnimatedValue();
                this.curPlayTime = valueAnimator.getCurrentPlayTime();
                this.totalPlayTime = valueAnimator.getDuration();
            }
            Logger.e(TAG, "stop : " + z2 + ", stopPosition : " + this.stopPosition + ", curPlayTime : " + this.curPlayTime + ", totalPlayTime : " + this.totalPlayTime);
            valueAnimator.cancel();
            this.valueAnimator = null;
        }
        this.musicHandler.removeCallbacksAndMessages(null);
    }

    public MusicWaveLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MusicWaveLayout(Context context, @Nullable AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews(context);
        initAttributes(context, attributeSet);
    }
}
