/*
 * Grid card that shows a material's cover, description, badge, countdown and paid marker, and, for
 * MV master items, can play a video preview in place of the cover. bindData fills the views from
 * an IData and resets play state, while a VideoPreviewView handed in through attachPlayer is moved
 * into the card's container on the first tap. The player reports back through onEvent, which
 * switches between cover, loading, retry and video views and records first-frame time and loop
 * count. Taps on the make-same controls, or on items that are not MV masters, go to the listener
 * given to setOnClickListener.
 */
package com.template.list.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bi.baseapi.service.image.IImageService;
import com.bi.basesdk.pojo.IData;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.MultSelectConfig;
import com.template.list.R;

import base.ui.common.util.ScreenUtils;
import base.core.widget.image.placeholder.ImagePlaceholder;
import base.core.widget.list.IMaterialCell;
import base.core.util.HighlightUtils;
import base.core.util.AppContextHolder;
import base.media.video.preview.PreviewPlayManager;

import java.util.HashMap;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.core.axis.Axis;

import lib.logging.core.api.Logger;

/**
 * 卡片
 * imageView、desTv
 */
public class MaterialCardCellLayoutMv extends RelativeLayout implements IMaterialCell, View.OnClickListener, VideoPreviewView.Callbacks.EventListener {
    private static final String TAG = "MaterialCardCellLayoutMv";
    private ImageView mImageView;

    private TextView mShortDesc;
    private ImageView mSubscript;
    private MaterialUsefulCountdown mCountDown;
    private ImageView mPlayerView;

    /**
     * Player supplied from outside; while it is null, taps on an MV master card do nothing.
     */
    private VideoPreviewView player = null;
    //view 的高宽比
    private float mRatio = 0;

    /**
     * Outside listener; the card registers itself as the real click listener and decides when to
     * forward.
     */
    private View.OnClickListener clickListener = null;

    private int position = -1;
    private int from = 0;
    private String tabType = "";

    private View makeContainer; // 制作同款按钮
    public TextView makeText; // 制作同款文案
    private ImageView mNeedPay;
    private IData materialItem;
    /**
     * True when playback was started by tapping the play icon rather than another part of the
     * card.
     */
    private boolean triggerByPlay = false;

    /**
     * Zero means no preview has started for the bound item, and onClick uses that to choose
     * between starting playback and toggling pause or resume.
     */
    private long playStartTime = 0L; // 素材开始预览时间戳
    private long firstFrameCost = 0L; // 预览首帧耗时
    private int repeatTime = 0; // 播放素材循环过去次数

    private View loadingView; // 首帧加载View
    private View retryView; // 播放失败View

    private View makeClckArea; // 制作同款点击区域

    private View maskView;

    private ViewGroup contentView; // 预览播放素材的容器

    /**
     * Height captured by the first onMeasure with a non-zero ratio, then kept for image and video
     * sizing.
     */
    private int calcHeight = 0;

    /**
     * Snapshot of the play metrics taken when the make-same button is tapped, before the player is
     * detached.
     */
    private long jumpPlayStartTime;
    private long jumpFirstFrameCost;
    private int jumpRepeatTime;

    public MaterialCardCellLayoutMv(Context context) {
        this(context, null);
    }

    public MaterialCardCellLayoutMv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialCardCellLayoutMv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);

        // The XML ratio replaces the zero default, and the TypedArray must be recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaterialCardCellLayout);

        mRatio = typedArray.getFloat(R.styleable.MaterialCardCellLayout_material_h_w_ratio, mRatio);

        typedArray.recycle();
    }

    /**
     * Before the first measure, estimates the height as 47% of the screen width times the ratio;
     * for example, a 1080 px screen with ratio 1.5 gives 1080 * 0.47 * 1.5 = 761.4, truncated to
     * 761. A ratio of 0 gives 0.
     */
    private int getCalcHeight() {
        if (calcHeight > 0) {
            return calcHeight;
        }
        return (int) (ScreenUtils.getScreenWidth(AppContextHolder.getInstance().getContext()) * 0.47 * mRatio);
    }

    public void initViews(Context context) {
        inflate(context, R.layout.bi_material_list_card_cell_layout_mv, this);

        mImageView = (ImageView) findViewById(R.id.ic_cover);
        mShortDesc = (TextView) findViewById(R.id.short_desc_tv);
        mSubscript = (ImageView) findViewById(R.id.material_subscript);
        mNeedPay = (ImageView) findViewById(R.id.material_pay);
        mCountDown = (MaterialUsefulCountdown) findViewById(R.id.count_down_use);
        mPlayerView = (ImageView) findViewById(R.id.icon_player);
        makeContainer = findViewById(R.id.make_container);
        makeText = (TextView) findViewById(R.id.make_txt);
        contentView = (ViewGroup) findViewById(R.id.container);
        loadingView = findViewById(R.id.loading_view);
        retryView = findViewById(R.id.icon_retry);
        makeClckArea = findViewById(R.id.make_click_area);
        // The make-same area and container both route into onClick, which handles them before any
        // preview logic.
        makeClckArea.setOnClickListener(this);
        makeContainer.setOnClickListener(this);
        maskView = findViewById(R.id.top_maskview);

        // The play icon shares the same handler, and its id is what sets triggerByPlay.
        mPlayerView.setOnClickListener(this);
    }

    public void attachPlayer(VideoPreviewView player) {
        Logger.log(TAG, "attachPlayer");
        this.player = player;
    }

    public void setStatistics(int position, int from, String tabType, int index) {
        this.position = position;
        this.from = from;
        this.tabType = tabType;
    }

    // 构建打点参数
    public final void buildReportParams() {
        HashMap<String, String> params = new HashMap<>();
        if (materialItem instanceof MaterialItem) {
            params.put("key1", ((MaterialItem) materialItem).biId);
            params.put("key2", ((MaterialItem) materialItem).needPay() ? "1" : "0");
            // Keys 4, 6 and 7 are added only when the matching field is non-null; key5 depends
            // only on the billing service being available.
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
        IBillingService billingService = (IBillingService) Axis.Companion.getService(IBillingProxyService.class);
        if (billingService != null) {
            params.put("key5", billingService.isPurchased() ? "1" : "0");
        }
    }

    @Override
    public void bindData(IData materialItem, boolean showLoadingBarAsPlaceholder) {
        // A null item hides the card but keeps its space, and the previously bound item stays in
        // materialItem.
        if (materialItem == null) {
            setVisibility(INVISIBLE);
            return;
        } else {
            this.materialItem = materialItem;
            setVisibility(VISIBLE);
        }

        // Asks the item for a cover matching this card's height, and a null URL is passed on as an
        // empty string.
        String imgUrl = materialItem.getMultPreImg(new MultSelectConfig(getCalcHeight()));
        IImageService iImageService = Axis.Companion.getService(IImageService.class);
        if (iImageService != null) {
            iImageService.universalLoadUrl(imgUrl == null ? "" : imgUrl, mImageView, ImagePlaceholder.DEFAULT.getResId(), false, false, 3);
        }
        // The cover description wins and the image description is the fallback; when both are
        // empty the text view is hidden but keeps its space.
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
        updateItemVisibility(materialItem);

        // The default label is set on every bind, so a reused cell does not keep the free-trial
        // label from an earlier pro item.
        makeText.setText(AppContextHolder.getInstance().getContext().getString(R.string.video_submit_btn));
        if (materialItem instanceof MaterialItem) {
            if (((MaterialItem) materialItem).getSubscriptionModel().getShowInProItem()) {
                mNeedPay.setVisibility(VISIBLE);
                makeText.setText(AppContextHolder.getInstance().getContext().getString(R.string.free_trial));
            } else {
                mNeedPay.setVisibility(GONE);
            }
            bindCountDown((MaterialItem) materialItem);
        }

        // Clears playStartTime so the next tap on this reused cell starts a fresh preview instead
        // of toggling the old one.
        resetPlayState();
        buildReportParams();
    }

    public final void resetPlayState() {
        triggerByPlay = false;
        playStartTime = 0;
        firstFrameCost = 0;
        repeatTime = 0;
    }

    /**
     * Visibility is decided only after the item is handed to the countdown, since valid() is
     * checked on that item.
     */
    public final void bindCountDown(MaterialItem item) {
        mCountDown.setMaterialItem(item);
        if (mCountDown.valid()) {
            mCountDown.setVisibility(VISIBLE);
        } else {
            mCountDown.setVisibility(GONE);
        }
    }

    @Override
    public void setPlaceholderImage(int resId) {
        mImageView.setImageResource(resId);
    }

    @Override
    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    public void detachPlayer() {
        Logger.log(TAG, "detachPlayer");
        player = null;
    }

    /**
     * Registering the card itself lets onClick intercept taps; for example, a tap on an MV master
     * card with a player starts a preview instead of reaching the listener.
     */
    @Override
    public void setOnClickListener(@Nullable View.OnClickListener l) {
        clickListener = l;
        super.setOnClickListener(this);
    }

    /**
     * Resets cover state. Loading and retry are hidden, the cover and mask are shown, the text and
     * badge only when the item has them, and the play icon and make-same controls appear only for
     * MV master items.
     */
    public final void updateItemVisibility(IData item) {
        // Loading and retry are cleared first so a card recycled mid-load does not show stale
        // player state.
        retryView.setVisibility(GONE);
        loadingView.setVisibility(GONE);
        mImageView.setVisibility(VISIBLE);
        mShortDesc.setVisibility(TextUtils.isEmpty(item.coverDesc()) && TextUtils.isEmpty(item.imgDesc()) ? INVISIBLE : VISIBLE);
        maskView.setVisibility(VISIBLE);

        // The badge is only turned on here, never off; outside 1 to 3 it keeps its current
        // visibility, and its icon comes from bindData.
        if (item.subscript() >= 1 && item.subscript() <= 3) {
            mSubscript.setVisibility(VISIBLE);
        }

        if (item.isMvMaster()) {
            mPlayerView.setVisibility(VISIBLE);
            makeContainer.setVisibility(VISIBLE);
            makeClckArea.setVisibility(VISIBLE);
        } else {
            mPlayerView.setVisibility(GONE);
            makeContainer.setVisibility(GONE);
            makeClckArea.setVisibility(GONE);
        }
    }

    /**
     * Make-same taps are handled first and return early; otherwise MV master cards with a player
     * run the preview flow and all other cards forward to the outside listener. A bindData with a
     * non-null item must come first, since materialItem is read here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.make_click_area || v.getId() == R.id.make_container) {
            // 制作同款
            jumpPlayStartTime = playStartTime;
            jumpFirstFrameCost = firstFrameCost;
            jumpRepeatTime = repeatTime;
            if (player != null) {
                // The player is released from this card before the outside listener runs.
                player.detach();
            }
            if (null != clickListener) {
                clickListener.onClick(v);
            }
            return;
        }
        if (materialItem.isMvMaster() && null != player) {
            // The first tap starts playback, and later taps toggle pause and resume until play
            // state is reset.
            if (playStartTime == 0) {
                // 开始播放
                triggerByPlay = (v.getId() == R.id.icon_player);
                // Start time for the first-frame cost measured in onEvent.
                playStartTime = System.currentTimeMillis();
                // The player is stopped and detached from wherever it was, then added at index 0
                // so the cover overlays are drawn above it.
                player.stop();
                player.detach();
                contentView.addView(player, 0);
                // Routes player events to onEvent on this card.
                player.setEventListener(this);
                if (materialItem instanceof MaterialItem) {
                    player.play(((MaterialItem) materialItem).getMultPreVideo(new MultSelectConfig(getCalcHeight())));
                    PreviewPlayManager.getInstance().onPreviewStart();
                }
            } else if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                } else  {
                    player.resume();
                }
            }
        } else {
            if (null != clickListener) {
                clickListener.onClick(v);
            }
        }
    }

    /**
     * Player events are compared as decimal literals and logged in hex; any code not listed is
     * only logged.
     */
    @Override
    public void onEvent(int event) {
        Logger.info(TAG, "onEvent:" + Integer.toHexString(event));
        // The loading state hides the play button so it cannot be tapped again while loading.
        if (event == 12289) {
            // 显示加载，隐藏重试和播放按钮
            loadingView.setVisibility(View.VISIBLE);
            retryView.setVisibility(View.GONE);
            mPlayerView.setVisibility(GONE);
        } else if (event == 12290) {
            // 显示重试
            retryView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
        } else if (event == 12293) {
            // 恢复封面上的控件
            mPlayerView.setVisibility(VISIBLE);
            // Restores the cover overlays and the play button; the badge returns only for a
            // non-zero subscript.
            mShortDesc.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            if (materialItem.subscript() != 0) {
                mSubscript.setVisibility(VISIBLE);
            }
            // Keeps the shared preview manager's playing flag in step with this card.
            PreviewPlayManager.getInstance().setPlaying(false);
        } else if (event == 12292) {
            // 隐藏封面，展示视频
            mPlayerView.setVisibility(GONE);
            // The first-frame event hides every cover overlay so the video underneath shows
            // through.
            mShortDesc.setVisibility(GONE);
            mImageView.setVisibility(GONE);
            loadingView.setVisibility(GONE);
            maskView.setVisibility(GONE);
            mSubscript.setVisibility(GONE);
            PreviewPlayManager.getInstance().setPlaying(true);
        } else if (event == 12296) {
            // 解绑播放器
            if (player != null) {
                // Releases the player without touching the cover views.
                player.detach();
            }
        } else if (event == 12295) {
            // 复原控件
            updateItemVisibility(materialItem);
            // Reset after the views are restored, so the next tap starts a new preview.
            resetPlayState();
            PreviewPlayManager.getInstance().setPlaying(false);
        } else if (event == 196625) {
            // 循环次数
            repeatTime++;
        } else if (event == 196624) {
            // 首帧耗时
            if (materialItem instanceof MaterialItem) {
                // Elapsed time from the tap to this event; for example, a tap at 1000 ms and the
                // event at 1350 ms give 350.
                firstFrameCost = System.currentTimeMillis() - playStartTime;
            }
        }
    }

    /**
     * With a non-zero ratio, the height is forced from the width; for example, width 400 and ratio
     * 1.5 give an EXACTLY spec of 600. Only the first such height is stored in calcHeight, even if
     * the width changes later.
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
}
