/*
 * Builds a bottom action sheet as a dialog: a half-transparent mask fills the layout and a
 * vertical column of rows slides up from the bottom edge. The Builder collects items, title and
 * click listener. create() hides any soft keyboard, gives the window bottom gravity and a
 * transparent background, builds the layout with createContentView and fills it with addItems.
 * Item rows report their position to OnItemClickListener and do not close the dialog themselves.
 * The last row, which shows the title text, plays slide-out and fade-out animations and dismisses
 * when they end. Tapping the mask dismisses at once if cancelable is true.
 */
package com.template.feedback.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.template.feedback.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部选择弹框
 */
public class FbActionSheetDialog extends Dialog {

    /**
     * Row shape codes that addItems picks from a row's index and the item count; createItemView
     * maps each code to its own background selector drawable.
     */
    public static final int VIEW_TYPE_TOP = 0; //顶部样式类型
    public static final int VIEW_TYPE_MIDDLE = 1; //中间样式类型
    public static final int VIEW_TYPE_BOTTOM = 2; //底部样式类型
    public static final int VIEW_TYPE_SINGLE = 3; //单个按钮样式类型

    public static final float VIEW_SEPARATE_HEIGHT = 0.6f; //分割线高度
    public static final int VIEW_SEPARATE_COLOR = 0xFFCCCCCC; //分割线颜色
    public static final int VIEW_TEXT_SIZE = 16; //按钮字体大小
    public static final int VIEW_ITEM_TEXT_COLOR = 0xFF0272FC; //按钮字体颜色
    public static final int VIEW_CANCEL_TEXT_COLOR = 0xFF666666; //取消按钮字体颜色
    public static final int VIEW_HEIGHT = 50; //按钮高度

    /**
     * Both durations are in milliseconds; the last row's dismissal waits for the slide-out, so
     * closing that way takes this long.
     */
    public static final int TRANSLATE_DURATION = 300; //动画时间
    public static final int ALPHA_DURATION = 300; //透明度动画时间

    /**
     * create() later changes this theme's window to bottom gravity with a transparent background.
     */
    public FbActionSheetDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
    }

    /**
     * Builder class for easy dialog construction
     */
    public static class Builder {

        public Context context; //上下文
        public List<String> items; //显示的按钮文字列表
        public OnItemClickListener itemClickListener; //按钮点击回调
        public CharSequence title; //标题
        /**
         * The mask listener reads this when it is tapped, so a change made after create() still
         * takes effect.
         */
        public boolean cancelable = true; //是否可以取消
        /**
         * maskView and itemContainer are set only by createContentView, so they stay null until
         * create() has run, and each create() call replaces them with the new dialog's views.
         */
        public View maskView; //遮罩View
        public LinearLayout itemContainer; //按钮容器

        public Builder(Context context) {
            // Starts empty, so if setItems is never called addItems still gets a list and adds
            // only the last row.
            this.items = new ArrayList<>();
            this.context = context;
        }

        /**
         * A null or empty array is ignored and the current list is kept; otherwise the list is a
         * fixed-size view over the caller's array, so later writes to that array show up in any
         * dialog built afterwards.
         */
        public Builder setItems(String[] items) {
            if(items != null && items.length !=0)
                this.items = Arrays.asList(items);
            return this;
        }

        /**
         * 隐藏动画
         */
        public final Animation createFadeOutAnimation() {
            // Fill-after holds the mask at zero alpha once the animation ends, so it does not
            // reappear before the dismiss that follows.
            AlphaAnimation alphaOutAnimation = new AlphaAnimation(1, 0);
            alphaOutAnimation.setDuration(ALPHA_DURATION);
            alphaOutAnimation.setFillAfter(true);
            return alphaOutAnimation;
        }

        /**
         * 创建显示动画
         */
        public final Animation createFadeInAnimation() {
            // No fill-after is needed here because the view's resting state is already fully
            // visible.
            AlphaAnimation alphaInAnimation = new AlphaAnimation(0, 1);
            alphaInAnimation.setDuration(ALPHA_DURATION);
            return alphaInAnimation;
        }

        /**
         * 创建分割线
         */
        public final View createSeparatorView() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(VIEW_SEPARATE_HEIGHT));
            View separatorView = new View(context);
            separatorView.setLayoutParams(params);
            separatorView.setBackgroundColor(VIEW_SEPARATE_COLOR);
            return separatorView;
        }

        /**
         * 创建滑动进入的动画:从下边缘进入
         */
        public final Animation createSlideInAnimation() {
            // Y runs from 1 to 0 of the view's own height, so the container starts pushed down by
            // its full height and rises into place; X stays at 0.
            TranslateAnimation translateInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            translateInAnimation.setDuration(TRANSLATE_DURATION);
            return translateInAnimation;
        }

        /**
         * 创建滑动出去的动画:滑出底部边缘
         */
        public final Animation createSlideOutAnimation() {
            // The reverse of the slide-in, running from 0 to 1 of its own height; fill-after keeps
            // the container pushed down until onAnimationEnd dismisses the dialog.
            TranslateAnimation translateOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            translateOutAnimation.setDuration(TRANSLATE_DURATION);
            translateOutAnimation.setFillAfter(true);
            return translateOutAnimation;
        }

        public Builder setItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(@StringRes int titleId) {
            // Resolves the string resource through the builder's context and stores it through the
            // CharSequence overload.
            setTitle(context.getText(titleId));
            return this;
        }

        /**
         * 设置标题
         */
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 创建对话框
         */
        public FbActionSheetDialog create() {
            final FbActionSheetDialog dialog = new FbActionSheetDialog(context);

            // Hides the soft keyboard of the focused view before the sheet appears; because of the
            // cast, the context must be an Activity whenever the manager reports active.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                View v = ((Activity) context).getCurrentFocus();
                if (v != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            if (dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                // 0x00000000 is fully transparent, so the window paints nothing behind the mask
                // and rows.
                ColorDrawable dw = new ColorDrawable(0x00000000);
                dialog.getWindow().setBackgroundDrawable(dw);
            }
            // Order matters: createContentView sets itemContainer, which addItems then fills;
            // calling addItems first would find a null container.
            dialog.setContentView(createContentView(dialog));
            addItems(dialog, items);
            return dialog;
        }

        /**
         * 创建主布局
         */
        public final FrameLayout createContentView(final Dialog dialog) {
            // Mask and container share one FrameLayout; the container is added second so it draws
            // above the mask, and it is aligned to the bottom.
            FrameLayout mainLayout = new FrameLayout(context);
            FrameLayout.LayoutParams mainLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mainLayoutParams.gravity = Gravity.BOTTOM;
            mainLayout.setLayoutParams(mainLayoutParams);
            maskView = new View(context);
            maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The 0x88 alpha makes this a half-transparent black dimming layer.
            maskView.setBackgroundColor(0x88000000);
            maskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable) {
                        // This closes at once, without the slide-out that the last row plays.
                        dialog.dismiss();
                    }
                }
            });
            int lrPadding = dpToPx(8);
            // The container wraps its height and sits at the bottom, with 8dp padding on every
            // side.
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.BOTTOM;
            itemContainer = new LinearLayout(context);
            itemContainer.setLayoutParams(containerParams);
            itemContainer.setOrientation(LinearLayout.VERTICAL);
            itemContainer.setPadding(lrPadding, lrPadding, lrPadding, lrPadding);
            mainLayout.addView(maskView);
            mainLayout.addView(itemContainer);
            // Starting both entry animations here means every dialog from create() opens with the
            // fade and the slide.
            maskView.startAnimation(createFadeInAnimation());
            itemContainer.startAnimation(createSlideInAnimation());
            return mainLayout;
        }

        public final void addItems(FbActionSheetDialog dialog, List<String> items) {
            // A null or empty list adds no item rows, but the last row is still added below.
            if (items != null && items.size() > 0) {
                int viewCount = items.size();
                for (int i = 0; i < viewCount; i++) {
                    // Every row except the first gets a separator above it: three items give TOP,
                    // line, MIDDLE, line, BOTTOM, then the last row; one item gives SINGLE with no
                    // line.
                    View separatorLine = null;
                    int viewType = VIEW_TYPE_MIDDLE;
                    if (viewCount == 1) {
                        viewType = VIEW_TYPE_SINGLE;
                    } else {
                        if (i == 0) {
                            viewType = VIEW_TYPE_TOP;
                        } else if (i == viewCount - 1) {
                            viewType = VIEW_TYPE_BOTTOM;
                            separatorLine = createSeparatorView();
                        } else {
                            separatorLine = createSeparatorView();
                        }
                    }
                    if (separatorLine != null) itemContainer.addView(separatorLine);
                    // The position passed on is the list index i, which is what
                    // OnItemClickListener receives.
                    TextView view = createItemView(dialog, i, items.get(i), viewType);
                    itemContainer.addView(view);
                }
            }
            TextView view = createCancelView(dialog);
            itemContainer.addView(view);
        }

        public final TextView createItemView(final FbActionSheetDialog dialog, final int position, String text, int viewType) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(VIEW_HEIGHT));
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setTextColor(VIEW_ITEM_TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_TEXT_SIZE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only reports the tap; the dialog stays open unless the listener dismisses it
                    // through the dialog it is given.
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(dialog, position);
                    }
                }
            });
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            // Any other viewType leaves the TextView with no background.
            if (viewType == VIEW_TYPE_TOP) {
                textView.setBackgroundResource(R.drawable.fb_action_sheet_top_selector);
            } else if (viewType == VIEW_TYPE_MIDDLE) {
                textView.setBackgroundResource(R.drawable.fb_action_sheet_middle_selector);
            } else if (viewType == VIEW_TYPE_BOTTOM) {
                textView.setBackgroundResource(R.drawable.fb_action_sheet_bottom_selector);
            } else if (viewType == VIEW_TYPE_SINGLE) {
                textView.setBackgroundResource(R.drawable.fb_action_sheet_single_selector);
            }
            return textView;
        }

        public final TextView createCancelView(final FbActionSheetDialog dialog) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(VIEW_HEIGHT));
            // The 8dp top margin sets the last row apart from the item group as its own block.
            params.topMargin = dpToPx(8);
            TextView textView = new TextView(context);
            // Fake bold is drawn by the paint, so no bold typeface is needed.
            textView.getPaint().setFakeBoldText(true);
            // Shows the text stored by setTitle; with no title set, this row shows no text.
            textView.setText(title);
            textView.setTextColor(VIEW_CANCEL_TEXT_COLOR);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, VIEW_TEXT_SIZE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only in onAnimationEnd, after the container has slid out;
                    // the mask fades out alongside it with the same duration.
                    Animation animation = createSlideOutAnimation();
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    itemContainer.startAnimation(animation);
                    maskView.startAnimation(createFadeOutAnimation());
                }
            });
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(params);
            // Uses the single-row selector because this row stands alone below the items.
            textView.setBackgroundResource(R.drawable.fb_action_sheet_single_selector);
            return textView;
        }

        /**
         * dp转化为px
         */
        public final int dpToPx(float dp) {
            // Result is truncated to int: 50dp at density 2.0 gives 100px, and 0.6dp at density
            // 2.0 gives 1px (1.2 truncated). A positive size never drops below 1px.
            float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dp, context.getResources().getDisplayMetrics());
            return (px > 0 && px < 1) ? 1 : (int) px;
        }

    }

    /**
     * Called with the dialog and the zero-based index into the builder's items list; the last row
     * never calls it.
     */
    public interface OnItemClickListener {
        /**
         * 按钮点击回调
         *
         * @param dialog   当前对话框
         * @param position 按钮的序号
         */
        void onItemClick(DialogInterface dialog, int position);
    }

}
