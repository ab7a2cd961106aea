/*
 * Animates a zoom-out on press and a zoom-back on release for a View that implements ZoomView. The
 * host must hand its computeScroll, draw, onSizeChanged and onTouchEvent calls to the same-named
 * methods here. A touch event starts a Scroller whose X value serves as camera depth.
 * computeScroll turns each step into mMatrix through applyDepth, and draw concatenates that matrix
 * before calling superDraw. The pivot is the view centre unless setZoomCenter fixes it.
 */
package com.template.util.widget.layout;

import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Scroller;

public class ZoomViewDecorator {
	public static interface ZoomView {
		public void zoomOut();

		public void zoomIn();

		public int getMaxDepth();

		public void setMaxDepth(int mMaxDepth);

		public void setZoomCenter(int xCenter, int yCenter);

		public boolean superOnTouchEvent(MotionEvent event);

		public void superDraw(Canvas canvas);
	}

	public Scroller mDepthScroller;
	public final ZoomView mView;

	public Matrix mMatrix;
	public Camera mCamera;

	public int mCenterX;
	public int mCenterY;

	public int mMaxDepth = 50;
	public int mCurrentDepth;

	public boolean mCustomZoomCenter = false;

	/**
	 * Rejects any ZoomView that is not a View, since asView casts it. willNotDraw is cleared so
	 * that draw runs even for views that would otherwise skip drawing.
	 */
	public ZoomViewDecorator(ZoomView v) {
		if (!(View.class.isInstance(v)))
			throw new IllegalArgumentException(
					"view is not a View - -b, you know what I mean, don't you?");
		mView = v;
		asView().setWillNotDraw(false);
		mCamera = new Camera();
		mMatrix = new Matrix();
		mDepthScroller = new Scroller(asView().getContext(),
				new OvershootInterpolator());
	}

	/**
	 * Only the Scroller's X value is used, as depth. The overshoot interpolator can carry it
	 * briefly past the target before it settles.
	 */
	public void computeScroll() {
		if (mDepthScroller.computeScrollOffset()) {
			mCurrentDepth = mDepthScroller.getCurrX();
			applyDepth(mCurrentDepth);
			asView().invalidate();
		}
	}

	public void draw(Canvas canvas) {
		canvas.save();
		canvas.concat(mMatrix);
		mView.superDraw(canvas);
		canvas.restore();
	}

	public int getMaxDepth() {
		return mMaxDepth;
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Once setZoomCenter has run, size changes no longer move the pivot. For example, 480x800
		// gives (240, 400).
		if (!mCustomZoomCenter) {
			mCenterX = w / 2;
			mCenterY = h / 2;
		}
	}

	/**
	 * ACTION_MASK drops the pointer index bits. The event is always passed on to
	 * superOnTouchEvent, and its result is returned.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			zoomOut();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			zoomIn();
			break;
		default:
			break;
		}
		return mView.superOnTouchEvent(event);
	}

	public void setMaxDepth(int mMaxDepth) {
		if (mMaxDepth > 1000 || mMaxDepth < 0)
			throw new IllegalArgumentException("don't do this...");
		this.mMaxDepth = mMaxDepth;
	}

	public void setZoomCenter(int xCenter, int yCenter) {
		this.mCustomZoomCenter = true;
		this.mCenterX = xCenter;
		this.mCenterY = yCenter;
	}

	public void zoomIn() {
		// Scrolls from the current depth back to 0. For example, a depth of 30 uses dx -30.
		mDepthScroller.startScroll(mCurrentDepth, 0, 0 - mCurrentDepth, 0);
		asView().invalidate();
	}

	public void zoomOut() {
		mDepthScroller.startScroll(mCurrentDepth, 0, mMaxDepth - mCurrentDepth,
				0);
		asView().invalidate();
	}

	private View asView() {
		return (View) mView;
	}

	private void applyDepth(float delta) {
		Camera camera = mCamera;
		final Matrix matrix = mMatrix;

		camera.save();
		camera.translate(0, 0, delta);
		camera.getMatrix(matrix);
		camera.restore();

		// Pre- and post-translating moves the projection's origin to the pivot. With centre (240,
		// 400), the content shrinks toward that point instead of toward the top-left corner.
		matrix.preTranslate(-mCenterX, -mCenterY);
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
