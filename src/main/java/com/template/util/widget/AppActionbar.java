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

/**
 * Title bar built from a layout inflated into this view: a left slot, two right slots, a title
 * area with a subtitle, and a bottom line. Each slot holds one child at a time.
 */
public class AppActionbar
        extends RelativeLayout {
    private View mBottomLine;
    private RelativeLayout mLeftLayout;
    private RelativeLayout mRight1Layout;
    private RelativeLayout mRight2Layout;
    private TextView mSubTitleIv;
    private LinearLayout mTitleLayout;
    private TextView mTitleTv;

    public AppActionbar(Context paramContext) {
        this(paramContext, null);
    }

    public AppActionbar(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    /**
     * All constructors end here, so initView runs exactly once whichever one inflation uses.
     */
    public AppActionbar(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initView();
    }

    /**
     * The icon wraps its content (-2) and is centred in its slot (-1 is RelativeLayout.TRUE), so
     * slots of any size centre it.
     */
    public final ImageView createIconView(@DrawableRes int paramInt) {
        ImageView localImageView = new ImageView(getContext());
        localImageView.setImageResource(paramInt);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        localImageView.setLayoutParams(localLayoutParams);
        return localImageView;
    }

    /**
     * Text items get one fixed colour and are centred like icons.
     */
    public final TextView createTextView(String paramString) {
        TextView localTextView = new TextView(getContext());
        localTextView.setText(paramString);
        localTextView.setTextColor(-14277082);
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        localTextView.setLayoutParams(localLayoutParams);
        return localTextView;
    }

    public final TextView createTextViewFromResource(@StringRes int paramInt) {
        return createTextView(getResources().getString(paramInt));
    }

    /**
     * The casts must match the view types declared in the layout, or a ClassCastException is
     * thrown during construction.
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
     * The default left action finishes the host only when the context is itself an Activity. Under
     * any other context, a click does nothing.
     */
    public void setLeftIcon(@DrawableRes int paramInt) {
        // Clearing first makes repeated calls replace the slot's content instead of stacking
        // children. The other setters do the same.
        this.mLeftLayout.removeAllViews();
        ImageView localImageView = createIconView(paramInt);
        this.mLeftLayout.addView(localImageView);
        this.mLeftLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View paramAnonymousView) {
                if ((AppActionbar.this.getContext() instanceof Activity)) {
                    ((Activity) AppActionbar.this.getContext()).finish();
                }
            }
        });
    }

    public void setLeftIcon(@DrawableRes int paramInt, OnClickListener paramOnClickListener) {
        this.mLeftLayout.removeAllViews();
        ImageView localImageView = createIconView(paramInt);
        this.mLeftLayout.addView(localImageView);
        this.mLeftLayout.setOnClickListener(paramOnClickListener);
    }

    public void setLeftText(@StringRes int paramInt, OnClickListener paramOnClickListener) {
        this.mLeftLayout.removeAllViews();
        TextView localTextView = createTextViewFromResource(paramInt);
        this.mLeftLayout.addView(localTextView);
        this.mLeftLayout.setOnClickListener(paramOnClickListener);
    }

    public void setRight1Icon(@DrawableRes int paramInt, OnClickListener paramOnClickListener) {
        this.mRight1Layout.removeAllViews();
        ImageView localImageView = createIconView(paramInt);
        this.mRight1Layout.addView(localImageView);
        this.mRight1Layout.setOnClickListener(paramOnClickListener);
    }

    public void setRight1Text(@StringRes int paramInt, OnClickListener paramOnClickListener) {
        setRight1Text(getResources().getString(paramInt), paramOnClickListener);
    }

    public void setRight1Text(String paramString, OnClickListener paramOnClickListener) {
        this.mRight1Layout.removeAllViews();
        TextView localTextView = createTextView(paramString);
        this.mRight1Layout.addView(localTextView);
        this.mRight1Layout.setOnClickListener(paramOnClickListener);
    }

    public void setRight1Visibility(int paramInt) {
        this.mRight1Layout.setVisibility(paramInt);
    }

    public void setRight2Icon(@DrawableRes int paramInt, OnClickListener paramOnClickListener) {
        this.mRight2Layout.removeAllViews();
        ImageView localImageView = createIconView(paramInt);
        this.mRight2Layout.addView(localImageView);
        this.mRight2Layout.setOnClickListener(paramOnClickListener);
        // Reserves 90dp on the title's right so it clears both right slots. Only this method sets
        // the margin, and nothing resets it.
        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) this.mTitleLayout.getLayoutParams();
        localLayoutParams.rightMargin = DensityUtils.dp2px(90.0F);
        this.mTitleLayout.setLayoutParams(localLayoutParams);
    }

    public void setRight2Text(@StringRes int paramInt, OnClickListener paramOnClickListener) {
        this.mRight2Layout.removeAllViews();
        TextView localTextView = createTextViewFromResource(paramInt);
        this.mRight2Layout.addView(localTextView);
        this.mRight2Layout.setOnClickListener(paramOnClickListener);
    }

    public void setRight2Visibility(int paramInt) {
        this.mRight2Layout.setVisibility(paramInt);
    }

    /**
     * Replaces the first right slot's content but keeps its existing click listener.
     */
    public void setRightLayout(ViewGroup paramViewGroup) {
        this.mRight1Layout.removeAllViews();
        RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        this.mRight1Layout.addView(paramViewGroup, localLayoutParams);
    }

    /**
     * Passing false leaves any left icon and listener already set in place.
     */
    public void setSubActionBar(boolean paramBoolean) {
        if (paramBoolean) {
            setLeftIcon(R.drawable.actionbar_return_ic_selector, new OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    if ((AppActionbar.this.getContext() instanceof Activity)) {
                        ((Activity) AppActionbar.this.getContext()).finish();
                    }
                }
            });
        }
    }

    public void setTitle(@StringRes int paramInt) {
        this.mTitleTv.setText(paramInt);
    }

    /**
     * Null or empty input clears the title instead of leaving the previous text.
     */
    public void setTitle(String paramString) {
        this.mTitleTv.setText(TextUtils.isEmpty(paramString) ? "" : paramString);
    }

    /**
     * The container and both text views get the same value, so showing the container later cannot
     * reveal a child that was hidden on its own.
     */
    public void setTitleVisibility(int paramInt) {
        this.mTitleLayout.setVisibility(paramInt);
        this.mTitleTv.setVisibility(paramInt);
        this.mSubTitleIv.setVisibility(paramInt);
    }

    public void showBottomLine(boolean paramBoolean) {
        // GONE, not INVISIBLE, so the hidden line takes no space.
        this.mBottomLine.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
    }
}
