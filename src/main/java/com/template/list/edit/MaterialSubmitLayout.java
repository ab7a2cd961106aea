/*
 * Builds a compound submit button from the material_edit_btn_item layout. It holds one plain
 * submit button with an optional struck-through price, a pair of water and no-water buttons, and a
 * subscript mark. Each clickable child is bound once to a fixed inner listener that forwards to
 * whichever outside listener is set at click time, so the setters need no re-binding. currentState
 * holds the last status given to setSubmitBtnState and decides whether setSubmitText changes the
 * visible label. updateSubmitLayout switches between the single button and the water pair.
 */
package com.template.list.edit;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.template.list.R;

import tv.athena.config.manager.AppConfig;

public class MaterialSubmitLayout extends FrameLayout implements View.OnClickListener {
    public View mSubmitLayout = null;
    public TextView mSubmitTv = null;
    public TextView mDeletePriceTv = null;
    public View mSubmitWaterContainer;
    public View mSubmitWaterLin;
    public View mSubmitNoWaterLin;
    public TextView mSubmitWaterTv;
    public TextView mSubmitNoWaterTv;
    public TextView mSubmitWaterSubTv;
    public TextView mSubmitNoWaterSubTv;

    public View.OnClickListener mSubmitClickListener;
    public View.OnClickListener mSubmitWaterListener;
    public View.OnClickListener mSubmitNoWaterlistener;
    public View mSubscriptLayout;
    public View.OnClickListener mSubscriptClickListener;
    /**
     * Label for the STATUS_SUBMIT state; setSubmitText stores it and the default branch of
     * setSubmitBtnState shows it.
     */
    public String submitBtnText;

    /**
     * Config key whose value, when present, replaces the built-in label in the download state.
     */
    public static final String SUBMIT_TEXT = "submit_text";

    /**
     * "提交"
     */
    public static final int STATUS_SUBMIT = 0;
    /**
     * "付费"：付费
     */
    public static final int STATUS_NEED_PAY = 1;

    /**
     * "下载"
     */
    public static final int STATUS_DOWNLOAD = -1;

    /**
     * Starting in the download state means a setSubmitText call before any setSubmitBtnState only
     * stores the text.
     */
    public int currentState = STATUS_DOWNLOAD;

    /**
     * The outside listener is read at click time, so a null one is skipped and a listener set
     * later still takes effect.
     */
    public OnClickListener mWaterListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mSubmitWaterListener != null) {
                mSubmitWaterListener.onClick(view);
            }
        }
    };

    public OnClickListener mNoWaterListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mSubmitNoWaterlistener != null) {
                mSubmitNoWaterlistener.onClick(view);
            }
        }
    };

    public OnClickListener mSubscriptListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mSubscriptClickListener != null) {
                mSubscriptClickListener.onClick(view);
            }
        }
    };

    @Override
    public void onClick(View view) {
        if (mSubmitClickListener != null) {
            mSubmitClickListener.onClick(view);
        }
    }

    public void setNoWaterListener(OnClickListener noWaterListener) {
        mSubmitNoWaterlistener = noWaterListener;
    }

    /**
     * STATUS_NEED_PAY leaves every view as it is, because the String overload fills the price in.
     * Any status other than download or pay, STATUS_SUBMIT included, shows submitBtnText, which
     * stays null if setSubmitText was never called.
     */
    public void setSubmitBtnState(int status, float deletePrice) {
        currentState = status;
        switch (status) {
            case STATUS_DOWNLOAD:
                updateSubmitLayout(false);
                String startMaking = getContext().getString(R.string.str_app_submit_layout_start_making);

                String channel = AppConfig.INSTANCE.getString(SUBMIT_TEXT, startMaking);
                mSubmitTv.setText(channel);
                break;
            case STATUS_NEED_PAY:
                break;
            default:
                updateSubmitLayout(false);
                // Clears any drawables set around the label in another state.
                mSubmitTv.setCompoundDrawables(null, null, null, null);
                mSubmitTv.setText(submitBtnText);
                break;
        }
    }

    /**
     * The local video edit pages' form: a material to pay for shows its price on the button and
     * its display price struck through beside it; the pro mark shows when showProTag is set. The
     * package size is not shown.
     */
    public void setSubmitBtnState(int status, String price, String displayPrice, float sourceSize, boolean showProTag) {
        // The first overload runs first so currentState and the non-pay labels are set; for
        // example, status 1 with price "6" and an empty displayPrice shows "6" with the
        // struck-through label hidden.
        setSubmitBtnState(status, 0F);
        if (status == STATUS_NEED_PAY) {
            updateSubmitLayout(false);
            mSubmitTv.setText(price);
            mDeletePriceTv.setText(displayPrice);
            mDeletePriceTv.setVisibility(TextUtils.isEmpty(displayPrice) ? GONE : VISIBLE);
        }
        // The subscript mark follows showProTag for every status, not only the pay state.
        mSubscriptLayout.setVisibility(showProTag ? VISIBLE : GONE);
    }

    public MaterialSubmitLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public MaterialSubmitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MaterialSubmitLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Every constructor calls this, so the view fields are set before any setter runs; attaching
     * to this FrameLayout makes the inflated children its own, which the findViewById calls rely
     * on.
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.material_edit_btn_item, this, true);
        mSubmitLayout = findViewById(R.id.submit_view);
        mSubmitTv = findViewById(R.id.submit_tv);
        mDeletePriceTv = findViewById(R.id.del_price);
        mSubmitWaterContainer = findViewById(R.id.submit_water_container);
        mSubmitWaterLin = findViewById(R.id.submit_water_btn);
        mSubmitNoWaterLin = findViewById(R.id.submit_no_water_btn);
        mSubmitWaterTv = findViewById(R.id.submit_water_tv);
        mSubmitNoWaterTv = findViewById(R.id.submit_no_water_tv);
        mSubmitWaterSubTv = findViewById(R.id.submit_water_sub_tv);
        mSubmitNoWaterSubTv = findViewById(R.id.submit_no_water_sub_tv);
        mSubscriptLayout = findViewById(R.id.subscript_btn);

        mDeletePriceTv.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG);
        mDeletePriceTv.getPaint().setFlags(TextPaint.STRIKE_THRU_TEXT_FLAG);
        // Anti-aliasing is added on top of the strike-through flag set just above.
        mDeletePriceTv.getPaint().setAntiAlias(true);
        mDeletePriceTv.setVisibility(GONE);
        // The price label, the label text and the submit view share this onClick, so a tap
        // anywhere on the single button reaches mSubmitClickListener.
        mDeletePriceTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mSubmitLayout.setOnClickListener(this);

        mSubscriptLayout.setOnClickListener(mSubscriptListener);
        // Each of the two choices has three views (container, title and sub-title) bound to one
        // wrapper, so taps on any of them act the same.
        mSubmitWaterLin.setOnClickListener(mWaterListener);
        mSubmitWaterTv.setOnClickListener(mWaterListener);
        mSubmitWaterSubTv.setOnClickListener(mWaterListener);
        mSubmitNoWaterLin.setOnClickListener(mNoWaterListener);
        mSubmitNoWaterTv.setOnClickListener(mNoWaterListener);
        mSubmitNoWaterSubTv.setOnClickListener(mNoWaterListener);
    }

    public void setSubmitClickListener(OnClickListener submitClickListener) {
        mSubmitClickListener = submitClickListener;
    }

    /**
     * Null or empty text falls back to the default submit label; the visible text changes only in
     * STATUS_SUBMIT, and in other states the text is kept for a later switch to that state.
     */
    public void setSubmitText(String text) {
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(R.string.video_submit_btn);
        }
        submitBtnText = text;
        if (currentState == STATUS_SUBMIT) {
            mSubmitTv.setText(text);
        }
    }

    public void setSubscriptClickListener(OnClickListener clickListener) {
        mSubscriptClickListener = clickListener;
    }

    public void setWaterListener(OnClickListener clickListener) {
        mSubmitWaterListener = clickListener;
    }

    /**
     * The false path also hides the price label, so a caller wanting the price must show it
     * afterwards, as the String overload does.
     */
    public void updateSubmitLayout(boolean isShowWaterView) {
        if (isShowWaterView) {
            mSubmitLayout.setVisibility(GONE);
            mSubmitWaterContainer.setVisibility(VISIBLE);
        } else {
            mSubmitLayout.setVisibility(VISIBLE);
            mSubmitWaterContainer.setVisibility(GONE);
            mDeletePriceTv.setVisibility(GONE);
        }
    }
}
