/*
 * Extends RelativeLayout with the same ZoomViewDecorator wiring used for frame layouts. draw and
 * onTouchEvent go wholly to the decorator, while superDraw and superOnTouchEvent keep the
 * unmodified RelativeLayout behaviour reachable through the ZoomView interface. computeScroll and
 * onSizeChanged run the RelativeLayout step first and then inform the decorator, and setMaxDepth,
 * setZoomCenter, zoomIn and zoomOut simply forward.
 */
package com.template.util.widget.layout;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;


public class ZoomRelativeLayout extends RelativeLayout implements ZoomViewDecorator.ZoomView {

    /**
     * Built in every constructor and bound to this view, so the delegating methods never see it
     * null.
     */
    private final ZoomViewDecorator mZoomViewDecorator;

    public ZoomRelativeLayout(Context context) {
        super(context);
        mZoomViewDecorator = new ZoomViewDecorator(this);
    }

    public ZoomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mZoomViewDecorator = new ZoomViewDecorator(this);
    }

    public ZoomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mZoomViewDecorator = new ZoomViewDecorator(this);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ZoomRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mZoomViewDecorator = new ZoomViewDecorator(this);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        mZoomViewDecorator.computeScroll();
    }

    @Override
    public void draw(Canvas canvas) {
        // Replaces RelativeLayout drawing outright; the default drawing is reached only through
        // superDraw.
        mZoomViewDecorator.draw(canvas);
    }

    public int getMaxDepth() {
        return mZoomViewDecorator.getMaxDepth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mZoomViewDecorator.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Whether the touch is consumed is up to the decorator. superOnTouchEvent gives the
        // default RelativeLayout handling.
        return mZoomViewDecorator.onTouchEvent(event);
    }

    /**
     * 设置最大缩放深度.
     */
    public void setMaxDepth(int maxDepth) {
        mZoomViewDecorator.setMaxDepth(maxDepth);
    }

    /**
     * 动态设置缩放中心.
     */
    public void setZoomCenter(int zoomCenterX, int zoomCenterY) {
        mZoomViewDecorator.setZoomCenter(zoomCenterX, zoomCenterY);
    }

    @Override
    public void superDraw(Canvas canvas) {
        // Exposes RelativeLayout drawing, which the overridden draw above skips.
        super.draw(canvas);
    }

    @Override
    public boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * 放大.
     */
    public void zoomIn() {
        mZoomViewDecorator.zoomIn();
    }

    /**
     * 缩小.
     */
    public void zoomOut() {
        mZoomViewDecorator.zoomOut();
    }
}
