/*
 * A FrameLayout that inflates a submit-button panel with two modes: a single submit button, or a
 * water/no-water pair next to a subscript button. updateSubmitLayout switches between the two
 * modes. setSubmitBtnState stores the current state and picks the label for it, and setSubmitText
 * supplies the label used in STATUS_SUBMIT. Clicks on the inner views go through fixed wrapper
 * listeners to callbacks that callers can set or replace at any time, and a tap does nothing while
 * its callback is null.
 */
package com.template.list.edit;

import android.content.Context;
import android.graphics.Paint;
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

public class BiugoMaterialSubmitLayout extends FrameLayout implements View.OnClickListener {

    /**
     * This key is used to look up the label for the download state, with the localized
     * start-making string passed as the default.
     */
    private static final String SUBMIT_TEXT = "submit_text";
    public View mSubmitLayout = null;
    public TextView mSubmitTv = null;
    public TextView mDeletePriceTv = null;
    public View mSubmitWaterContainer;
    private View.OnClickListener mSubmitWaterListener;
    private View.OnClickListener mSubmitNoWaterlistener;
    private View.OnClickListener mSubscriptClickListener;
    private View.OnClickListener mSubmitClickListener;
    private View mSubmitWaterLin;
    private View mSubmitNoWaterLin;
    private TextView mSubmitWaterTv;
    private TextView mSubmitNoWaterTv;
    public View mSubscriptLayout;

    private TextView mSubmitWaterSubTv;
    private TextView mSubmitNoWaterSubTv;
    /**
     * The wrapper is registered once in initView and reads mSubmitWaterListener at click time, so
     * setWaterListener takes effect without touching the views again.
     */
    private View.OnClickListener mWaterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSubmitWaterListener != null) mSubmitWaterListener.onClick(v);
        }
    };
    private View.OnClickListener mNoWaterListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSubmitNoWaterlistener != null) mSubmitNoWaterlistener.onClick(v);
        }
    };
    private View.OnClickListener mSubscriptListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSubscriptClickListener != null) mSubscriptClickListener.onClick(v);
        }
    };

    public static final int STATUS_DOWNLOAD = -1;
    public static final int STATUS_SUBMIT = 0;
    public static final int STATUS_NEED_PAY = 1;

    /**
     * The state starts at STATUS_DOWNLOAD, so setSubmitText does not change the label until
     * setSubmitBtnState(STATUS_SUBMIT) has run.
     */
    private int currentState = STATUS_DOWNLOAD;
    /**
     * This stays null until setSubmitText is called, and STATUS_SUBMIT shows it as it is.
     */
    private String submitBtnText;

    public BiugoMaterialSubmitLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public BiugoMaterialSubmitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public BiugoMaterialSubmitLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    /**
     * Every constructor calls this. Inflating with attachToRoot true adds the panel as a child of
     * this frame, so the findViewById calls that follow can resolve its inner views.
     */
    public final void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.biugo_material_edit_btn_item, this, true);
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
        mDeletePriceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDeletePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线并加清晰
        mDeletePriceTv.getPaint().setAntiAlias(true);
        mDeletePriceTv.setVisibility(View.GONE);
        // The price text, the submit label and its container all route to onClick, so a tap on any
        // of them reaches the submit callback with the tapped view.
        mDeletePriceTv.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
        mSubmitLayout.setOnClickListener(this);
        mSubscriptLayout.setOnClickListener(mSubscriptListener);
        // The water button, its title and its subtitle share one wrapper, so a tap anywhere on
        // that area gives the same callback; the no-water views are wired the same way.
        mSubmitWaterLin.setOnClickListener(mWaterListener);
        mSubmitWaterTv.setOnClickListener(mWaterListener);
        mSubmitWaterSubTv.setOnClickListener(mWaterListener);
        mSubmitNoWaterLin.setOnClickListener(mNoWaterListener);
        mSubmitNoWaterTv.setOnClickListener(mNoWaterListener);
        mSubmitNoWaterSubTv.setOnClickListener(mNoWaterListener);
    }

    @Override
    public void onClick(View v) {
        if (mSubmitClickListener != null) {
            mSubmitClickListener.onClick(v);
        }

    }


    public void setNoWaterListener(OnClickListener noWaterlistener) {
        mSubmitNoWaterlistener = noWaterlistener;
    }

    public void setSubmitClickListener(OnClickListener submitClickListener) {
        this.mSubmitClickListener = submitClickListener;
    }

    public void setSubscriptClickListener(OnClickListener subscriptClickListener) {
        this.mSubscriptClickListener = subscriptClickListener;
    }

    public void setWaterListener(OnClickListener listener) {
        mSubmitWaterListener = listener;
    }

    public void updateSubmitLayout(boolean isSubmitWater) {
        // true shows the water pair and hides the single button but leaves the price view as it
        // was; false does the reverse and also hides the price.
        if (isSubmitWater) {
            mSubmitLayout.setVisibility(View.GONE);
            mSubmitWaterContainer.setVisibility(VISIBLE);
        } else {
            mSubmitLayout.setVisibility(View.VISIBLE);
            mSubmitWaterContainer.setVisibility(View.GONE);
            mDeletePriceTv.setVisibility(View.GONE);
        }
    }


    public void setSubmitBtnState(int state, float curProgress) {
        // The state is stored before the views change so that a later setSubmitText knows whether
        // to update the label at once.
        this.currentState = state;
        switch (state) {
            case STATUS_DOWNLOAD: {
                updateSubmitLayout(false);
                String normal = getContext().getString(R.string.str_app_submit_layout_start_making);
                String text = AppConfig.INSTANCE.getString(SUBMIT_TEXT, normal);
                mSubmitTv.setText(text);
                break;
            }
            case STATUS_SUBMIT:
            // Any unknown state value is handled like STATUS_SUBMIT; if setSubmitText has not run,
            // the label is set to null and shows empty.
            default: {
                updateSubmitLayout(false);
                mSubmitTv.setCompoundDrawables(null, null, null, null);
                mSubmitTv.setText(submitBtnText);
                break;
            }
            // STATUS_NEED_PAY only records the state and leaves the views as they were.
            case STATUS_NEED_PAY:
                break;
        }
    }

    public void setSubmitText(String text) {
        // Null or empty input falls back to the localized default, so after this call the stored
        // text is never empty.
        if (TextUtils.isEmpty(text)) {
            text = getContext().getString(R.string.video_submit_btn);
        }
        this.submitBtnText = text;
        // In other states the text is kept until setSubmitBtnState(STATUS_SUBMIT) applies it.
        if (currentState == STATUS_SUBMIT) {
            mSubmitTv.setText(submitBtnText);
        }
    }
}
