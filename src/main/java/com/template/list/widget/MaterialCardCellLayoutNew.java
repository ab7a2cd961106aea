/*
 * Card cell that shows a material's cover image, description, tag title and badge, with a skeleton
 * mode in which the cover is a solid placeholder colour and placeholder title bars are shown.
 * bindData picks either a real cover URL sized by getCalcHeight or the placeholder colour
 * resource, starts the load with an ImageLoadListener, and then fills the text views through
 * bindTexts. onMeasure fixes the height from the width and mRatio, and the layout setters let a
 * host rearrange the description and image for other list styles.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.pojo.IData;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MultSelectConfig;
import com.template.list.R;

import base.ui.common.util.ScreenUtils;
import base.core.widget.image.placeholder.ImagePlaceholder;
import base.core.util.HighlightUtils;
import base.core.util.AppContextHolder;
import base.core.util.MemoryUtils;
import base.core.util.DisplayUtils;

import java.util.HashMap;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.core.axis.Axis;

import lib.logging.core.api.Logger;

/**
 * 卡片
 * imageView、desTv
 */
public class MaterialCardCellLayoutNew extends RelativeLayout  {
    private static final String TAG = "MaterialCardCellLayoutNew";
    private ImageView mImageView;

    public TextView mShortDesc;
    public TextView mShortTitle;
    private ImageView mSubscript;
    /**
     * initViews hides it through showDivider(false).
     */
    private View mDivider;//default hidden
    public View mShadow;
    private float mRatio = 0;//view h/w

    /**
     * Height from the first onMeasure with a non-zero ratio, kept for later cover requests.
     */
    private int calcHeight = 0;

    /**
     * Skeleton title bars, visible only when bindTexts runs in placeholder mode.
     */
    private View mPlaceHolderTitle;
    private View mPlaceHolderSubTitle;

    public MaterialCardCellLayoutNew(Context context) {
        this(context, null);
    }

    public MaterialCardCellLayoutNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCardCellLayoutNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialCardCellLayout);

        mRatio = typedArray.getFloat(R.styleable.MaterialCardCellLayout_material_h_w_ratio, mRatio);

        typedArray.recycle();
    }

    /**
     * Before the first measure, estimates the height as 47% of the screen width times the ratio;
     * for example, a 720 px screen with ratio 1.0 gives 338.4, truncated to 338.
     */
    private int getCalcHeight() {
        if (calcHeight > 0) {
            return calcHeight;
        }
        return (int) (ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getContext()) * 0.47 * mRatio);
    }

    public final void initViews(Context context) {
        inflate(context, R.layout.bi_material_list_card_cell_layout_new, this);

        mImageView = (ImageView) findViewById(R.id.img);
        mShortDesc = (TextView) findViewById(R.id.short_desc_tv);
        mShortTitle = (TextView) findViewById(R.id.short_desc_title);
        mDivider = findViewById(R.id.divider);
        mSubscript = (ImageView) findViewById(R.id.material_subscript);
        mShadow = findViewById(R.id.material_shadow);
        mPlaceHolderTitle = findViewById(R.id.placeholder_title);
        mPlaceHolderSubTitle = findViewById(R.id.placeholder_sub_title);

        // Must run after the views are found, because showDivider uses mDivider.
        showDivider(false);
    }

    // 构建数据统计的参数
    public final void buildReportParams(IData materialItem) {
        HashMap<String, String> params = new HashMap<>();
        if (materialItem instanceof MaterialItem) {
            params.put("key1", ((MaterialItem) materialItem).biId);
            params.put("key2", ((MaterialItem) materialItem).needPay()? "1" : "0");
            if (((MaterialItem) materialItem).blStrategy != null) {
                params.put("key4", ((MaterialItem) materialItem).blStrategy);
            }
            if (((MaterialItem) materialItem).dispatchId != null) {
                params.put("key6", ((MaterialItem) materialItem).dispatchId);
            }
            if (((MaterialItem) materialItem).strategy != null) {
                params.put("key7", ((MaterialItem) materialItem).strategy);
            }
        }
        IBillingService billingService = Axis.Companion.getService(IBillingProxyService.class);
        if (billingService != null) {
            params.put("key5", billingService.isPurchased() ? "1" : "0");
        }
    }

    /**
     * isPlaceHolder is not read; skeleton mode is chosen by showLoadingBarAsPlaceholder.
     */
    public void bindData(IData materialItem,
                         boolean showLoadingBarAsPlaceholder,
                         boolean isPlaceHolder) {
        if (materialItem == null) {
            // Clearing the image keeps a reused cell from showing a previous cover behind the
            // hidden card.
            mImageView.setImageResource(0);
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        Object imgUrl;
        int placeHolderResID;
        // Real-cover mode logs memory figures, requests a cover sized for this card with the
        // default placeholder, and shows the shadow.
        if (!showLoadingBarAsPlaceholder) {
            long availableMemory = MemoryUtils.getAvailableMemory(getContext());
            long total = MemoryUtils.getTotalMemory(getContext());
            Logger.logFormat(TAG, "available memory: %d, total memory: %d, isLowRaw: %s, total: %s", availableMemory, total, MemoryUtils.isLowRam(getContext()), "0");
            imgUrl = materialItem.getMultPreImg(new MultSelectConfig(getCalcHeight()));
            placeHolderResID = ImagePlaceholder.DEFAULT.getResId();
            mShadow.setVisibility(View.VISIBLE);
        } else {
            // Skeleton mode loads the colour resource id itself and uses the same id as the
            // placeholder, hiding the shadow while keeping its space.
            Integer placeholder = R.color.placeholderMaterialTab;
            imgUrl = placeholder;
            placeHolderResID = placeholder;
            mShadow.setVisibility(View.INVISIBLE);
        }

        // The listener carries the mode flag so the ReadyRunnable it posts can tell the two modes
        // apart.
        ImageLoadListener listener = new ImageLoadListener(this, showLoadingBarAsPlaceholder);

        IImageService iImageService = Axis.Companion.getService(IImageService.class);
        if (iImageService != null) {
            // A null or empty URL skips the load; an Integer model is never equal to the empty
            // string, so skeleton mode always loads.
            if (imgUrl != null && !imgUrl.equals("")) {
                iImageService.universalLoadUrl(imgUrl == null ? "" : imgUrl,
                        mImageView, placeHolderResID, listener, false, false, null, false, 3);
            }
        }

        bindTexts(materialItem, showLoadingBarAsPlaceholder);

        buildReportParams(materialItem);

    }

    /**
     * Texts are bound in both modes; the skeleton bars are layered on only in placeholder mode.
     */
    public final void bindTexts(IData materialItem, boolean showLoadingBarAsPlaceholder) {
        String text = materialItem.coverDesc();
        if (TextUtils.isEmpty(text)) {
            text = materialItem.imgDesc();
        }
        if (TextUtils.isEmpty(text)) {
            mShortDesc.setVisibility(INVISIBLE);
        } else {
            if (materialItem.keywords() != null && !materialItem.keywords().isEmpty()) {
                SpannableString content = HighlightUtils.highlightKeywords(text, materialItem.keywords(), Color.parseColor("#FFCC00"));
                mShortDesc.setText(content);
            } else {
                mShortDesc.setText(text);
            }
            mShortDesc.setVisibility(VISIBLE);
        }

        // An empty tag hides the title but keeps its space.
        if (TextUtils.isEmpty(materialItem.tag())) {
            mShortTitle.setVisibility(INVISIBLE);
        } else {
            mShortTitle.setVisibility(VISIBLE);
            mShortTitle.setText(materialItem.tag());
        }

        if (showLoadingBarAsPlaceholder) {
            mPlaceHolderTitle.setVisibility(VISIBLE);
            mPlaceHolderSubTitle.setVisibility(VISIBLE);
        } else {
            mPlaceHolderTitle.setVisibility(GONE);
            mPlaceHolderSubTitle.setVisibility(GONE);

        }

        // Badge values 1, 2 and 3 pick the new, hot and pro icons; any other value hides the
        // badge.
        if (1 == materialItem.subscript()) {
            mSubscript.setImageResource(R.drawable.icon_subscribe_new);
            mSubscript.setVisibility(VISIBLE);
        } else if (2 == materialItem.subscript()) {
            mSubscript.setImageResource(R.drawable.icon_subscribe_hot);
            mSubscript.setVisibility(VISIBLE);
        } else if (3 == materialItem.subscript()) {
            mSubscript.setImageResource(R.drawable.icon_subscribe_pro);
            mSubscript.setVisibility(VISIBLE);
        } else {
            mSubscript.setVisibility(GONE);
        }
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void showDivider(boolean show) {
        mDivider.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * With a non-zero ratio, the height is forced from the width; for example, width 300 and ratio
     * 1.2 give an EXACTLY height of 360, and the first such value is kept in calcHeight.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio != 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * mRatio);

            Logger.logFormat(TAG, "width: %d, height: %d", width, height);

            if (calcHeight <= 0) {
                calcHeight = height;
            }

            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The margin and height are in dp and converted here, for example textHeight 20 becomes
     * dp2px(20) pixels. The description is pinned to the bottom, centred, grey and unpadded, and
     * the image is set to fill the space above the divider.
     */
    public void setHorListTextLayout(int topMargin, int textHeight, int textSize) {
        LayoutParams linearLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(textHeight));
        linearLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        linearLp.topMargin = DisplayUtils.dp2px(topMargin);
        mShortDesc.setLayoutParams(linearLp);
        mShortDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        mShortDesc.setPadding(0,0,0,0);
        mShortDesc.setTextColor(0xFF999999);
        setTextSize(textSize);

        // A resource id of 0 removes the description background.
        setTextBg(0);
        showDivider(false);
        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ABOVE, R.id.divider);
        mImageView.setLayoutParams(rlp);
    }


    public void setTextBg(int drawableID) {
        mShortDesc.setBackgroundResource(drawableID);
    }

    /**
     * TextView.setTextSize takes scaled-pixel units, so the argument is a text size despite its
     * name.
     */
    public void setTextSize(int height) {
        mShortDesc.setTextSize(height);
    }

    public void setTextColor(int color) {
        mShortDesc.setTextColor(color);
    }

    /**
     * Unlike setHorListTextLayout, this sets no top margin and leaves colour and size alone; the
     * text is left-aligned and vertically centred with a 2 dp left indent.
     */
    public void setTextHeight(int height) {
        LayoutParams linearLp = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(height));
        linearLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mShortDesc.setPadding(DisplayUtils.dp2px(2.0F), 0, 0,0);//左缩进2dp
        mShortDesc.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mShortDesc.setLayoutParams(linearLp);

        LayoutParams rlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ABOVE, R.id.divider);
        mImageView.setLayoutParams(rlp);
    }

    /**
     * Edits the image's current layout params so its existing rules stay; imgSide is used as raw
     * pixels, with no dp conversion.
     */
    public void setImageViewSide(int imgSide) {
        LayoutParams rlp = (LayoutParams) mImageView.getLayoutParams();
        rlp.height = imgSide;
        rlp.width = imgSide;
        mImageView.setLayoutParams(rlp);
    }
}
