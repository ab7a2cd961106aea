/*
 * Provides a pull-to-refresh header for SmartRefreshLayout that swaps between two Lottie
 * animations over a transparent background. While the user drags, onMoving scrubs the pulling
 * animation to the drag fraction. onReleased hides that animation and plays the updating one, and
 * onFinish pauses it. The next PullDownToRefresh state brings the pulling view back at frame zero.
 * The public setters let the host adjust the container's height and padding, the gravity of both
 * animations and a tint applied to every animation layer.
 */
package com.bi.musicstore.music.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.value.LottieValueCallback;
import com.bi.musicstore.R;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import com.airbnb.lottie.model.KeyPath;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 透明背景的下拉刷新头部
 */
public class CommonHeaderTransparent extends FrameLayout implements RefreshHeader {

    private View mViewRoot;
    private LottieAnimationView mPullingView;
    private LottieAnimationView mUpdatingView;
    private View mContainer;

    public CommonHeaderTransparent(@NonNull Context context) {
        this(context, null);
    }

    public CommonHeaderTransparent(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderTransparent(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Puts the header in its idle look: the pulling animation is visible and the updating one is
     * removed from layout.
     */
    private void initRefreshAnim() {
        mPullingView.setVisibility(View.VISIBLE);
        mUpdatingView.setVisibility(View.GONE);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Because the layout is inflated with attachToRoot true, inflate returns this header
        // itself, so the views are looked up in its own children.
        mViewRoot = layoutInflater.inflate(R.layout.music_store_header, this, true);
        mContainer = mViewRoot.findViewById(R.id.custom_header_container);
        mPullingView = mViewRoot.findViewById(R.id.custom_refresh_pull);
        mUpdatingView = mViewRoot.findViewById(R.id.custom_refresh_updating);
        initRefreshAnim();
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header fixed and drawn in front of the content instead of moving
        // with it.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int headerHeight, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {

        switch (newState) {
            case PullDownToRefresh:
                // A new pull rewinds the pulling animation to its first frame and hides the
                // updating one, undoing the state that onReleased and onFinish left behind.
                mPullingView.setVisibility(View.VISIBLE);
                mPullingView.setProgress(0);
                mUpdatingView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // percent is the drag offset relative to the header height, so a drag of half the header
        // height shows the pulling animation halfway through.
        mPullingView.setProgress(percent);

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        // Hands over from the pulling animation to the updating animation, which keeps playing
        // until onFinish pauses it.
        mPullingView.setProgress(0);
        mPullingView.setVisibility(View.GONE);

        mUpdatingView.setVisibility(View.VISIBLE);
        mUpdatingView.playAnimation();


    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {

        mUpdatingView.pauseAnimation();
        // SmartRefreshLayout waits the returned number of milliseconds before retracting the
        // header, so the paused frame stays visible for 100 ms.
        return 100;
    }

    public void setLayoutHeight(int height) {
        if (mContainer == null) {
            return;
        }
        ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
        // The existing LayoutParams are changed in place and no layout is requested here, so the
        // new height applies at the next layout pass.
        lp.height = height;
    }

    public void setLayoutPadding(int left, int top, int right, int bottom) {
        if (mContainer == null) {
            return;
        }
        mContainer.setPadding(left, top, right, bottom);
    }

    public void setRefreshImageGravity(int refreshImageGravity) {
        // The casts require both animation views to sit directly inside a FrameLayout in
        // music_store_header; any other parent would throw ClassCastException.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPullingView.getLayoutParams();
        lp.gravity = refreshImageGravity;
        lp = (FrameLayout.LayoutParams) mUpdatingView.getLayoutParams();
        lp.gravity = refreshImageGravity;
    }

    public void setColorFilter(int color) {
        final SimpleColorFilter effect = new SimpleColorFilter(color);
        // The "**" key path matches every layer, and the same callback instance tints both
        // animations with one color.
        KeyPath keyPath = new KeyPath("**");
        final LottieValueCallback logCallback = new LottieValueCallback(effect);
        mPullingView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, logCallback);
        mUpdatingView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, logCallback);
    }

}
