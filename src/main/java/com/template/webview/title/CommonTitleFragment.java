/*
 * Implements a title bar with a text or image title, a back button, an optional right button and a
 * divider. The setters store title and iconResId even before the view exists. onCreateView then
 * reads the arguments written by newInstance, binds the views and replays the stored title state,
 * so calls made before the view was created still take effect. setBackVisibility, setBackEnabled
 * and setRightButton use the views without null checks, so onCreateView must run first.
 */
package com.template.webview.title;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import tv.athena.core.axis.Axis;
import core.base.util.CollectionUtils;

import com.template.util.image.IImageService;
import com.template.webview.R;

public class CommonTitleFragment extends Fragment {
    public ImageView backButton;
    public TextView titleText;
    public ImageView titleImage;
    public String title;
    /**
     * -1 means no image title. setTitle resets this to -1, and showTitleImage sets title to empty,
     * so only one of the two title modes is active at a time.
     */
    public int iconResId = -1;
    public boolean showBackButton = true;
    public ViewGroup rootView;
    public boolean hideTitle = false;
    public View divider;
    public View.OnClickListener backClickListener;
    public ImageView rightImage;
    public TextView rightTitle;

    /**
     * These argument keys must match the ones onCreateView reads back.
     */
    public static CommonTitleFragment newInstance(boolean isShowBackBtn, boolean hide_title) {
        CommonTitleFragment fragment = new CommonTitleFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBackBtn", isShowBackBtn);
        bundle.putBoolean("hide_title", hide_title);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void showTitleImage(int res) {
        this.title = "";
        this.iconResId = res;
        if (titleText != null && titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            // A resource id of 0 or less hides the image while the text stays invisible, so no
            // title is shown at all.
            if (iconResId > 0) titleImage.setImageResource(iconResId);
            else titleImage.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitleColor(int color) {
        if (titleText != null && titleImage != null) {
            // While hideTitle is set, the color request is dropped rather than stored.
            if (hideTitle) return;
            titleText.setTextColor(color);
        }
    }

    public void setDividerVisible(boolean visible) {
        if (divider == null) return;
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void clickBack() {
        if (backButton == null) return;
        backButton.performClick();
    }

    public void performBack() {
        clickBack();
    }

    public void setBackIcon(int res) {
        if (backButton == null) return;
        backButton.setImageResource(res);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_title, container, false);
        if (getArguments() != null) {
            // Without arguments, the field defaults apply: the back button is shown and the title
            // is not hidden.
            showBackButton = getArguments().getBoolean("isShowBackBtn");
            hideTitle = getArguments().getBoolean("hide_title");
        }
        titleText = view.findViewById(R.id.text_title);
        titleImage = view.findViewById(R.id.image_title);
        backButton = view.findViewById(R.id.back);
        rightImage = view.findViewById(R.id.right_image);
        rightTitle = view.findViewById(R.id.right_title);
        // The listener field is read at click time, so setBackClickListener can be called before
        // or after the view is created. A null listener makes the click do nothing.
        backButton.setOnClickListener(clickedView -> {
            if (backClickListener != null) {
                backClickListener.onClick(clickedView);
            }
        });
        backButton.setVisibility(showBackButton ? View.VISIBLE : View.GONE);
        // Replays stored state, and an image title (iconResId > 0) takes priority over stored
        // text.
        if (iconResId > 0) showTitleImage(iconResId);
        else if (!CollectionUtils.isEmpty(title)) setTitle(title);
        divider = view.findViewById(R.id.divider);
        rootView = view.findViewById(R.id.root);
        // This must come after rootView is bound, because hideRoot does nothing while rootView is
        // null.
        if (hideTitle) hideRoot();
        return view;
    }

    public void collapseRoot() {
        // Runs only for a visible root with a positive height. It animates the layout height
        // linearly down to 0 over 200 ms, for example from 48 to 0, and leaves visibility VISIBLE.
        if (rootView != null && rootView.getVisibility() == View.VISIBLE  && rootView.getHeight() > 0) {
            ValueAnimator animator = ValueAnimator.ofInt(rootView.getHeight(), 0);
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                int value = (int) animator.getAnimatedValue();
                // Updates stop affecting the layout once the fragment is detached, even if the
                // animator keeps running.
                if (isAdded()) {
                    rootView.getLayoutParams().height = value;
                    rootView.requestLayout();
                }
            });
            animator.start();
        }
    }

    public void setBackVisibility(int visibility) {
        backButton.setVisibility(visibility);
    }

    public void hideRoot() {
        if (rootView != null) rootView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        this.title = title;
        this.iconResId = -1;
        if (titleText != null && titleImage != null) {
            // The title is still stored, so state is kept even though nothing is shown while
            // hideTitle is set.
            if (hideTitle) return;
            titleText.setText(title);
            titleImage.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setBackEnabled(boolean enabled) {
        // The filter is cleared first so that re-enabling removes the gray tint left by an earlier
        // disable.
        backButton.clearColorFilter();
        if (enabled) {
            backButton.setEnabled(true);
        } else {
            backButton.setEnabled(false);
            backButton.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        }
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setRightButton(RightBtnInfo info, View.OnClickListener listener) {
        if (info == null) return;
        // A non-empty img takes priority over title. If both are empty, the right views are left
        // unchanged. If the image service is unavailable, the image view becomes visible but no
        // image is loaded into it.
        if (!TextUtils.isEmpty(info.img)) {
            rightTitle.setVisibility(View.GONE);
            rightImage.setVisibility(View.VISIBLE);
            IImageService imageService = Axis.Companion.getService(IImageService.class);
            if (imageService != null) {
                imageService.universalLoadUrl(info.img, rightImage, 0, -1);
            }
            rightImage.setOnClickListener(listener);
        } else if (!TextUtils.isEmpty(info.title)) {
            rightImage.setVisibility(View.GONE);
            rightTitle.setVisibility(View.VISIBLE);
            rightTitle.setText(info.title);
            // color is applied directly as a color int.
            rightTitle.setTextColor(info.color);
            rightTitle.setOnClickListener(listener);
        }
    }

    public static class EmptyHolder {
    }
}
