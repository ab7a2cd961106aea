/*
 * A title-bar fragment with a back button, a text or image title, right-side views, a divider and
 * a root container that can be collapsed. The flags packed into its arguments by getInstance are
 * read in onCreateView. A title set before the views exist is kept in fields and applied in
 * onCreateView, while most other setters act only on views that already exist. Text and image
 * titles exclude each other, since each setter resets the other's field.
 */
package com.dralavo.webview.title;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dralavo.webview.R;

import util.common.text.StringUtils;

public class CommonTitleFragment extends Fragment {

    /**
     * Argument keys. The value under HIDE_TITLE becomes hideTitle, which collapses the root in
     * onCreateView and also blocks setTitleText and setTitleTextColor.
     */
    public static final String IS_SHOW_BACK_BTN = "isShowBackBtn";
    public static final String HIDE_TITLE = "hide_title";

    private static final String TAG = "CommonTitleFragment";

    private String mTitleText;
    /**
     * -1 means there is no image title; a value above 0 wins over the text in onCreateView.
     */
    private int mImageTitleResId = -1;

    private boolean isShowBackBtn = true;
    private boolean hideTitle = false;

    private TextView mTextTitle;
    private ImageView mImageTitle;
    private ImageView mBack;
    private TextView mRightText;
    private ImageView mRightImage;
    private ViewGroup root;

    private View divider;

    private View.OnClickListener mBackListener;

    public static CommonTitleFragment getInstance() {
        return new CommonTitleFragment();
    }

    /**
     * The second flag is stored under HIDE_TITLE, not under a key of its own.
     */
    public static CommonTitleFragment getInstance(boolean isShowBackBtn, boolean showBackBtnUseBrowser) {
        CommonTitleFragment commonTitleFragment = new CommonTitleFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_SHOW_BACK_BTN, isShowBackBtn);
        args.putBoolean(HIDE_TITLE, showBackBtnUseBrowser);
        commonTitleFragment.setArguments(args);
        return commonTitleFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.layout_common_title, container, false);

        // Without arguments, as from getInstance(), the defaults stay: back button visible and
        // title not hidden.
        if (getArguments() != null) {
            isShowBackBtn = getArguments().getBoolean(IS_SHOW_BACK_BTN);
            hideTitle = getArguments().getBoolean(HIDE_TITLE);
        }

        mTextTitle = view.findViewById(R.id.text_title);
        mImageTitle = view.findViewById(R.id.image_title);

        mBack = view.findViewById(R.id.back);
        mRightImage = view.findViewById(R.id.right_image);
        mRightText = view.findViewById(R.id.right_title);

        // The listener is read at click time, so setBackListener works before or after view
        // creation; with no listener a click does nothing.
        mBack.setOnClickListener(v -> invokeBackListener(v));
        mBack.setVisibility(isShowBackBtn ? View.VISIBLE : View.GONE);

        /**
         * 先判断ImageTitle
         * 再setTitle
         */
        if (mImageTitleResId > 0) {
            setTitleImage(mImageTitleResId);
        } else if (!StringUtils.isEmpty(mTitleText)) {
            // With hideTitle true this only stores the text and leaves the view as inflated.
            setTitleText(mTitleText);
        }

        divider = view.findViewById(R.id.divider);
        root = view.findViewById(R.id.root);
        // This has to follow the root lookup, because hideNavigationNoAnim does nothing while root
        // is null.
        if (hideTitle) {
            hideNavigationNoAnim();
        }

        return view;
    }

    private void invokeBackListener(View v) {
        if (mBackListener != null) {
            mBackListener.onClick(v);
        }
    }

    public void addRightBtn(RightBtnInfo btnInfo, View.OnClickListener listener) {

    }

    public void addLeftButtonWithImageUlr(String imgUrl) {

    }


    public void addLeftButtonWithImageRes(int imageResId) {
        if (mBack != null) {
            mBack.setImageResource(imageResId);
        }
    }

    /**
     * Goes through invokeBackListener, so it runs whatever back listener is set; it does nothing
     * before the view exists.
     */
    public void doNavigationBack() {
        if (mBack != null) {
            mBack.performClick();
        }
    }

    /**
     * Shrinks the root height linearly to 0 over 200 ms. It is skipped when root is missing, not
     * visible or not yet measured (height 0), and unlike hideNavigationNoAnim it leaves root
     * VISIBLE with zero height.
     */
    public void hideNavigationBar() {
        if (root != null && root.getVisibility() == View.VISIBLE && root.getHeight() > 0) {
            final ValueAnimator anim = ValueAnimator.ofInt(root.getHeight(), 0);
            anim.setInterpolator(new LinearInterpolator());
            anim.setDuration(200);
            anim.addUpdateListener(valueAnimator -> {
                updateRootHeight(anim, valueAnimator);
            });
            anim.start();
        }

    }


    /**
     * 隐藏导航栏不要动画
     */
    public void hideNavigationNoAnim() {
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    public void hideTitleText() {
        if (null == mTextTitle){
            return;
        }
        // Setting the flag also makes later setTitleText and setTitleTextColor calls skip the view
        // until showTitleText runs.
        hideTitle = true;
        mTextTitle.setText("");
        mTextTitle.setVisibility(View.INVISIBLE);
    }

    public void showTitleText() {
        if (null == mTextTitle){
            return;
        }
        // The text cleared by hideTitleText is not restored; a following setTitleText call is
        // needed to show words again.
        hideTitle = false;
        mTextTitle.setVisibility(View.VISIBLE);
    }

    /**
     * state is a View visibility constant. mBack is used directly, so call this only after
     * onCreateView.
     */
    public void setBackBtnState(final int state) {
        mBack.setVisibility(state);
    }

    public void setBackListener(View.OnClickListener listener) {
        mBackListener = listener;
    }

    public void setDividerVisibility(boolean visible) {
        if (null == divider) {
            return;
        }
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * For example, setTitleImage(0) stores 0 and hides the image. onCreateView then skips the
     * image branch, and since mTitleText is empty it shows neither title.
     */
    public void setTitleImage(int resId) {
        mTitleText = "";
        mImageTitleResId = resId;
        if (mTextTitle != null && mImageTitle != null) {
            mImageTitle.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the text's space in the layout.
            mTextTitle.setVisibility(View.INVISIBLE);
            if (resId > 0) {
                mImageTitle.setImageResource(mImageTitleResId);
            } else {
                // Due to resource is invalid
                mImageTitle.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setTitleText(String title) {
        mTitleText = title;
        // Resetting to -1 makes onCreateView choose the text over a previously set image.
        mImageTitleResId = -1;
        if (mTextTitle != null && mImageTitle != null && !hideTitle) {
            mTextTitle.setText(mTitleText);
            mImageTitle.setVisibility(View.INVISIBLE);
            mTextTitle.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleTextColor(int color) {
        if (mTextTitle != null && mImageTitle != null && !hideTitle) {
            mTextTitle.setTextColor(color);
        }
    }

    /**
     * The filter is cleared first so re-enabling drops the tint; SRC_IN recolours the icon while
     * keeping its transparency. mBack must already exist.
     */
    public void setBackBtnEnableState(boolean enable) {
        mBack.clearColorFilter();
        if (enable) {
            mBack.setEnabled(true);
        } else {
            mBack.setEnabled(false);
            mBack.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * The title-view check stands in for "views created"; the root and the divider get the same
     * colour.
     */
    public void setMyBackground(int color) {
        if (mTextTitle != null && mImageTitle != null) {
            root.setBackgroundColor(color);
            if (divider != null) {
                divider.setBackgroundColor(color);
            }
        }
    }

    /**
     * anim and valueAnimator are the same animator; the isAdded check stops layout changes once
     * the fragment is detached mid-animation.
     */
    private void updateRootHeight(ValueAnimator anim, ValueAnimator valueAnimator) {
        int value = (Integer) anim.getAnimatedValue();
        if (isAdded()) {
            ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
            layoutParams.height = value;
            root.requestLayout();
        }
    }

    /**
     * Looks up viewId in the whole activity, not just this fragment. An empty number makes the
     * view INVISIBLE; getActivity() must be non-null when this is called.
     */
    public void updateMsgStatus(int viewId, String number) {

        TextView status = (TextView) getActivity().findViewById(viewId);
        if (status == null) {
            return;
        }
        if (StringUtils.isEmpty(number)) {
            status.setVisibility(View.INVISIBLE);
        } else {
            status.setVisibility(View.VISIBLE);
            status.setText(number);
        }
    }

    public static class EmptyTitleHolder {

    }

}
