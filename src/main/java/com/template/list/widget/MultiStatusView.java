/*
 * Switches between empty, loading, error and complete panels inflated from one layout, driven by a
 * single status int. setStatus stores the value and loads any pending empty or error image;
 * notifyStatusChanged then decides which panel is visible and plays or pauses the loading
 * animation. XML attributes set texts, images, colors, sizes and per-panel gravity with pixel
 * offsets through applyGravity. Taps on the empty or error panel go to the listener from
 * setOuterOnClickListener, and an error tap also spins the reload icon once. That spin is
 * cancelled on status changes, on hiding and on detach.
 */
package com.template.list.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.template.list.R;
import com.obdelia.luluchatchannel.widget.SafetyLottieView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MultiStatusView extends FrameLayout {

    /**
     * Status values matched by notifyStatusChanged, and by the integer read from the status XML
     * attribute.
     */
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_COMPLETE = 3;
    public TextView mEmptyTextView;
    public ImageView mEmptyImageView;
    public LinearLayout mEmptyLayout;
    public SafetyLottieView mLoadingProgressBar;
    public LinearLayout mLoadingLayout;
    public TextView mErrorTextView;
    public ImageView mErrorImageView;
    public ImageView mErrorIvReload;
    public LinearLayout mErrorLayout;
    /**
     * Starts as STATUS_EMPTY, so the empty panel shows right after initView unless the status
     * attribute changes it.
     */
    private int status = STATUS_EMPTY;
    /**
     * Pending resource ids for lazily loaded images. The int overloads store them, and they become
     * drawables only while the matching status is current; 0 means none is set.
     */
    private int mEmptyImageResId;
    private int mErrorImageResId;
    /**
     * Whether the pending image has been applied. The Drawable overloads set these to true, and
     * the int overloads reset them to false so a new id is loaded next time.
     */
    private boolean emptyImageInited = false;
    private boolean errorImageInited = false;
    /**
     * Created on the first startLoadAnimation call and reused afterwards, still bound to the view
     * passed in that first call.
     */
    private ObjectAnimator rotation;

    public MultiStatusView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MultiStatusView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Only called from initView after the child views are found, because every branch writes into
     * them.
     */
    private void setupAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MultiStatusView);

        // Both resource ids are still 0 here, so setStatus loads no lazy image at this point and
        // only updates panel visibility. initView applies the visibility again afterwards.
        if (a.hasValue(R.styleable.MultiStatusView_status)) {
            setStatus(a.getInt(R.styleable.MultiStatusView_status, STATUS_EMPTY));
        }
        CharSequence emptyText = a.getText(R.styleable.MultiStatusView_emptyText);
        if (emptyText != null) {
            mEmptyTextView.setText(emptyText);
        }
        if (a.hasValue(R.styleable.MultiStatusView_emptyTextColor)) {
            mEmptyTextView.setTextColor(a.getColor(R.styleable.MultiStatusView_emptyTextColor, mEmptyTextView.getCurrentTextColor()));
        }
        if (a.hasValue(R.styleable.MultiStatusView_emptyTextSize)) {
            // getDimension returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a
            // second time.
            mEmptyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.MultiStatusView_emptyTextSize, mEmptyTextView.getTextSize()));
        }
        Drawable emptyDrawable = a.getDrawable(R.styleable.MultiStatusView_emptyDrawable);
        if (emptyDrawable != null) {
            mEmptyImageView.setImageDrawable(emptyDrawable);
        }
        // Any one of the three attributes triggers the call; missing ones default to
        // Gravity.CENTER and 0 offsets.
        if (a.hasValue(R.styleable.MultiStatusView_emptyGravity)
                || a.hasValue(R.styleable.MultiStatusView_emptyOffsetX)
                || a.hasValue(R.styleable.MultiStatusView_emptyOffsetY)) {
            setEmptyViewGravity(a.getInt(R.styleable.MultiStatusView_emptyGravity, Gravity.CENTER),
                    a.getDimension(R.styleable.MultiStatusView_emptyOffsetX, 0),
                    a.getDimension(R.styleable.MultiStatusView_emptyOffsetY, 0));
        }
        if (a.hasValue(R.styleable.MultiStatusView_loadingGravity)
                || a.hasValue(R.styleable.MultiStatusView_loadingOffsetX)
                || a.hasValue(R.styleable.MultiStatusView_loadingOffsetY)) {
            setLoadingViewGravity(a.getInt(R.styleable.MultiStatusView_loadingGravity, Gravity.CENTER),
                    a.getDimension(R.styleable.MultiStatusView_loadingOffsetX, 0),
                    a.getDimension(R.styleable.MultiStatusView_loadingOffsetY, 0));
        }


        CharSequence errorText = a.getText(R.styleable.MultiStatusView_errorText);
        if (errorText != null) {
            mErrorTextView.setText(errorText);
        }
        if (a.hasValue(R.styleable.MultiStatusView_errorTextColor)) {
            mErrorTextView.setTextColor(a.getColor(R.styleable.MultiStatusView_errorTextColor, mErrorTextView.getCurrentTextColor()));
        }
        if (a.hasValue(R.styleable.MultiStatusView_errorTextSize)) {
            mErrorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.MultiStatusView_errorTextSize, mErrorTextView.getTextSize()));
        }
        Drawable errorDrawable = a.getDrawable(R.styleable.MultiStatusView_errorDrawable);
        if (errorDrawable != null) {
            mErrorImageView.setImageDrawable(errorDrawable);
        }
        if (a.hasValue(R.styleable.MultiStatusView_errorGravity)
                || a.hasValue(R.styleable.MultiStatusView_errorOffsetX)
                || a.hasValue(R.styleable.MultiStatusView_errorOffsetY)) {
            setErrorViewGravity(a.getInt(R.styleable.MultiStatusView_errorGravity, Gravity.CENTER),
                    a.getDimension(R.styleable.MultiStatusView_errorOffsetX, 0),
                    a.getDimension(R.styleable.MultiStatusView_errorOffsetY, 0));
        }
        // Applied after the per-panel calls, so the all* attributes override any empty, loading or
        // error gravity given in the same XML.
        if (a.hasValue(R.styleable.MultiStatusView_allGravity)
                || a.hasValue(R.styleable.MultiStatusView_allOffsetX)
                || a.hasValue(R.styleable.MultiStatusView_allOffsetY)) {
            int allGravity = a.getInt(R.styleable.MultiStatusView_allGravity, Gravity.CENTER);
            float allOffsetX = a.getDimension(R.styleable.MultiStatusView_allOffsetX, 0);
            float allOffsetY = a.getDimension(R.styleable.MultiStatusView_allOffsetY, 0);
            setEmptyViewGravity(allGravity, allOffsetX, allOffsetY);
            setLoadingViewGravity(allGravity, allOffsetX, allOffsetY);
            setErrorViewGravity(allGravity, allOffsetX, allOffsetY);
        }
        a.recycle();
    }

    /**
     * Inflates the layout as children of this view and sets MATCH_PARENT params. The click
     * handlers read outerConClickListener at tap time, so a listener set after init still takes
     * effect.
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.biugo_cui_multi_status_view, this, true);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setLayoutParams(params);

        mEmptyTextView = findViewById(R.id.empty_text_view);
        mEmptyImageView = findViewById(R.id.empty_image_view);
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outerConClickListener != null) {
                    outerConClickListener.onClick(v);
                }
            }
        });

        mLoadingProgressBar = findViewById(R.id.loading_progress_bar);
        mLoadingLayout = findViewById(R.id.loading_layout);

        mErrorTextView = findViewById(R.id.error_text_view);
        mErrorImageView = findViewById(R.id.error_image_view);
        mErrorIvReload = findViewById(R.id.error_icon_btn);
        mErrorLayout = findViewById(R.id.error_layout);
        mErrorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (outerConClickListener != null) {
                    outerConClickListener.onClick(v);
                }
                startLoadAnimation(mErrorIvReload);

            }
        });

        if (null != attrs) {
            setupAttributes(attrs);
        }
        // Applies the default or attribute-given status to the panels.
        notifyStatusChanged();
    }

    public final void notifyStatusChanged() {
        Log.i("MultiStatusView", "notifyStatusChanged " + status);
        // Every case also stops the reload spin; an unknown value matches the empty default and
        // leaves all panels unchanged.
        switch (status) {
            case STATUS_EMPTY:
                mEmptyLayout.setVisibility(VISIBLE);
                mLoadingProgressBar.pauseAnimation();
                mLoadingLayout.setVisibility(GONE);
                mErrorLayout.setVisibility(GONE);
                stopLoadAnimation();
                break;
            case STATUS_LOADING:
                mEmptyLayout.setVisibility(GONE);
                mLoadingProgressBar.playAnimation();
                mLoadingLayout.setVisibility(VISIBLE);
                mErrorLayout.setVisibility(GONE);
                stopLoadAnimation();
                break;
            case STATUS_ERROR:
                mEmptyLayout.setVisibility(GONE);
                mLoadingProgressBar.pauseAnimation();
                mLoadingLayout.setVisibility(GONE);
                mErrorLayout.setVisibility(VISIBLE);
                stopLoadAnimation();
                break;
            // Complete only hides the loading panel. The empty and error panels keep whatever
            // visibility the previous status left.
            case STATUS_COMPLETE:
                mLoadingProgressBar.pauseAnimation();
                mLoadingLayout.setVisibility(View.GONE);
                stopLoadAnimation();
                break;
            default:
        }

    }

    public int getStatus() {
        return status;
    }

    public void setStatus(@StatusDef int status) {
        this.status = status;
        // Loads a pending image once per resource id, and only when entering its own status, when
        // it is not yet applied and when the id is positive.
        if (this.status == STATUS_EMPTY && !emptyImageInited && mEmptyImageResId > 0) {
            setEmptyImage(ContextCompat.getDrawable(getContext(), mEmptyImageResId));
        } else if (this.status == STATUS_ERROR && !errorImageInited && mErrorImageResId > 0) {
            setErrorImage(ContextCompat.getDrawable(getContext(), mErrorImageResId));
        }
        notifyStatusChanged();
    }

    /**
     * status
     */
    @IntDef(value = {STATUS_EMPTY, STATUS_LOADING, STATUS_ERROR, STATUS_COMPLETE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusDef {
    }

    /**
     * 不可见时停止刷新动画
     */
    @Override
    public void setVisibility(int visibility) {
        // Making the view INVISIBLE or GONE cancels a running reload spin before the change.
        if (visibility != View.VISIBLE) {
            stopLoadAnimation();
        }
        super.setVisibility(visibility);
    }

    public void setEmptyText(@StringRes int emptyTextId) {
        setEmptyText(getContext().getText(emptyTextId));
    }

    public void setEmptyText(CharSequence emptyText) {
        mEmptyTextView.setText(emptyText);
    }

    public void setErrorText(@StringRes int errorTextId) {
        setErrorText(getContext().getText(errorTextId));
    }

    public void setErrorText(CharSequence errorText) {
        mErrorTextView.setText(errorText);
    }

    /**
     * If the empty panel is current, the drawable is loaded now; otherwise setStatus loads it when
     * the status becomes STATUS_EMPTY.
     */
    public void setEmptyImage(@DrawableRes int emptyImageResId) {
        this.mEmptyImageResId = emptyImageResId;
        emptyImageInited = false;
        if (status == STATUS_EMPTY) {
            setEmptyImage(ContextCompat.getDrawable(getContext(), mEmptyImageResId));
        }
    }

    /**
     * Marks the image as applied, so a stored resource id will not replace it on the next
     * setStatus.
     */
    public void setEmptyImage(Drawable emptyDrawable) {
        mEmptyImageView.setImageDrawable(emptyDrawable);
        emptyImageInited = true;
    }

    /**
     * Follows the same lazy pattern as setEmptyImage(int), tied to STATUS_ERROR.
     */
    public void setErrorImage(@DrawableRes int errorImageResId) {
        this.mErrorImageResId = errorImageResId;
        errorImageInited = false;
        if (status == STATUS_ERROR) {
            setErrorImage(ContextCompat.getDrawable(getContext(), mErrorImageResId));
        }
    }

    public void setErrorImage(Drawable errorDrawable) {
        mErrorImageView.setImageDrawable(errorDrawable);
        errorImageInited = true;
    }

    public void setErrorTextViewVisibily(int visibily) {
        mErrorTextView.setVisibility(visibily);
    }

    public void setLoadingProgress(int progress) {
        mLoadingProgressBar.setProgress(progress);
    }

    /**
     * Builds fresh WRAP_CONTENT FrameLayout params on each call, so earlier margins are dropped;
     * the pixel offsets are truncated to int. Each test requires every bit of a Gravity constant.
     * With TOP|LEFT (0x33), leftMargin gets offsetX and topMargin gets offsetY, while RIGHT (0x05)
     * fails because its 0x04 bit is absent.
     */
    public final void applyGravity(LinearLayout layout, int gravity, float offsetX, float offsetY) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = gravity;
        //向左靠
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            params.leftMargin = (int) offsetX;
        }

        //向右靠
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            params.rightMargin = (int) offsetX;
        }
        //向上靠
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            params.topMargin = (int) offsetY;
        }
        //向下靠
        if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            params.bottomMargin = (int) offsetY;
        }
        //水平居中
        if ((gravity & Gravity.CENTER_HORIZONTAL) == Gravity.CENTER_HORIZONTAL) {
            params.topMargin = (int) offsetY;
        }
        layout.setLayoutParams(params);
    }

    /**
     * 显示控制
     */
    public void setEmptyViewGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(mEmptyLayout, gravity, offsetX, offsetY);
    }

    /**
     * 显示控制
     */
    public void setErrorViewGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(mErrorLayout, gravity, offsetX, offsetY);
    }

    /**
     * 显示控制
     */
    public void setLoadingViewGravity(int gravity, float offsetX, float offsetY) {
        applyGravity(mLoadingLayout, gravity, offsetX, offsetY);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the reload spin when the view leaves the window. The status and panel visibility
        // are kept for a later reattach.
        stopLoadAnimation();
        super.onDetachedFromWindow();
    }

    /**
     * Shared by both panel click handlers. While it is null, taps on the empty panel do nothing
     * and taps on the error panel only spin the icon.
     */
    private View.OnClickListener outerConClickListener;

    public void setOuterOnClickListener(OnClickListener onClickListener) {
        outerConClickListener = onClickListener;
    }

    /**
     * 刷新按钮的图标转动
     */
    public void startLoadAnimation(View view) {
        // A started animator makes the call return early, so repeated taps during the 500 ms spin
        // do not restart it. A later call with a different view still rotates the first view.
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(view, "rotation", 360, 0);
        } else {
            if (rotation.isStarted()) {
                return;
            }
        }
        // One pass from 360 down to 0 degrees in 500 ms, because the repeat count is 0.
        rotation.setDuration(500);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        rotation.setRepeatCount(0);
        rotation.start();
    }

    /**
     * 停止刷新按钮的图标转动
     */
    public void stopLoadAnimation() {
        // Does nothing before the first startLoadAnimation call, because rotation stays null until
        // then.
        if (rotation != null && rotation.isRunning()) {
            rotation.cancel();
        }
    }
}
