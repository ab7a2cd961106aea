/*
 * A text view that keeps its marquee running without holding real focus. isFocused reports
 * isMarquee, and losses of focus and window focus are never passed to TextView. setMarquee
 * switches focusability and horizontal scrolling together. Long clicks are consumed, and
 * setNoInterceptTouch makes the view stop consuming touches.
 */
package com.template.util.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import framework.base.util.log.Logger;

/**
 * After the text gets the focus , it will text-marquee run
 */
public class MarqueeTextView extends AppCompatTextView {
	private static final String TAG = "MarqueeTextView";
	private boolean isMarquee = true;
	private boolean isInterceptTouch = true;

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Returning true marks every long click as handled, so nothing further acts on it.
		setOnLongClickListener(new OnLongClickListener(){
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	@Override
	public boolean isFocused() {
		// Reports focus from the marquee flag, not from real focus state.
		return isMarquee;
	}

	@Override
	public void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		// Only gaining focus reaches TextView, so losing focus cannot stop the marquee.
		if(focused) {
			super.onFocusChanged(focused, direction, previouslyFocusedRect);
		}
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After setNoInterceptTouch, returns false for every event, so touches fall through to the
		// parent.
		if(isInterceptTouch) {
			return super.onTouchEvent(event);
		} else {
			return false;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean focused) {
		if(focused) {
			super.onWindowFocusChanged(focused);
		}
	}
	
	@Override
	public boolean performLongClick() {
		// Any Throwable from the long-click chain is logged and treated as unhandled.
		try {
			return super.performLongClick();
		} catch (Throwable t) {
			Logger.error(TAG, t);
		}
		return false;
	}
	
	public void setMarquee(boolean isMarquee) {
		this.isMarquee = isMarquee;
		setFocusable(isMarquee);
		setFocusableInTouchMode(isMarquee);
		setHorizontallyScrolling(isMarquee);
	}
	
	public void setNoInterceptTouch() {
		this.isInterceptTouch = false;
	}
}
