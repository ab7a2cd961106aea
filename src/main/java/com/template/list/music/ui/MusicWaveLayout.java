/*
 * Horizontal scroller that draws a track's waveform as a row of MusicWaveView pages in one
 * LinearLayout, lets the user scroll a fixed-width clip window over it and animates play progress
 * through that window. setCutMusicDuring, setMusicDurtion and setOnePageWidth must run before
 * setBeatData, which reads them to size and draw the pages. Each scroll change goes through
 * updateWaveSelection, which marks the window and reports its time; once scrolling settles,
 * callMuiscPosition reports the start time and pixel. start, stop and resume drive a ValueAnimator
 * over pixels, and one Handler carries all delayed calls, each post clearing earlier ones.
 */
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

public class MusicWaveLayout extends HorizontalScrollView {
    /**
     * Set by stop just before cancelling, so the end callback, which also runs on cancel, skips
     * the finish report; start clears it.
     */
    private boolean cancelAnim;
    /**
     * curPlayTime, totalPlayTime and stopPosition are saved by stop(true), then read and zeroed by
     * resume; endPosition keeps the end pixel of the last run.
     */
    private long curPlayTime;
    /**
     * Width in pixels of the clip window, waveWidth minus both margins, set by setCutMusicDuring.
     */
    private int cutMusicPlayLength;
    private float endPosition;
    /**
     * True between ACTION_DOWN and ACTION_UP; while it is set, scroll changes do not schedule a
     * position report.
     */
    private boolean isTouched;
    private LinearLayout mClipContainer;
    private Paint mWaveLinePaint;
    /**
     * Track length in ms from setMusicDurtion; every pixel-to-time conversion scales by it.
     */
    private int maxDuration;
    private Handler musicHandler;
    private MusicScrollListener onMusicScrollListener;
    /**
     * Width of one page in pixels; each page holds onePageMusicTime seconds of audio.
     */
    private int onePageWidth;
    /**
     * Number of beats drawn on one page, set by setBeatData.
     */
    private int pageLength;
    /**
     * Scroll X of the window start, kept by updateWaveSelection for callMuiscPosition.
     */
    private int startPosition;
    private float stopPosition;
    private long totalPlayTime;
    /**
     * Pixel width of all pages together, the scale for mapping time to pixels.
     */
    private float totalWidth;
    private ValueAnimator valueAnimator;
    private int waveEndMargin;
    private int waveHeight;
    private int waveStartMargin;
    private int waveWidth;
    private static final String TAG = "MusicWaveLayout";
    /**
     * Defaults of 20 s per page and a 15 s clip, replaced by setCutMusicDuring.
     */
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

    public static MusicWaveView accessWaveView(MusicWaveLayout musicWaveLayout, int index) {
        return musicWaveLayout.getWaveView(index);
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

    private void scrollToPosition(int scrollX) {
        // If fewer pixels than the cut window remain after scrollX, the selection is reset to position 0
        // and no scroll happens.
        if (this.totalWidth - scrollX < this.cutMusicPlayLength) {
            updateWaveSelection(0, 0, 0, 0);
        } else {
            scrollTo(scrollX, 0);
        }
    }

    public final void callMuiscPosition() {
        // Skipped until setBeatData sets a width, which keeps the division below defined. For
        // example, position 500 on a width of 2500 with 50000 ms gives a start time of 10000 ms.
        if (this.totalWidth != 0.0f) {
            Logger.e(TAG, "callMuiscPosition...");
            int position = this.startPosition;
            int startTime = (int) ((position / this.totalWidth) * this.maxDuration);
            MusicScrollListener musicScrollListener = this.onMusicScrollListener;
            if (musicScrollListener != null) {
                musicScrollListener.onMusicScrollDone(startTime, position);
            }
        }
    }

    /**
     * Fallback image when there is no beat data. The default drawable is tiled across width pageWidth at
     * waveHeight.
     */
    public final Bitmap createDefaultBitmap(int pageWidth) {
        Bitmap bitmap = ((BitmapDrawable) AppCompatResources.getDrawable(getContext(), R.drawable.music_pcm_default)).getBitmap();
        Bitmap pageBitmap = Bitmap.createBitmap(pageWidth, this.waveHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(pageBitmap);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        float width = pageWidth;
        RectF rectF = new RectF(0.0f, 0.0f, width, this.waveHeight);
        // 用默认波形图横向平铺
        double tileCount = width / bitmap.getWidth();
        // Tiles are placed one bitmap width apart, from 0 up to the floor of tileCount, and the
        // last right edge is clipped to width, with the whole source scaled into it. With width
        // 1000 and a 300 px tile, tiles start at 0, 300, 600 and 900, and the last is drawn 100 px
        // wide; with width 900 the fourth rect is 0 px wide and draws nothing.
        for (int tile = 0; tile <= tileCount; tile++) {
            rectF.left = bitmap.getWidth() * tile;
            rectF.right = Math.min(bitmap.getWidth() + rectF.left, width);
            canvas.drawBitmap(bitmap, rect, rectF, this.mWaveLinePaint);
        }
        canvas.save();
        canvas.restore();
        return pageBitmap;
    }

    public final Bitmap createWaveBitmap(int pageWidth, List<PcmInfo> list) {
        RectF rectF = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
        // Each beat gets an equal slice of the page, for example 1000 px over 200 beats gives 5 px
        // bars, laid out from the left with no gaps.
        float beatWidth = (float) this.onePageWidth / this.pageLength;
        // Dimensions are floored at 1 because Bitmap.createBitmap rejects a zero width or height.
        Bitmap pageBitmap = Bitmap.createBitmap(Math.max(1, pageWidth), Math.max(1, this.waveHeight), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(pageBitmap);
        float left = 0.0f;
        for (PcmInfo waveBeatData : list) {
            float right = left + beatWidth;
            // The strength ratio is treated as a part of waveHeight, and the bar is centred vertically.
            // For example, with height 100 and ratio 0.4, the bar runs from y 30 to y 70.
            // Zero-amplitude beats draw nothing.
            float barHeight = (waveBeatData.strengthRatio * 100 * this.waveHeight) / 100.0f;
            float top = (this.waveHeight - barHeight) / 2;
            float bottom = top + barHeight;
            if (barHeight > 0.0f) {
                rectF.left = left;
                rectF.top = top;
                rectF.right = right;
                rectF.bottom = bottom;
                canvas.drawRect(rectF, this.mWaveLinePaint);
            }
            // The x position advances even for skipped zero bars, so each beat keeps its own slot.
            left = right;
        }
        canvas.save();
        canvas.restore();
        return pageBitmap;
    }

    public final MusicWaveView getWaveView(int index) {
        return (MusicWaveView) this.mClipContainer.getChildAt(index);
    }

    public final void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MusicWaveLayout, 0, 0);
        try {
            // A zero or absent wave_width falls back to the screen width; the waveHeight read here
            // can later be replaced by setWaveHeight.
            this.waveHeight = typedArray.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_height, 0);
            int dimensionPixelOffset = typedArray.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_width, 0);
            this.waveWidth = dimensionPixelOffset;
            if (dimensionPixelOffset == 0) {
                this.waveWidth = ScreenUtils.getScreenWidth(getContext());
            }
            this.waveStartMargin = typedArray.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_start_margin, 0);
            this.waveEndMargin = typedArray.getDimensionPixelOffset(R.styleable.MusicWaveLayout_wave_end_margin, 0);
        } finally {
            typedArray.recycle();
        }
    }

    public final void initViews(Context context) {
        // The Handler binds to the looper of the thread that builds the view, so the delayed
        // scroll and report runnables run there.
        this.musicHandler = new Handler();
        LinearLayout linearLayout = new LinearLayout(context);
        this.mClipContainer = linearLayout;
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // One horizontal container holds all pages; getWaveView casts its children to
        // MusicWaveView by index.
        addView(this.mClipContainer, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        Paint paint = new Paint();
        this.mWaveLinePaint = paint;
        paint.setAntiAlias(false);
        this.mWaveLinePaint.setColor(getResources().getColor(R.color.btn_color));
    }

    public final void scheduleCallMusicPosition() {
        // Clearing before posting debounces the report: each scroll change pushes it back, so it
        // fires 100 ms after the last change. It also drops any scroll still queued by
        // scorollToByTime.
        this.musicHandler.removeCallbacksAndMessages(null);
        this.musicHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MusicWaveLayout.accessCallMusicPosition(MusicWaveLayout.this);
            }
        }, 100L);
    }

    public final void updateWaveSelection(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        this.startPosition = scrollX;
        // The window starts at scrollX and spans cutMusicPlayLength, so it covers its start page
        // and possibly the next. For example, with 1000 px pages and a 900 px window, scrollX 1500
        // gives page 1, offset 500 and selectEnd 1400: page 0 gets (1000, 1000), page 1 gets (500,
        // 1000) and page 2 gets (0, 400).
        int page = scrollX / this.onePageWidth;
        int offset = scrollX % this.onePageWidth;
        int selectEnd = this.cutMusicPlayLength + offset;
        if (page > 0) {
            getWaveView(page - 1).setSelectArea(this.onePageWidth, this.onePageWidth);
        }
        if (page < this.mClipContainer.getChildCount()) {
            if (selectEnd > this.onePageWidth) {
                getWaveView(page).setSelectArea(offset, this.onePageWidth);
            } else {
                getWaveView(page).setSelectArea(offset, selectEnd);
            }
        }
        int nextPage = page + 1;
        if (nextPage < this.mClipContainer.getChildCount()) {
            getWaveView(nextPage).setSelectArea(0, Math.max(selectEnd - this.onePageWidth, 0));
        }
        // Reports the window start in ms on every scroll change, using the same ratio as
        // callMuiscPosition.
        MusicScrollListener musicScrollListener = this.onMusicScrollListener;
        if (musicScrollListener != null) {
            musicScrollListener.onMusicScrolling((int) ((this.startPosition / this.totalWidth) * this.maxDuration));
        }
        // While a finger is down, the final report waits for ACTION_UP, which schedules it.
        if (this.isTouched) {
            return;
        }
        scheduleCallMusicPosition();
    }

    public void onDeatroy() {
        this.musicHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetachedFromWindow() {
        // Each page's bitmap is released and the pages are removed, so after reattaching,
        // setBeatData must run again to show a waveform.
        super.onDetachedFromWindow();
        Logger.e(TAG, "Detached From Window!");
        int childCount = this.mClipContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            getWaveView(i).releaseBitmap();
        }
        this.mClipContainer.removeAllViews();
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateWaveSelection(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // ACTION_UP schedules a report at once, and any fling that follows reschedules it from
        // onScrollChanged, since isTouched is then false.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            scheduleCallMusicPosition();
            this.isTouched = false;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.isTouched = true;
        }
        return super.onTouchEvent(motionEvent);
    }

    public void resume() {
        float position = this.stopPosition;
        // A saved position of 0 is not resumed. start runs before the saved times are zeroed
        // because it reads curPlayTime, totalPlayTime and endPosition to pick the end point and
        // the remaining duration.
        if (position > 0) {
            start((int) position);
            Logger.e(TAG, "resume stopPosition [" + this.stopPosition + "], endPosition [" + this.endPosition + "], curPlayTime [" + this.curPlayTime + "], totalPlayTime [" + this.totalPlayTime + ']');
            this.stopPosition = 0.0f;
            this.curPlayTime = 0L;
            this.totalPlayTime = 0L;
        }
    }

    public void scorollToByTime(int timeMs) {
        // Converts ms to px as timeMs / maxDuration * totalWidth. For example, 10000 / 50000 * 2500
        // gives 500. The scroll runs 380 ms later and replaces any pending callbacks.
        final int scrollX = (int) ((((timeMs / 1.0f) / this.maxDuration) * this.totalWidth));
        this.musicHandler.removeCallbacksAndMessages(null);
        this.musicHandler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                MusicWaveLayout.this.scrollToPosition(scrollX);
            }
        }, 380L);
    }

    public void setBeatData(@Nullable List<PcmInfo> list) {
        boolean noBeats = list == null || list.isEmpty();
        float duration = this.maxDuration;
        // Pages are the track length over the seconds per page. For example, 50000 ms at 20 s per
        // page gives 2.5, so 3 views, size / 2.5 beats per page and a width of 1000 * 2.5 = 2500
        // px.
        float pageCount = (duration / 1000.0f) / this.onePageMusicTime;
        int pages = (int) Math.ceil(pageCount);
        if (!noBeats) {
            this.pageLength = (int) (list.size() / pageCount);
        }
        this.totalWidth = this.onePageWidth * pageCount;
        Bitmap pageBitmap = null;
        int laidOutWidth = 0;
        for (int i = 0; i < pages; i++) {
            // Every page is onePageWidth wide except the last, which takes the remainder, for
            // example 2500 - 2000 = 500 px.
            int pageWidth = (int) (i == pages + (-1) ? this.totalWidth - (this.onePageWidth * i) : this.onePageWidth);
            MusicWaveView musicWaveView = new MusicWaveView(getContext());
            if (noBeats) {
                musicWaveView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Without beats, one default bitmap sized to the first page is built once and
                // shared by every page, and CENTER_CROP fits it to the narrower last page.
                if (pageBitmap == null) {
                    pageBitmap = createDefaultBitmap(pageWidth);
                }
            } else {
                int beatsPerPage = this.pageLength;
                // Page i draws the beats from i * pageLength up to the next page's start, cut off
                // at the end of the list.
                int firstBeat = i * beatsPerPage;
                pageBitmap = createWaveBitmap(pageWidth, list.subList(firstBeat, Math.min(beatsPerPage + firstBeat, list.size())));
            }
            musicWaveView.setImageBitmap(pageBitmap);
            laidOutWidth += pageWidth;
            this.mClipContainer.addView(musicWaveView, pageWidth, this.waveHeight);
        }
        // Replaced by the sum of the integer page widths, so later pixel maths matches the
        // laid-out content.
        this.totalWidth = laidOutWidth;
        if (this.mClipContainer.getChildCount() > 0) {
            ((LinearLayout.LayoutParams) getWaveView(0).getLayoutParams()).leftMargin = this.waveStartMargin;
            ((LinearLayout.LayoutParams) getWaveView(this.mClipContainer.getChildCount() - 1).getLayoutParams()).rightMargin = this.waveEndMargin;
        }
        // With no pages, getChildAt(0) returns null and this check skips the initial selection;
        // otherwise the window starts selected at 0.
        MusicWaveView firstPage = getWaveView(0);
        if (firstPage != null) {
            firstPage.setSelectArea(0, this.cutMusicPlayLength);
        }
    }

    public void setCutMusicDuring(int seconds) {
        Logger.e(TAG, "setCutMusicDuring [" + seconds + ']');
        // Values of 0 or less are ignored, keeping the previous window and times;
        // cutMusicPlayLength stays 0 until a valid call.
        if (seconds > 0) {
            float cutSeconds = seconds;
            this.cutMusicTime = cutSeconds;
            int viewWidth = this.waveWidth;
            this.cutMusicPlayLength = (viewWidth - this.waveStartMargin) - this.waveEndMargin;
            // This scales the time per waveWidth pixels so the window covers that many seconds. For
            // example, 1080 * 15 / 900 gives 18 s.
            this.onePageMusicTime = (viewWidth * cutSeconds) / this.cutMusicPlayLength;
        }
    }

    public void setMusicDurtion(int duration) {
        this.maxDuration = duration;
    }

    public void setOnMusicScrollListener(@Nullable MusicScrollListener musicScrollListener) {
        this.onMusicScrollListener = musicScrollListener;
    }

    public void setOnePageWidth(int width) {
        this.onePageWidth = width;
    }

    public void setWaveHeight(int height) {
        this.waveHeight = height;
    }

    public void start(final int position) {
        // Nothing plays without a duration or when position is past the content. stop(false) then cancels
        // the current run without saving a resume point.
        if (this.maxDuration <= 0 || position >= this.totalWidth) {
            return;
        }
        stop(false);
        float end = this.endPosition;
        // When resuming with a saved end beyond position, that end is reused. Otherwise the end is position plus
        // the cut window, or the whole width when starting at 0 on content narrower than the
        // window.
        if (this.curPlayTime <= 0 || end <= position) {
            end = position + (position == 0 ? this.totalWidth < ((float) this.cutMusicPlayLength) ? this.totalWidth : this.cutMusicPlayLength : this.cutMusicPlayLength);
        }
        this.endPosition = end;
        ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(position, end);
        valueAnimatorOfFloat.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float floatValue = (Float) valueAnimator.getAnimatedValue();
                // Maps the animated pixel to a page and an offset, for example 1100 on 1000 px
                // pages is page 1, offset 100; values past the last page are ignored.
                int page = (int) (floatValue / MusicWaveLayout.accessOnePageWidth(MusicWaveLayout.this));
                Log.i(TAG, "Index: " + page + " Progress: " + floatValue);
                if (page >= MusicWaveLayout.accessClipContainer(MusicWaveLayout.this).getChildCount()) {
                    return;
                }
                int offset = (int) (floatValue % MusicWaveLayout.accessOnePageWidth(MusicWaveLayout.this));
                // Near a page start the previous page is filled to its full width, so crossing
                // into the next page leaves no gap in progress.
                if (offset < MusicWaveLayout.accessCutMusicPlayLength(MusicWaveLayout.this) && page > 0) {
                    MusicWaveLayout.accessWaveView(MusicWaveLayout.this, page - 1).setCurProgress(MusicWaveLayout.accessOnePageWidth(MusicWaveLayout.this));
                }
                MusicWaveLayout.accessWaveView(MusicWaveLayout.this, page).setCurProgress(offset);
            }
        });
        valueAnimatorOfFloat.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // onAnimationEnd also runs after cancel; the cancelAnim flag set by stop keeps a
                // cancelled run from reporting a position.
                if (!MusicWaveLayout.this.cancelAnim) {
                    MusicWaveLayout.this.valueAnimator = null;
                    MusicWaveLayout.this.callMuiscPosition();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Clears progress on every page at the start of each run, so a resumed run redraws
                // from its own start.
                int childCount = MusicWaveLayout.accessClipContainer(MusicWaveLayout.this).getChildCount();
                for (int i = 0; i < childCount; i++) {
                    MusicWaveLayout.accessWaveView(MusicWaveLayout.this, i).setCurProgress(0);
                }
            }
        });
        // A resume uses the remaining time, total minus elapsed, for example 15000 - 6000 gives
        // 9000 ms. Otherwise, or if nothing remains, the run lasts the clip length capped by the
        // track, for example min(50000, 15 * 1000) gives 15000 ms.
        long duration = this.curPlayTime;
        if (duration > 0) {
            long total = this.totalPlayTime;
            duration = total > duration ? total - duration : this.maxDuration > this.cutMusicTime * 1000.0f ? (long) (this.cutMusicTime * 1000.0f) : this.maxDuration;
        } else {
            duration = this.maxDuration > this.cutMusicTime * 1000.0f ? (long) (this.cutMusicTime * 1000.0f) : this.maxDuration;
        }
        this.cancelAnim = false;
        valueAnimatorOfFloat.setDuration(duration);
        valueAnimatorOfFloat.setInterpolator(new LinearInterpolator());
        this.valueAnimator = valueAnimatorOfFloat;
        valueAnimatorOfFloat.start();
    }

    public void stop(boolean savePosition) {
        ValueAnimator valueAnimator = this.valueAnimator;
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // Set before cancel because cancel triggers onAnimationEnd at once, and that callback
            // must see the flag.
            this.cancelAnim = true;
            // With savePosition true, the animated position, elapsed time and duration are saved for
            // resume(). The handler is cleared in every case.
            if (savePosition) {
                this.stopPosition = (Float) valueAnimator.getAnimatedValue();
                this.curPlayTime = valueAnimator.getCurrentPlayTime();
                this.totalPlayTime = valueAnimator.getDuration();
            }
            Logger.e(TAG, "stop : " + savePosition + ", stopPosition : " + this.stopPosition + ", curPlayTime : " + this.curPlayTime + ", totalPlayTime : " + this.totalPlayTime);
            valueAnimator.cancel();
            this.valueAnimator = null;
        }
        this.musicHandler.removeCallbacksAndMessages(null);
    }

    public MusicWaveLayout(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MusicWaveLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        // Views are set up before attributes are read, so the container and paint exist whatever
        // the attributes hold.
        super(context, attributeSet, defStyleAttr);
        initViews(context);
        initAttributes(context, attributeSet);
    }
}
