/*
 * Card cell for a material list: an image with an optional description, corner badge and divider,
 * inflated from a layout. bindData fills the cell from an IData item, asks for a preview image
 * sized by getCalcHeight and loads it through the image service obtained from Axis. When a
 * height/width ratio is set, onMeasure forces the height to width times ratio and remembers the
 * first result, which later binds use as the requested image height. The remaining setters restyle
 * the description and image layout for different list styles.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.pojo.IData;
import com.bi.basesdk.pojo.MultSelectConfig;
import com.template.list.R;

import base.common.core.image.config.ImageLoadConfig;
import base.common.core.list.IMaterialCellView;
import base.common.util.AppContextHolder;
import base.common.util.DimensUtils;
import base.common.util.SpanUtils;
import base.ui.kit.util.ScreenUtils;

import tv.athena.core.axis.Axis;

import ext.app.log.api.Logger;

public class MaterialCardCellLayout extends RelativeLayout implements IMaterialCellView {
    private static final String TAG = "MaterialCardCellLayout";
    private ImageView mImageView;
    public TextView mShortDesc;
    private View mDivider;
    private ImageView mSubscript;
    /**
     * Height divided by width; 0 turns off fixed-ratio measuring.
     */
    private float mRatio = 0.0f;
    /**
     * First measured height; it stays 0 until a measure pass runs with a nonzero ratio.
     */
    private int calcHeight = 0;

    public MaterialCardCellLayout(Context context) {
        this(context, null);
    }

    public MaterialCardCellLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MaterialCardCellLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The views are inflated before the attributes are read, so the ratio from XML applies
        // from the first measure.
        initViews(context);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MaterialCardCellLayout);
        mRatio = typedArray.getFloat(R.styleable.MaterialCardCellLayout_material_h_w_ratio, this.mRatio);
        typedArray.recycle();
    }

    private int getCalcHeight() {
        // Before the first measure, estimates the height as 47% of the screen width times the
        // ratio. Example: a 1080 px screen and ratio 1.5 give 507.6 * 1.5, which is 761 px. With
        // ratio 0 and no measure yet, the result is 0.
        return this.calcHeight > 0 ? this.calcHeight : (int) (((double) ((ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getContext())) * 0.47)) * ((double) this.mRatio));
    }

    public final void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bi_material_list_card_cell_layout, this);
        this.mImageView = (ImageView) findViewById(R.id.img);
        this.mShortDesc = (TextView) findViewById(R.id.short_desc_tv);
        this.mDivider = findViewById(R.id.divider);
        this.mSubscript = (ImageView) findViewById(R.id.material_subscript);
        showDivider(false);
    }

    @Override
    public void bindData(IData iData, boolean selected) {
        if (iData == null) {
            // A null item hides the cell with INVISIBLE, so it keeps its space in the list; the 0
            // below is VISIBLE.
            setVisibility(4);
            return;
        }
        setVisibility(0);
        String multPreImg = iData.getMultPreImg(new MultSelectConfig(getCalcHeight()));
        IImageService iImageService = (IImageService) Axis.Companion.getService(IImageService.class);
        if (iImageService != null) {
            // A null URL is replaced with an empty string before loading; when the service is
            // missing, no image load is started.
            if (multPreImg == null) {
                multPreImg = "";
            }
            iImageService.universalLoadUrl(multPreImg, this.mImageView, ImageLoadConfig.INSTANCE.defaultOption(), false, true, 3);
        }
        String coverDesc = iData.coverDesc();
        // The cover description is preferred and the image description is the fallback. When both
        // are empty, the text view is made invisible but keeps its space.
        if (TextUtils.isEmpty(coverDesc)) {
            coverDesc = iData.imgDesc();
        }
        if (TextUtils.isEmpty(coverDesc)) {
            this.mShortDesc.setVisibility(4);
        } else {
            SpannableString highlighted;
            // When keywords are present, they are highlighted inside the description in the given
            // colour.
            if (iData.keywords() == null || iData.keywords().isEmpty()) {
                this.mShortDesc.setText(coverDesc);
            } else {
                highlighted = SpanUtils.highlightKeywords(coverDesc, iData.keywords(), Color.parseColor("#FFCC00"));
                this.mShortDesc.setText(highlighted);
            }
            this.mShortDesc.setVisibility(0);
        }
        iData.cateType();
        // Badge values 1, 2 and 3 each select their own drawable; any other value hides the badge
        // with GONE.
        if (1 == iData.subscript()) {
            this.mSubscript.setImageResource(R.drawable.icon_subscribe_new);
            this.mSubscript.setVisibility(0);
        } else if (2 == iData.subscript()) {
            this.mSubscript.setImageResource(R.drawable.icon_subscribe_hot);
            this.mSubscript.setVisibility(0);
        } else if (3 == iData.subscript()) {
            this.mSubscript.setImageResource(R.drawable.icon_subscribe_pro);
            this.mSubscript.setVisibility(0);
        } else {
            this.mSubscript.setVisibility(8);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mRatio != 0.0f) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a width of 400 px and a ratio of 1.25 give a height of 500 px. It is passed
            // on as an EXACTLY spec (1073741824), so the children measure against that fixed
            // height.
            int height = (int) (((float) size) * this.mRatio);
            Logger.debug(TAG, "width: %d, height: %d", size, height);
            // Only the first result is kept, so later width changes do not change the image height
            // that bindData requests.
            if (this.calcHeight <= 0) {
                this.calcHeight = height;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, 1073741824);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHorListTextLayout(int topMarginDp, int heightDp, int textSize) {
        // -1 is MATCH_PARENT, and rule 12 aligns the text to the parent's bottom.
        LayoutParams layoutParams = new LayoutParams(-1, DimensUtils.dpToPx((float) heightDp));
        layoutParams.addRule(12);
        layoutParams.topMargin = DimensUtils.dpToPx((float) topMarginDp);
        this.mShortDesc.setLayoutParams(layoutParams);
        // Gravity 1 centres the text horizontally. The text colour, size and background are then
        // reset and the divider is hidden.
        this.mShortDesc.setGravity(1);
        this.mShortDesc.setPadding(0, 0, 0, 0);
        this.mShortDesc.setTextColor(-6710887);
        setTextSize(textSize);
        setTextBg(0);
        showDivider(false);
        // Rule 2 places the image above the divider, so it fills the rest of the cell.
        layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(2, R.id.divider);
        this.mImageView.setLayoutParams(layoutParams);
    }

    public void setImageCorners(float corners) {
    }

    /**
     * Gives the image a square size in pixels; the ratio still governs the cell's own height.
     */
    public void setImageViewSide(int side) {
        LayoutParams layoutParams = (LayoutParams) this.mImageView.getLayoutParams();
        layoutParams.height = side;
        layoutParams.width = side;
        this.mImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void setPlaceholderImage(int resId) {
        this.mImageView.setImageResource(resId);
    }

    @Override
    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void setTextBg(int resId) {
        this.mShortDesc.setBackgroundResource(resId);
    }

    public void setTextColor(int color) {
        this.mShortDesc.setTextColor(color);
    }

    public void setTextHeight(int heightDp) {
        LayoutParams layoutParams = new LayoutParams(-1, DimensUtils.dpToPx((float) heightDp));
        layoutParams.addRule(12);
        this.mShortDesc.setPadding(DimensUtils.dpToPx(2.0f), 0, 0, 0);
        // Gravity 19 combines vertical centring with left alignment, and it follows a 2 dp left
        // padding.
        this.mShortDesc.setGravity(19);
        this.mShortDesc.setLayoutParams(layoutParams);
        layoutParams = new LayoutParams(-1, -1);
        layoutParams.addRule(2, R.id.divider);
        this.mImageView.setLayoutParams(layoutParams);
    }

    public void setTextSize(int size) {
        // TextView reads this single-argument size as sp.
        this.mShortDesc.setTextSize((float) size);
    }

    public void showDivider(boolean show) {
        // 8 hides the divider with GONE so it takes no space; 0 shows it.
        this.mDivider.setVisibility(show ? 0 : 8);
    }
}
