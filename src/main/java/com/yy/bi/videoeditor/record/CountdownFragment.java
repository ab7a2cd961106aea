/*
 * Shows a countdown of digit images from at most 9 down to 1, then hides the image, removes the
 * fragment and tells the listener. Each digit plays a 200 ms shrink animation. Its end calls
 * showCount with one less, which posts countdownRunnable 650 ms later on the main thread to show
 * the next digit or, at zero, to finish. onStop cancels the pending step and the animation,
 * reports a stop unless the countdown has finished, and sets wasStopped. onResume then restarts
 * from the current digit. hasShownFinished is set, and the finish reported, only when a listener
 * is present.
 */
package com.yy.bi.videoeditor.record;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yy.bi.videoeditor.R;

import logging.AppLogger;

public class CountdownFragment extends Fragment implements Animation.AnimationListener {
    // 当前剩余数字
    public int remainingCount;
    public ViewGroup countdownRoot;
    public ImageView countdownImage;
    /**
     * Index n-1 holds the image for digit n, so remainingCount must be between 1 and 9 whenever it
     * is used as an index.
     */
    public int[] countImageResIds = new int[]{R.drawable.video_editor_ic_shortvideo_count1,
            R.drawable.video_editor_ic_shortvideo_count2, R.drawable.video_editor_ic_shortvideo_count3,
            R.drawable.video_editor_ic_shortvideo_count4, R.drawable.video_editor_ic_shortvideo_count5,
            R.drawable.video_editor_ic_shortvideo_count6, R.drawable.video_editor_ic_shortvideo_count7,
            R.drawable.video_editor_ic_shortvideo_count8, R.drawable.video_editor_ic_shortvideo_count9};
    public Animation scaleAnimation;
    // 是否已经走完整个数字
    public boolean hasShownFinished = false;

    public CountdownListener listener;
    // 是否被停止
    public boolean wasStopped = false;

    /**
     * Bound to the main looper, so the posted step updates views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    // 延迟计时任务
    public Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            AppLogger.i("ShortVideoCountdown", "[mChangNumberRunnable] setReadyNumbers=" + remainingCount);
            if (remainingCount == 0) {
                // If the fragment is not resumed, the last step is left to onResume, which runs it
                // again, so the fragment is not removed while paused.
                if (!isResumed()) {
                    wasStopped = true;
                    return;
                }
                countdownImage.setVisibility(View.GONE);
                CountdownFragment.this.removeFragment();
                if (listener != null) {
                    hasShownFinished = true;
                    listener.onCountdownFinished();
                }
            } else {
                // After the last digit's animation, showCount(0) posts this runnable again, and
                // that run takes the finishing branch above.
                countdownImage.setImageResource(countImageResIds[remainingCount - 1]);
                countdownImage.startAnimation(scaleAnimation);
            }
        }
    };

    /**
     * Clamps the count into 0..9; for example, 12 becomes 9 and -3 becomes 0.
     */
    public static CountdownFragment newInstance(int count) {
        CountdownFragment fragment = new CountdownFragment();
        Bundle bundle = new Bundle();
        if (count >= 9) {
            count = 9;
        }

        if (count <= 0) {
            count = 0;
        }

        bundle.putInt("SHORT_VIDEO_COUNT_DOWN_NUM", count);
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void removeFragment() {
        // Skipped when there is no manager or it is already destroyed; commitAllowingStateLoss
        // lets the removal go through even after the host has saved its state.
        if (getFragmentManager() != null && !getFragmentManager().isDestroyed()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

    }

    public CountdownFragment setListener(CountdownListener listener) {
        this.listener = listener;
        return this;
    }

    public final void showCount(int remainingCount) {
        this.remainingCount = remainingCount;
        // Each call posts one more run, so the next step starts 650 ms after the previous
        // animation ended.
        handler.postDelayed(countdownRunnable, 650L);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Counts down by one per finished animation; with 3, digits 3, 2 and 1 each animate, and
        // then 0 triggers the finish.
        this.showCount(this.remainingCount - 1);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.remainingCount = this.getArguments().getInt("SHORT_VIDEO_COUNT_DOWN_NUM", 0);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.countdownRoot = (ViewGroup) inflater.inflate(R.layout.video_editor_count_down_fragment, container, false);
        this.countdownImage = (ImageView) this.countdownRoot.findViewById(R.id.count_down);
        // Shrinks from full size to 20% around the image's own center; pivot type 1 is
        // Animation.RELATIVE_TO_SELF, and fill-after keeps the shrunk state once it ends.
        this.scaleAnimation = new ScaleAnimation(1.0F, 0.2F, 1.0F, 0.2F, 1, 0.5F, 1, 0.5F);
        this.scaleAnimation.setDuration(200L);
        this.scaleAnimation.setAnimationListener(this);
        this.scaleAnimation.setFillAfter(true);
        this.countdownImage.setVisibility(View.VISIBLE);
        this.countdownImage.setImageResource(this.countImageResIds[this.remainingCount - 1]);
        this.countdownImage.startAnimation(this.scaleAnimation);
        // Resets both flags so that a recreated view starts a fresh countdown.
        this.hasShownFinished = false;
        this.wasStopped = false;
        return this.countdownRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLogger.i("ShortVideoCountdown", "[onDestroyView] hasShownFinished=" + this.hasShownFinished);

        // Stops a pending step from touching views that no longer belong to a live layout.
        this.handler.removeCallbacks(this.countdownRunnable);
        if (this.scaleAnimation != null) {
            this.scaleAnimation.cancel();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // After a stop, restarts from the current digit; the new animation starts the
        // onAnimationEnd chain again. A last step left while paused runs now.
        if (this.wasStopped && !this.hasShownFinished) {
            if (this.remainingCount > 0) {
                this.countdownImage.setImageResource(this.countImageResIds[this.remainingCount - 1]);
                this.countdownImage.startAnimation(this.scaleAnimation);
            } else {
                this.handler.post(this.countdownRunnable);
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        this.handler.removeCallbacks(this.countdownRunnable);
        if (this.scaleAnimation != null) {
            // The listener is detached while cancelling, so an end callback fired by cancel cannot
            // post the next step; it is reattached so that the restart in onResume chains again.
            this.scaleAnimation.setAnimationListener(null);
            this.scaleAnimation.cancel();
            this.scaleAnimation.setAnimationListener(this);
        }

        // Reports a stop only while the countdown is still running, so a stop after the finish is
        // not reported.
        if (!this.hasShownFinished && this.listener != null) {
            this.listener.onCountdownStopped();
        }

        // Set even after the finish; onResume also checks hasShownFinished, so a finished
        // countdown does not restart.
        this.wasStopped = true;
    }

    public interface CountdownListener {
        void onCountdownFinished();

        void onCountdownStopped();
    }
}
