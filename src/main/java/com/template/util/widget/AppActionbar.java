/*
 * Builds a title bar from an inflated layout that has a left slot, two right slots, a title area
 * with a subtitle, and a bottom line. The constructor chain runs initView once and caches each
 * child view, and every setter and getter relies on those cached fields. The slot setters first
 * remove the slot's children. They then add one generated icon or text view centred in the slot
 * and put the click listener on the slot itself rather than on the child, so the whole slot area
 * responds to taps.
 */
package com.template.util.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.template.util.R;

import framework.base.util.DensityUtils;

public class AppActionbar
        extends RelativeLayout {
    private View mBottomLine;
    private RelativeLayout mLeftLayout;
    private RelativeLayout mRight1Layout;
    private RelativeLayout mRight2Layout;
    /**
     * A TextView found by sub_title_tv, shown and hidden together with the title by
     * setTitleVisibility.
     */
    private TextView mSubTitleIv;
    private LinearLayout mTitleLayout;
    private TextView mTitleTv;

    public AppActionbar(Context context) {
        this(context, null);
    }

    public AppActionbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so the layout is inflated and the fields are cached before
     * any setter can be called on an instance.
     */
    public AppActionbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Wrap-content size with CENTER_IN_PARENT centres the icon in whichever RelativeLayout slot it
     * is added to; the caller does the adding.
     */
    public final ImageView createIconView(@DrawableRes int iconRes) {
        ImageView iconView = new ImageView(getContext());
        iconView.setImageResource(iconRes);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        iconView.setLayoutParams(layoutParams);
        return iconView;
    }

    /**
     * Uses the same centring params as createIconView plus one fixed colour int, so text buttons
     * in every slot share that colour.
     */
    public final TextView createTextView(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(-14277082);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * The string resource is resolved first; an id that is not a string makes getString throw
     * before any view is built.
     */
    public final TextView createTextViewFromResource(@StringRes int textRes) {
        return createTextView(getResources().getString(textRes));
    }

    /**
     * Inflates with this bar as the root, so the views found below are its descendants. The casts
     * are unchecked, so the layout must declare these ids with these exact view types, or the
     * casts or later setter calls will throw.
     */
    public final void initView() {
        inflate(getContext(), R.layout.widget_app_action_bar_layout, this);
        this.mTitleTv = ((TextView) findViewById(R.id.action_bar_title_tv));
        this.mSubTitleIv = ((TextView) findViewById(R.id.sub_title_tv));
        this.mLeftLayout = ((RelativeLayout) findViewById(R.id.action_bar_left_layout));
        this.mRight1Layout = ((RelativeLayout) findViewById(R.id.action_bar_right1_layout));
        this.mRight2Layout = ((RelativeLayout) findViewById(R.id.action_bar_right2_layout));
        this.mTitleLayout = ((LinearLayout) findViewById(R.id.action_bar_title_layout));
        this.mBottomLine = findViewById(R.id.action_bar_bottom_line);
    }

    public RelativeLayout getLeftLayout() {
        return this.mLeftLayout;
    }

    public RelativeLayout getRight1Layout() {
        return this.mRight1Layout;
    }

    public RelativeLayout getRight2Layout() {
        return this.mRight2Layout;
    }

    public TextView getSubTitleIv() {
        return this.mSubTitleIv;
    }

    public LinearLayout getTitleLayout() {
        return this.mTitleLayout;
    }

    public TextView getTitleTv() {
        return this.mTitleTv;
    }

    /**
     * Default back button: a tap finishes the host only when the view's context is itself an
     * Activity, and with any other context, such as a wrapper, the tap does nothing.
     */
    public void setLeftIcon(@DrawableRes int iconRes) {
        // Clearing first keeps the slot at one child when a setter is called again.
        this.mLeftLayout.removeAllViews();
        ImageView iconView = createIconView(iconRes);
        this.mLeftLayout.addView(iconView);
        this.mLeftLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if ((AppActionbar.this.getContext() instanceof Activity)) {
                    ((Activity) AppActionbar.this.getContext()).finish();
                }
            }
        });
    }

    public void setLeftIcon(@DrawableRes int iconRes, OnClickListener listener) {
        this.mLeftLayout.removeAllViews();
        ImageView iconView = createIconView(iconRes);
        this.mLeftLayout.addView(iconView);
        this.mLeftLayout.setOnClickListener(listener);
    }

    /**
     * Text variant for the left slot; a null listener leaves the slot with no click action.
     */
    public void setLeftText(@StringRes int textRes, OnClickListener listener) {
        this.mLeftLayout.removeAllViews();
        TextView textView = createTextViewFromResource(textRes);
        this.mLeftLayout.addView(textView);
        this.mLeftLayout.setOnClickListener(listener);
    }

    public void setRight1Icon(@DrawableRes int iconRes, OnClickListener listener) {
        this.mRight1Layout.removeAllViews();
        ImageView iconView = createIconView(iconRes);
        this.mRight1Layout.addView(iconView);
        this.mRight1Layout.setOnClickListener(listener);
    }

    /**
     * Resolves the resource and delegates, so both overloads build the same kind of view.
     */
    public void setRight1Text(@StringRes int textRes, OnClickListener listener) {
        setRight1Text(getResources().getString(textRes), listener);
    }

    public void setRight1Text(String text, OnClickListener listener) {
        this.mRight1Layout.removeAllViews();
        TextView textView = createTextView(text);
        this.mRight1Layout.addView(textView);
        this.mRight1Layout.setOnClickListener(listener);
    }

    /**
     * Applies to the whole slot, including its tap area; expects View.VISIBLE, INVISIBLE or GONE.
     */
    public void setRight1Visibility(int visibility) {
        this.mRight1Layout.setVisibility(visibility);
    }

    /**
     * Unlike the text variant, this also sets a 90dp right margin, converted to pixels, on the
     * title area. No method in this class resets that margin.
     */
    public void setRight2Icon(@DrawableRes int iconRes, OnClickListener listener) {
        this.mRight2Layout.removeAllViews();
        ImageView iconView = createIconView(iconRes);
        this.mRight2Layout.addView(iconView);
        this.mRight2Layout.setOnClickListener(listener);
        // The cast requires the title layout's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mTitleLayout.getLayoutParams();
        layoutParams.rightMargin = DensityUtils.dp2px(90.0F);
        this.mTitleLayout.setLayoutParams(layoutParams);
    }

    public void setRight2Text(@StringRes int textRes, OnClickListener listener) {
        this.mRight2Layout.removeAllViews();
        TextView textView = createTextViewFromResource(textRes);
        this.mRight2Layout.addView(textView);
        this.mRight2Layout.setOnClickListener(listener);
    }

    public void setRight2Visibility(int visibility) {
        this.mRight2Layout.setVisibility(visibility);
    }

    /**
     * Replaces the first right slot's children with the given group, centred. The slot's existing
     * click listener is kept. A group that already has a parent makes addView throw
     * IllegalStateException.
     */
    public void setRightLayout(ViewGroup layout) {
        this.mRight1Layout.removeAllViews();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.mRight1Layout.addView(layout, layoutParams);
    }

    /**
     * Only true has an effect: it installs the return selector icon with a listener that finishes
     * the host Activity. False leaves the left slot as it is.
     */
    public void setSubActionBar(boolean isSub) {
        if (isSub) {
            setLeftIcon(R.drawable.actionbar_return_ic_selector, new OnClickListener() {
                public void onClick(View view) {
                    if ((AppActionbar.this.getContext() instanceof Activity)) {
                        ((Activity) AppActionbar.this.getContext()).finish();
                    }
                }
            });
        }
    }

    public void setTitle(@StringRes int titleRes) {
        this.mTitleTv.setText(titleRes);
    }

    public void setTitle(String title) {
        // A null or empty title clears the text.
        this.mTitleTv.setText(TextUtils.isEmpty(title) ? "" : title);
    }

    /**
     * Sets one visibility on the title container and on both of its text views, so a later call
     * restores all three together.
     */
    public void setTitleVisibility(int visibility) {
        this.mTitleLayout.setVisibility(visibility);
        this.mTitleTv.setVisibility(visibility);
        this.mSubTitleIv.setVisibility(visibility);
    }

    public void showBottomLine(boolean show) {
        // GONE rather than INVISIBLE, so a hidden line takes no space.
        this.mBottomLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
