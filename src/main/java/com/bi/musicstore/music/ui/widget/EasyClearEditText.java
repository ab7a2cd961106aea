/*
 * Shows an icon at the right end of the edit text whenever it holds text, hides it when the field
 * is empty, and reports taps on the icon to a listener. While the view is attached, a TextWatcher
 * calls handleSmartIconVisibility after each edit, which shows or hides the right compound
 * drawable. isSmartIconShow tracks whether the icon is up, and the overridden
 * setCompoundDrawablesWithIntrinsicBounds clears it whenever the right drawable is removed.
 * onTouchEvent hit-tests finger lifts against the icon's area and calls the listener with
 * smartIconTag. No listener is set by default; getDefaultSmartIconClickListener supplies one that
 * clears the text.
 */
package com.bi.musicstore.music.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.bi.musicstore.R;

/**
 * 智能识别的清空按钮
 */
public class EasyClearEditText extends AppCompatEditText {
    private static final String TAG = "EasyClearEditText";
    private TextWatcher textWatcher;

    /**
     * 是否绑定窗口
     */
    private boolean isAttached = false;

    /**
     * 智能按钮点击回调
     */
    private OnSmartIconClickListener smartIconClickListener;

    /**
     * 智能按钮是否可以与用户交互，默认true：可以交互
     */
    private boolean allowInteractive = true;

    /**
     * 智能图标是否显示
     */
    private boolean isSmartIconShow = false;

    /**
     * 智能图标
     */
    private Drawable smartIcon = null;

    /**
     * 智能图标对应的tag
     */
    private int smartIconTag = -1;

    /**
     * When true, a finger lift anywhere on the field calls the listener, but only when the icon
     * branch of onTouchEvent does not apply.
     */
    private boolean isSelectAll = false;


    public EasyClearEditText(Context context) {
        super(context);
        init(null);
    }

    public EasyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EasyClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    private void createTextWatcher() {
        // In the layout editor no watcher is created, so textWatcher stays null there.
        if (!isInEditMode()) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Runs after every edit with the new length, keeping the icon in step with the
                    // text.
                    handleSmartIconVisibility(s.length());
                }
            };
        }
    }

    public static OnSmartIconClickListener getDefaultSmartIconClickListener() {
        return new OnSmartIconClickListener() {
            @Override
            public void onClick(int tag, EasyClearEditText editText) {
                editText.setText("");
            }
        };
    }

    /**
     * 处理自定义属性
     *
     * @param attrs
     */
    private void handleAttrs(AttributeSet attrs) {
        if (!isInEditMode()) {
            // Only the attributes actually set in XML are visited, via getIndexCount and getIndex.
            // Unset attributes keep the field defaults: interactive true, no icon, and tag -1.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MSEasyClearEditText);
            int _Count = ta.getIndexCount();
            for (int i = 0; i < _Count; ++i) {
                int _Attr = ta.getIndex(i);
                //智能按钮是否可以与用户交互,默认可以交互
                if (_Attr == R.styleable.MSEasyClearEditText_allowInteractive) {
                    allowInteractive = ta.getBoolean(R.styleable.MSEasyClearEditText_allowInteractive,
                            true);
                }
                //移除按钮的图片
                else if (_Attr == R.styleable.MSEasyClearEditText_tipsIcon) {
                    int tipIconResId = ta.getResourceId(R.styleable.MSEasyClearEditText_tipsIcon, 0);
                    // A resource id of 0 or less means no icon was given, which leaves smartIcon
                    // null so that showSmartIcon does nothing.
                    smartIcon = (tipIconResId <= 0) ? null :
                            ta.getResources().getDrawable(tipIconResId);
                } else if (_Attr == R.styleable.MSEasyClearEditText_tag) {
                    int tagId = ta.getResourceId(R.styleable.MSEasyClearEditText_tag, 0);
                    // The tag attribute may be a reference to an integer resource or a literal
                    // number. A reference is resolved with getInteger; otherwise the literal is
                    // read, falling back to -1.
                    smartIconTag = (tagId > 0) ? ta.getResources().getInteger(tagId) :
                            ta.getInt(R.styleable.MSEasyClearEditText_tag, -1);
                }
            }
            ta.recycle();
        }
    }

    /**
     * 处理智能图标显示或隐藏
     *
     * @param strLength 输入框长度
     */
    private void handleSmartIconVisibility(int strLength) {
        //处理智能按钮的显示或隐藏
        if (strLength > 0 && !isSmartIconShow) {
            showSmartIcon();
        } else if (strLength == 0) {
            hideSmartIcon();
        }
    }

    /**
     * 隐藏智能按钮
     */
    private void hideSmartIcon() {
        Drawable[] drawables = getCompoundDrawables();
        boolean isDrawablesExist = (null != drawables && drawables.length == 4);
        if (isDrawablesExist) {
            // Only the right slot is cleared, keeping the other three drawables. Passing null on
            // the right also resets isSmartIconShow through the override below.
            setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                    null, drawables[3]);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void init(AttributeSet attrs) {
        createTextWatcher();
        handleAttrs(attrs);
    }

    /**
     * 显示智能按钮
     */
    private void showSmartIcon() {
        // Without an icon, isSmartIconShow stays false, so touches never reach the icon branch of
        // onTouchEvent.
        if (null != smartIcon) {
            isSmartIconShow = true;
            Drawable[] drawables = getCompoundDrawables();
            boolean isDrawablesExist = (null != drawables && drawables.length == 4);
            if (isDrawablesExist) {
                setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1],
                        smartIcon, drawables[3]);
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null, smartIcon, null);
            }
        }
    }

    /**
     * 获取智能图标
     *
     * @return 智能图标
     */
    public Drawable getSmartIcon() {
        return smartIcon;
    }

    /**
     * 设置智能按钮是否与用户交流
     *
     * @param allowInteractive true:可以与用户交流
     */
    public void setAllowInteractive(boolean allowInteractive) {
        this.allowInteractive = allowInteractive;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isAttached prevents the same watcher from being registered twice if attach is reported
        // again without a detach in between.
        if (!this.isAttached) {
            this.isAttached = true;
            addTextChangedListener(textWatcher);
            Editable editable = getEditableText();
            // Text set while the view was detached produced no watcher callback, so the icon is
            // synced to the current length here.
            handleSmartIconVisibility(editable.length());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.isAttached) {
            this.isAttached = false;
            removeTextChangedListener(textWatcher);
        }
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        // Any caller clearing the right slot, here by passing resource id 0, marks the icon as
        // hidden, so touch handling stops treating that area as the icon.
        if (this.isSmartIconShow && right == 0) {
            this.isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (this.isSmartIconShow && right == null) {
            this.isSmartIconShow = false;
        }
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift counts as a click, and only while the icon is shown and interaction
        // is allowed.
        if (this.allowInteractive && this.isSmartIconShow &&
                event.getAction() == MotionEvent.ACTION_UP) {
            // 判断X轴
            Drawable[] drawables = getCompoundDrawables();
            boolean isDrawableRight = (null != drawables && drawables.length == 4);
            if (isDrawableRight) {
                Drawable mDrawableRight = drawables[2];
                int drawableWidth = (mDrawableRight == null) ? 0
                        : mDrawableRight.getBounds().width();
                float evenX = event.getX();
                // 判断点击位置是是否在按钮范围内
                if (evenX >= getWidth() - drawableWidth - getPaddingRight()) {
                    if (this.smartIconClickListener != null) {
                        this.smartIconClickListener.onClick(this.smartIconTag, EasyClearEditText.this);
                    }
                }
            }
        } else if (this.isSelectAll && smartIconClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            this.smartIconClickListener.onClick(this.smartIconTag, EasyClearEditText.this);
        }
        // The event is always passed on, so normal cursor and selection handling still runs after
        // a click is reported.
        return super.onTouchEvent(event);
    }


    /**
     * 智能键的点击回调
     */
    public interface OnSmartIconClickListener {

        /**
         * 点击回调
         *
         * @param smartIconTag      标签
         * @param easyClearEditText 被点击的输入框
         */
        void onClick(int smartIconTag, EasyClearEditText easyClearEditText);
    }

    public int getSmartIconTag() {
        return smartIconTag;
    }

    public void setSmartIconTag(int smartIconTag) {
        this.smartIconTag = smartIconTag;
    }

    public boolean isAllowInteractive() {
        return allowInteractive;
    }

    public OnSmartIconClickListener getSmartIconClickListener() {
        return smartIconClickListener;
    }

    public void setSmartIconClickListener(OnSmartIconClickListener smartIconClickListener) {
        this.smartIconClickListener = smartIconClickListener;
    }

    /**
     * Changing the icon does not redraw one that is already shown; the new drawable appears the
     * next time showSmartIcon runs after the icon has been hidden.
     */
    public void setSmartIcon(int resID) {
        smartIcon = getResources().getDrawable(resID);
    }

    public void setSmartIcon(Drawable smartIcon) {
        this.smartIcon = smartIcon;
    }

    public boolean isSelectAll() {
        return isSelectAll;
    }

    public void setSelectAll(boolean selectAll) {
        isSelectAll = selectAll;
    }
}
