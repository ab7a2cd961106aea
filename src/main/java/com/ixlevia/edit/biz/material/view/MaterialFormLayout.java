/*
 * Builds a vertical form from a list of MaterialFormItem, one row per item, followed by a submit
 * button or a download progress bar and an optional standby submit button. Each row's
 * value-bearing child is kept in mFormViews and tagged with its MaterialFormItem under
 * R.id.material_form_item. The current value lives in that child's text or plain tag. Clicks are
 * dispatched by the R.id.material_form_type tag to pickers, and image picking goes through
 * permission requests, a resource selector and an optional crop activity, so the host must forward
 * onActivityResult and onRequestPermissionsResult here. On submit, formCheck validates every row,
 * collects values into mValues and mPicUrls keyed by item id, and reports to FormCheckListener.
 */
package com.ixlevia.edit.biz.material.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.bi.basesdk.pojo.MaterialFormItem;
import com.bi.basesdk.pojo.MaterialItem;
import com.bi.basesdk.pojo.SelectChose;
import com.dralavo.commonutil.util.AppCacheFileUtil;
import com.dralavo.widget.datepicker.DateDialogFragment;
import com.dralavo.widget.datepicker.TimeDialogFragment;
import com.ixlevia.edit.R;
import com.ixlevia.edit.biz.material.edit.MaterialEditBaseFragment;
import com.ixlevia.edit.biz.material.edit.MaterialImageCropActivity;
import com.ixlevia.edit.view.DownLoadSDKMaterialProgressBar;
import com.yy.bimodule.resourceselector.resource.ResourceConfig;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import common.base.ui.util.RectUtil;
import common.base.ui.dialog.DialogBuilder;
import common.base.ui.dialog.ListItem;
import common.base.ui.dialog.ListPickerDialog;
import common.module.widget.choice.SingleChoiceDialog;
import common.module.download.callback.DownloadCallback;
import common.resource.selector.api.entry.ResourceSelector;
import common.support.core.util.DensityUtil;
import common.support.core.util.KeyboardUtil;
import common.support.core.util.LogUtil;
import common.support.core.util.SpHelper;
import common.support.core.util.ToastUtil;
import common.support.picker.datetime.DateSelector;
import common.support.picker.datetime.DateTimeSelector;
import common.support.picker.datetime.OnDateSetListener;
import common.support.picker.datetime.TimeSelector;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 素材的表单内容
 */
public class MaterialFormLayout extends LinearLayout implements View.OnClickListener {

    /**
     * 输入
     */
    public static final String FORM_TYPE_INPUT = "input";

    /**
     * 选择器
     */
    public static final String FORM_TYPE_SELECT = "select";

    /**
     * 图片
     */
    public static final String FORM_TYPE_IMG = "img";

    /**
     * 日期
     */
    public static final String FORM_TYPE_DATE = "date";
    /**
     * 日
     */
    public static final String FORM_TYPE_DAY = "day";
    /**
     * 时间
     */
    public static final String FORM_TYPE_TIME = "time";
    /**
     * 日期时间
     */
    public static final String FORM_TYPE_DATE_TIME = "datetime";

    /**
     * Type tag set only on the download progress bar by showLoadProgressBar, so onClick can start
     * the download from that row; createFormItemView builds no row for it.
     */
    private static final String FORM_TYPE_LOAD = "load";

    /**
     * Set on both submit_tv and submit_view in addSubmitButton, so a click on either one runs
     * formCheck.
     */
    private static final String FORM_TYPE_SUBMIT = "submit";

    /**
     * Unlike the regular submit, a click on this button reports true to ForceServerEditCallback
     * before formCheck runs.
     */
    private static final String FORM_TYPE_STANDBY_SUBMIT = "standby_submit";//备用提交按钮
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code handed to the resource selector by both openAlbumPicker and openCameraPicker,
     * so both sources return through the same branch of onActivityResult and getCurrImg.
     */
    public static final int REQUEST_CODE_CROP = 7;
    /**
     * Request code for MaterialImageCropActivity, which is launched only when the picked image's
     * item has both a position and a templateimg; its result path is read from the extra
     * "ext_key_output_path".
     */
    public static final int REQUEST_CODE_CROP_BY_MYSELF = 8;

    public static final int REQUEST_CODE_INPUT_STRING = 9; //文字输入

    private static final String TAG = "MaterialFormLayout";

    /**
     * ratioX and ratioY are reloaded from the current image item's ratio string by
     * loadRatioFromTag before each picker launch; 0/0 means no fixed ratio, and isRatioValid
     * accepts only both-positive or both-zero.
     */
    private int ratioX = 0; //缩放比率
    private int ratioY = 0; //缩放比率
    /**
     * Host activity, used for fragment managers, dialogs and permission requests; the constructor
     * requires it to be a FragmentActivity.
     */
    private FragmentActivity mAct;
    /**
     * 表单View组合体
     */
    public List<View> mFormViews;
    /**
     * 表单FormValue Map集合
     */
    public HashMap<String, String> mValues;
    /**
     * Holds only the img items' file paths, keyed by item id, while mValues holds every item
     * including the same paths; collectItemValue fills both and nothing here clears them, so later
     * submissions overwrite values by id.
     */
    public HashMap<String, String> mPicUrls;


    private LayoutInflater mInflater;

    /**
     * Notified from showSelectPicker whenever the chosen text maps to a SelectChose.
     */
    private SelectChooseListener mSelectChooseListener;

    /**
     * 表单检查监听器
     */
    public FormCheckListener mFormCheckListener;

    /**
     * Non-null while the download row is shown; showLoadProgressBar does nothing if it is already
     * set, and switchToSubmitBtn clears it.
     */
    public DownLoadSDKMaterialProgressBar mLoadProgBar = null;

    /**
     * mSubmitTv being non-null marks the submit button as present: addSubmitButton,
     * setSubmitBtnState and setSubmitBtnText all test it rather than mSubmitLayout.
     */
    public ViewGroup mSubmitLayout = null;
    public TextView mSubmitTv = null;
    /**
     * Struck-through original price shown beside the submit text only when setSubmitBtnState gets
     * both a price and a deletePrice.
     */
    public TextView mDeletePriceTv = null;
    public long clickBtnTime = 0L;

    /**
     * Base submit text, kept so setSubmitBtnState can put the price after it or restore it.
     */
    private String submitBtnText;
    private TextView mStandbySubmitBtn;//备用提交按钮

    private boolean hadReport;//是否已经上报
    /**
     * The image row last clicked; onClick sets it before the source dialog opens and the picker
     * and crop results are later applied to it, so only one image pick can be in progress at a
     * time.
     */
    private ImageView mCurrImagItemSdv;//当前界面的图片的视图

    private String mMaterialId = null;

    private ForceServerEditCallback mForceServerEditCallback;//是否强制从服务器加载在线的表单

    /**
     * Display format for the date and datetime rows only; collectItemValue sends values in other
     * formats.
     */
    private SimpleDateFormat yyyyMMddHHmm;

    private MaterialEditBaseFragment mMaterialEditBaseFragment;


    /**
     * Applied to the hidden EditText of each select row as it is created, and to every EditText in
     * mFormViews by setFormViewEditFocusChangeListener.
     */
    private View.OnFocusChangeListener mEditFocusChageListener;

    public MaterialFormLayout(Context context) {
        this(context, null);
    }

    public MaterialFormLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Throws for a non-Activity context; the cast means the Activity must also be a
     * FragmentActivity.
     */
    public MaterialFormLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof Activity) {
            mAct = (FragmentActivity) context;
        } else {
            throw new RuntimeException("Context must be Activity in MaterialFormLayout !!");
        }

        mFormViews = new ArrayList<>();
        mValues = new HashMap<>();
        mPicUrls = new HashMap<>();
        mInflater = LayoutInflater.from(context);
        yyyyMMddHHmm = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // Fills the parent and stacks children top to bottom in the order they are added: form
        // rows first, then the buttons or the progress bar.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * 设置MaterialEditBaseFragment
     */
    public void setMaterialEditBaseFragment(MaterialEditBaseFragment mFragment) {

        mMaterialEditBaseFragment = mFragment;
    }

    /**
     * Same as the five-argument overload but without the standby submit button.
     */
    public void setData(String materialId, List<MaterialFormItem> forms, String submitText, int configFlag) {
        setData(materialId, forms, submitText, false, configFlag);
    }

    /**
     * Rows are added before the submit button so the button ends up below them; the label is
     * swapped for the ad-unlock text when judgeNeedWatchAD is true.
     */
    public void setData(String materialId, List<MaterialFormItem> forms, String submitText, boolean needStandbySubmitBtn, int configFlag) {
        mMaterialId = materialId;
        addFormItems(forms);

        if (judgeNeedWatchAD(materialId, configFlag)) {
            submitText = getContext().getString(R.string.mv_watch_ads_to_unlock);
        }

        addSubmitButton(submitText);
        if (needStandbySubmitBtn) {
            addStandbySubmitButton();
        }
    }

    /**
     * 设置异步获取的的素材数据
     *
     * @param materialItem 素材在线item对象
     */
    public void setData(MaterialItem materialItem, DownloadCallback callback) {
        // Used when the material must be downloaded: any existing buttons are removed first, then
        // rows, the download bar (only with a callback) and a standby button are added, in that
        // order.
        if (materialItem != null) {
            if (mStandbySubmitBtn != null) {//如果已经装载了备用提交按钮则需要先移除
                removeView(mStandbySubmitBtn);
                mStandbySubmitBtn = null;
            }
            if (mSubmitTv != null) {//如果已经装载了提交按钮则需要先移除
                removeView(mSubmitLayout);
                mSubmitTv = null;
            }
            mMaterialId = materialItem.biId;
            // addFormItems does nothing if rows already exist, so a repeated call only replaces
            // the bottom controls.
            addFormItems(materialItem.biForm);
            if (callback != null) {
                showLoadProgressBar(materialItem, callback);
            }
            addStandbySubmitButton();//加载SDK素材时增加备用提交按钮
        }
    }

    /**
     * 设置是否强制走服务器编辑的回调
     */
    public void setForceServerEditCallback(ForceServerEditCallback mRequestLoadOnLine) {
        mForceServerEditCallback = mRequestLoadOnLine;
    }

    /**
     * 添加表单子项
     */
    private void addFormItems(List<MaterialFormItem> formItems) {
        LayoutParams params;

        // Rows are built once per layout; later calls keep the first set of rows.
        if (mFormViews.size() > 0) {
            return;
        }

        if (formItems != null && formItems.size() > 0) {
            // One LayoutParams instance, 45dp tall with a 10dp top margin, is shared by every
            // non-select row; select rows get their own wrap-content params.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPxOffset(45));
            params.topMargin = DensityUtil.dpToPxOffset(10);
            for (MaterialFormItem formItem : formItems) {
                View view = createFormItemView(formItem, params, MaterialFormLayout.this);
                // createFormItemView returns null for unknown types and for select items without
                // choices; such items get no row and no entry in mFormViews.
                if (view == null) {
                    continue;
                }
                TextView labelTv = (TextView) view.findViewById(R.id.label_tv);
                labelTv.setVisibility(View.VISIBLE);
                // A non-empty label gets a full-width colon appended, e.g. "Size" becomes "Size：",
                // and an empty or null label shows nothing.
                labelTv.setText(TextUtils.isEmpty(formItem.label) ? "" : formItem.label + "：");
                setLabelIcon(labelTv, formItem);
                addView(view);
            }
        }
    }

    /**
     * Picks a left icon by item type: input and img have their own icons, and date, day, time,
     * datetime and select share one; any other type gets none.
     */
    private void setLabelIcon(TextView labelTv, MaterialFormItem formItem) {
        String type = formItem.type;
        int iconResId = 0;
        if (FORM_TYPE_INPUT.equals(type)) {
            iconResId = R.drawable.material_input_label;
        } else if (FORM_TYPE_IMG.equals(type)) {
            iconResId = R.drawable.material_img_add_label;
        } else if (FORM_TYPE_DATE.equals(type)) {
            iconResId = R.drawable.material_choose_label;
        } else if (FORM_TYPE_DAY.equals(type) || FORM_TYPE_TIME.equals(type) || FORM_TYPE_DATE_TIME.equals(type)) {
            iconResId = R.drawable.material_choose_label;
        } else if (FORM_TYPE_SELECT.equals(type)) {
            iconResId = R.drawable.material_choose_label;
        }

        if (iconResId != 0) {
            Drawable drawable = getResources().getDrawable(iconResId);
            // setCompoundDrawables draws a drawable at its existing bounds, so the bounds are set
            // to the minimum size first or the icon would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            labelTv.setCompoundDrawables(drawable, null, null, null);
            labelTv.setCompoundDrawablePadding(DensityUtil.dpToPx(8));
        }
    }

    /**
     * 创建的不同类型表单
     */
    private View createFormItemView(MaterialFormItem formItem, LayoutParams params, ViewGroup parent) {
        // Each branch inflates a row, sets the item tag on the child that carries the value and
        // adds that child to mFormViews; validateItemValue and collectItemValue later read the
        // value from the same child by type.
        View view = null;
        if (FORM_TYPE_INPUT.equals(formItem.type)) {
            view = mInflater.inflate(R.layout.material_edit_input_item, parent, false);
            TextView numWordsTv = (TextView) view.findViewById(R.id.num_words_tip);
            final EditText valueEt = (EditText) view.findViewById(R.id.value_et);
            valueEt.setHint(formItem.printhit);
            valueEt.setTag(R.id.material_form_item, formItem);
            // Caps the input at formItem.length characters and keeps the counter in num_words_tip
            // updated; a length of 0 or less leaves it uncapped.
            addWordCountWatcher(valueEt, numWordsTv, formItem.length);
            valueEt.setOnClickListener(v -> blankHook());
            mFormViews.add(valueEt);

        } else if (FORM_TYPE_IMG.equals(formItem.type)) {
            view = mInflater.inflate(R.layout.material_edit_img_item, parent, false);
            final ImageView icon = (ImageView) view.findViewById(R.id.icon_sdv);
            // The type tag goes on the ImageView itself, so onClick receives that view and can
            // keep it as mCurrImagItemSdv; its plain tag stays empty until a picked path is stored
            // in it.
            icon.setTag(R.id.material_form_type, FORM_TYPE_IMG);
            icon.setOnClickListener(this);
            //缓存MaterialFormItem对象,便于后续可以获取到对应的ratio等值
            icon.setTag(R.id.material_form_item, formItem);
            mFormViews.add(icon);

        } else if (FORM_TYPE_DATE.equals(formItem.type)) {
            view = mInflater.inflate(R.layout.material_edit_date_item, parent, false);
            // The row, not the value TextView, is clickable; the pickers find value_tv inside the
            // clicked row.
            view.setTag(R.id.material_form_type, FORM_TYPE_DATE);
            view.setOnClickListener(this);
            TextView dateTimeTv = (TextView) view.findViewById(R.id.value_tv);
            Date date = new Date();
            // The plain tag of value_tv holds a Date set to the creation time, which
            // showDatePicker replaces and collectItemValue turns into epoch milliseconds.
            dateTimeTv.setTag(date);
            dateTimeTv.setText(yyyyMMddHHmm.format(date));
            dateTimeTv.setTag(R.id.material_form_item, formItem);
            mFormViews.add(dateTimeTv);

        } else if (FORM_TYPE_DAY.equals(formItem.type) || FORM_TYPE_TIME.equals(formItem.type) || FORM_TYPE_DATE_TIME.equals(formItem.type)) {
            // Inflated without a parent, so the row's layout params come only from setLayoutParams
            // at the end of this method.
            view = mInflater.inflate(R.layout.material_edit_date_item, null);
            view.setTag(R.id.material_form_type, formItem.type);
            view.setOnClickListener(this);
            TextView dateTimeTv = (TextView) view.findViewById(R.id.value_tv);
            Calendar calendar = Calendar.getInstance();
            // This Calendar is read by the pickers and changed in place by their callbacks, so the
            // value collected later is whatever was last picked.
            dateTimeTv.setTag(calendar);
            String time = "";
            if (FORM_TYPE_DAY.equals(formItem.type)) {//天的时候默认显示今天
                // The month index is zero-based, so 1 is added, and nothing is zero-padded: month
                // index 4 and day 3 show as "-5-3".
                time = "" + calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DATE);
            } else if (FORM_TYPE_TIME.equals(formItem.type)) {//时间的时候默认显示现在的时间
                // No zero padding here either, so five past nine shows as "9:5".
                time = "" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
            } else if (FORM_TYPE_DATE_TIME.equals(formItem.type)) {
                time = yyyyMMddHHmm.format(calendar.getTime());
            }
            dateTimeTv.setText(time);
            dateTimeTv.setTag(R.id.material_form_item, formItem);
            mFormViews.add(dateTimeTv);

        } else if (FORM_TYPE_SELECT.equals(formItem.type)) {
            // A select item needs at least one choice, since the hidden EditText is filled from
            // the first one below.
            if (formItem.chose == null || formItem.chose.size() <= 0) {
                //选项数据有问题不再添加
                return view;
            }
            view = mInflater.inflate(R.layout.material_edit_select_item, null);
            TextView valueTv = (TextView) view.findViewById(R.id.value_tv);
            valueTv.setHint(formItem.printhit);
            // Row 1 shows the chosen text and opens the choice dialog; row 2 holds the EditText
            // for free text and stays hidden until a custom choice is picked.
            View row1 = view.findViewById(R.id.select_row1_ll);
            row1.setTag(R.id.material_form_type, FORM_TYPE_SELECT);
            row1.setOnClickListener(this);
            View row2 = view.findViewById(R.id.select_row2_ll);
            row2.setVisibility(View.GONE);
            final EditText ed = (EditText) view.findViewById(R.id.value_et);
            ed.setOnFocusChangeListener(mEditFocusChageListener);/*添加焦点监听*/
            // The hidden EditText, not the visible value_tv, carries the submitted value. It
            // starts with the first choice's value.
            ed.setText(formItem.chose.get(0).value);
            ed.setTag(R.id.material_form_item, formItem);
            mFormViews.add(ed);
            // The plain tag of row 1 links it to row 2, so showSelectPicker can reach the EditText
            // and its counter from the clicked view.
            row1.setTag(row2);//缓存row1和row2的关联
            // Select rows wrap their content because row 2 can become visible and add height.
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = DensityUtil.dpToPxOffset(10);
            ed.setOnClickListener(v -> blankHook());
        }
        if (view != null) {
            view.setLayoutParams(params);
        }
        return view;
    }

    /**
     * 显示加载MaterialItem素材下载进度
     */
    private void showLoadProgressBar(MaterialItem materialItem, DownloadCallback callback) {
        // At most one download bar per layout; a second call is a no-op until switchToSubmitBtn
        // clears the field.
        if (mLoadProgBar != null) {
            return;
        }
        if (materialItem != null) {//先显示加载层

            // initData must run before the bar is added so the download is ready when a click
            // calls tryLoadSDKNeedFile.
            mLoadProgBar = (DownLoadSDKMaterialProgressBar) mInflater.inflate(R.layout.sdk_material_load_progressbar, null);
            mLoadProgBar.initData(materialItem, callback);//准备下载数据
            mLoadProgBar.setTag(R.id.material_form_type, FORM_TYPE_LOAD);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPxOffset(45));
            params.topMargin = DensityUtil.dpToPxOffset(15);
            params.bottomMargin = DensityUtil.dpToPxOffset(15);
            this.addView(mLoadProgBar, params);//添加下载的视图
            mLoadProgBar.setOnClickListener(this);
        }

    }
    /**
     * 添加备用提交按钮
     */

    private void addStandbySubmitButton() {

        // Each call creates and adds a new button; setData(MaterialItem), switchToLoadProgBar and
        // switchToSubmitBtn remove the previous one first.
        mStandbySubmitBtn = new TextView(getContext());
        mStandbySubmitBtn.setText(R.string.make_failed_click_here);
        mStandbySubmitBtn.setTextColor(getResources().getColor(R.color.bi_text_bg_selector));
        mStandbySubmitBtn.setTextSize(14);
        mStandbySubmitBtn.setTag(R.id.material_form_type, FORM_TYPE_STANDBY_SUBMIT);
        LayoutParams standbySubmitBtnLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        standbySubmitBtnLp.bottomMargin = DensityUtil.dpToPx(20);
        standbySubmitBtnLp.gravity = Gravity.CENTER_HORIZONTAL;
        this.addView(mStandbySubmitBtn, standbySubmitBtnLp);
        mStandbySubmitBtn.setOnClickListener(this);

    }

    /**
     * Does nothing if a submit button already exists; empty or null text falls back to "Make".
     */
    public void addSubmitButton(String submitBtnText) {
        if (mSubmitTv != null) {
            return;
        }
        if (TextUtils.isEmpty(submitBtnText)) {
            submitBtnText = "Make";
        }
        this.submitBtnText = submitBtnText;
        mSubmitLayout = (ViewGroup) mInflater.inflate(R.layout.material_edit_btn_item, null);
        mSubmitTv = (TextView) mSubmitLayout.findViewById(R.id.submit_tv);
        View submitView = mSubmitLayout.findViewById(R.id.submit_view);

        mSubmitTv.setText(submitBtnText);
        mSubmitTv.setTag(R.id.material_form_type, FORM_TYPE_SUBMIT);
        submitView.setTag(R.id.material_form_type, FORM_TYPE_SUBMIT);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPxOffset(45));
        params.topMargin = DensityUtil.dpToPxOffset(15);
        params.bottomMargin = DensityUtil.dpToPxOffset(15);
        this.addView(mSubmitLayout, params);
        submitView.setOnClickListener(this);
        mSubmitTv.setOnClickListener(this);
//        隐藏原价
        mDeletePriceTv = (TextView) mSubmitLayout.findViewById(R.id.del_price);
        // setFlags replaces the whole flag set, so after these calls the paint carries
        // strike-through plus anti-alias.
        mDeletePriceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mDeletePriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
        mDeletePriceTv.getPaint().setAntiAlias(true);//抗锯齿
        mDeletePriceTv.setVisibility(GONE);

    }

    //是否需要看广告
    public boolean judgeNeedWatchAD(String materialId, int configFlag) {
        // Needs an ad when bit 0x100 of configFlag is set and the preference "watch_ad_lock_" plus
        // the material id is not true; e.g. configFlag 0x180 gives 0x180 & 0x100 = 0x100, so the
        // result is true unless that preference is set.
        boolean lock = SpHelper.getBoolean("watch_ad_lock_" + materialId, false);
        return (configFlag & 0x100) != 0 && !lock;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Views without a type tag do nothing here; for date-like rows v is the whole row, and for
        // select rows it is row 1.
        String type = (String) v.getTag(R.id.material_form_type);
        if (FORM_TYPE_IMG.equals(type)) {
            // Remember which image row is being filled so the picker and crop results land on it.
            mCurrImagItemSdv = (ImageView) v;
            showPickSourceDialog();
        } else if (FORM_TYPE_DATE.equals(type)) {
            showDatePicker(v);

        } else if (FORM_TYPE_DAY.equals(type)) {
            showDayPicker(v);

        } else if (FORM_TYPE_TIME.equals(type)) {
            showTimePicker(v);

        } else if (FORM_TYPE_DATE_TIME.equals(type)) {
            showDateTimePicker(v);

        } else if (FORM_TYPE_SELECT.equals(type)) {
            showSelectPicker(v);

        } else if (FORM_TYPE_SUBMIT.equals(type)) {
            // The regular submit reports false and validates with isForceServer false, so empty
            // fields raise toasts.
            if (mForceServerEditCallback != null) {
                mForceServerEditCallback.onForceServerEdit(false);
            }
            formCheck(false);
        } else if (FORM_TYPE_LOAD.equals(type)) {
            if (mForceServerEditCallback != null) {
                mForceServerEditCallback.onForceServerEdit(false);
            }
            // The bar was given its item and callback by initData in showLoadProgressBar.
            mLoadProgBar.tryLoadSDKNeedFile();//请求下载sdk文件
        } else if (FORM_TYPE_STANDBY_SUBMIT.equals(type)) {
            if (mForceServerEditCallback != null) {//点击备用提交时，强制走服务器编辑
                mForceServerEditCallback.onForceServerEdit(true);
            }
            // Validation still runs with isForceServer false, so toasts for empty fields are shown
            // on this path too.
            formCheck(false);
        }
    }

    /**
     * 显示日期时间选择器
     */
    private void showDateTimePicker(final View v) {
        // The callback changes the same Calendar held in the tag, so collectItemValue sees the
        // picked date and time.
        final TextView dateTimeTv = (TextView) v.findViewById(R.id.value_tv);
        final Calendar calendar = (Calendar) dateTimeTv.getTag();

        Date date = calendar.getTime();

        final DateTimeSelector.Builder builder = new DateTimeSelector.Builder(mAct.getSupportFragmentManager());
        builder.setDate(date);
        builder.setIs24HourView(true);
        builder.setOnDateSetListener(new OnDateSetListener() {

            @Override
            public void onDateSet(Date date) {
                calendar.setTime(date);
                dateTimeTv.setTag(calendar);
                dateTimeTv.setText(yyyyMMddHHmm.format((date)));
            }
        });
        builder.setThemeColor(getResources().getColor(R.color.colorPrimary));
        builder.build().showDialog();

    }

    /**
     * 显示选择器
     *
     * @param v 点击的当前视图
     */
    public void showSelectPicker(View v) {
        // v is row 1, whose plain tag was set to row 2 in createFormItemView.
        final View hideRow2View = (View) v.getTag();
        final TextView choseTv = (TextView) v.findViewById(R.id.value_tv);
        final EditText choseEt = (EditText) hideRow2View.findViewById(R.id.value_et);
        final TextView wordCountTip = (TextView) hideRow2View.findViewById(R.id.num_words_tip);
        // The shown text preselects the matching choice; before any choice is made value_tv shows
        // only its hint, so no text matches and index 0 is preselected.
        final String currItem = choseTv.getText().toString();
        final MaterialFormItem formItem = (MaterialFormItem) choseEt.getTag(R.id.material_form_item);
        final HashMap<String, SelectChose> choseMap = new HashMap<>(); //切记，String，SelectChose分别做为 键(key) 和 值(value)
        int initSelectedIdx = 0;
        final List<String> values = new ArrayList<>();

        final List<String> items = new ArrayList<>();

        SelectChose currChose;//当前遍历到的项
        int size = formItem.chose.size();
        // values and items are filled in step, so the index the dialog returns selects the
        // matching entry in both.
        for (int i = 0; i < size; i++) {
            currChose = formItem.chose.get(i);
            if (currChose == null) {
                continue;
            }
            if (currChose.text.equals(currItem)) {
                initSelectedIdx = i;
            }
            values.add(formItem.chose.get(i).value);
            items.add(currChose.text);
            SelectChose chs = formItem.chose.get(i);
            // Keyed by choice text; if two choices share a text, the later one is kept.
            if (!TextUtils.isEmpty(currChose.text) && chs != null) choseMap.put(currChose.text, chs);
        }
        /*
         选项框
         */
        SingleChoiceDialog dialog = new SingleChoiceDialog(mAct);
        dialog.setItems(items, initSelectedIdx);
        dialog.setOnChoiceListener(new SingleChoiceDialog.OnChoiceListener() {
            @Override
            public void onChoice(SingleChoiceDialog dialog, int which, List<String> items) {
                // The local named context is the chosen display text, not an Android Context.
                final String context = items.get(which);
                final String currValues = values.get(which);
                choseTv.setText(context);
                /*
                编辑框
                 */
                SelectChose chose = choseMap.get(context);
                if (mSelectChooseListener != null && chose != null) {
                    mSelectChooseListener.onSelectChoose(chose);
                }
                // Only the literal choice values "自定义文字" and "自定义" reveal the free-text box and
                // clear it for the user's own text; any other choice copies its value into the
                // hidden EditText, which is what gets validated and collected.
                if ("自定义文字".equals(currValues) || "自定义".equals(currValues)) {
                    hideRow2View.setVisibility(View.VISIBLE);
                    choseEt.setText("");
                    addWordCountWatcher(choseEt, wordCountTip, formItem.length);
                } else {
                    hideRow2View.setVisibility(View.GONE);
                    choseEt.setText(currValues);
                }
            }
        });
        dialog.showDialog();
    }

    /**
     * 天选择
     */
    private void showDayPicker(final View v) {
        // The Calendar month is zero-based and is passed to the picker unchanged; only the
        // displayed text adds 1.
        final TextView dayTv = (TextView) v.findViewById(R.id.value_tv);
        final Calendar calendar = (Calendar) dayTv.getTag();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        final DateSelector.Builder builder = new DateSelector.Builder(mAct.getSupportFragmentManager());
        builder.setYear(year);
        builder.setMonth(month);
        builder.setDay(day);
        builder.setOnDateChangedListener(new DateDialogFragment.OnDateChangedListener() {
            @Override
            public void onDateChanged(int year, int month, int day) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                dayTv.setTag(calendar);
                // The display is not zero-padded, but collectItemValue sends the day zero-padded
                // as yyyyMMdd.
                dayTv.setText(String.format(Locale.US, "%d-%d-%d", year, month + 1, day));
            }
        });
        builder.build().showDialog();

    }

    /**
     * 小时:分钟选择
     */
    private void showTimePicker(final View v) {
        // Only hour and minute are changed; the seconds stay as they were when the row was created
        // and are still sent by collectItemValue.
        final TextView timeTv = (TextView) v.findViewById(R.id.value_tv);
        final Calendar calendar = (Calendar) timeTv.getTag();

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);

        final TimeSelector.Builder builder = new TimeSelector.Builder(mAct.getSupportFragmentManager());
        builder.setIs24HourView(true);
        builder.setHour(hour);
        builder.setMinute(min);
        builder.setOnTimeChangedListener(new TimeDialogFragment.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                timeTv.setTag(calendar);
                timeTv.setText(String.format(Locale.US, "%d:%d", hourOfDay, minute));
            }
        });
        builder.build().showDialog();
    }

    /**
     * 日期选择
     */
    private void showDatePicker(final View v) {
        // Unlike the day and time pickers, the callback stores the newly picked Date in the tag
        // instead of changing the old one.
        final TextView dateTimeTv = (TextView) v.findViewById(R.id.value_tv);
        final Date date = (Date) dateTimeTv.getTag();

        final DateTimeSelector.Builder builder = new DateTimeSelector.Builder(mAct.getSupportFragmentManager());
        builder.setDate(date);
        builder.setOnDateSetListener(new OnDateSetListener() {

            @Override
            public void onDateSet(Date date) {
                dateTimeTv.setTag(date);
                dateTimeTv.setText(yyyyMMddHHmm.format(date));
            }
        });
        builder.setIs24HourView(true);
        builder.setThemeColor(getResources().getColor(R.color.colorPrimary));
        builder.build().showDialog();
    }


    /**
     * A listener must be set and allow the check; then each row is validated and collected in
     * creation order, the collected ids are checked, and success is reported with the shared maps.
     */
    public void formCheck(boolean isForceServer) {
        // With no listener set, or when onBeforeFormCheck returns false, nothing is validated or
        // reported.
        if (mFormCheckListener == null || !mFormCheckListener.onBeforeFormCheck()) {//表单检查监听没有或检查失败则直接返回
            return;
        }
        MaterialFormItem formItem;
        for (View v : mFormViews) {
            // Every view in mFormViews gets this tag when created, so the null check only skips
            // views added some other way.
            formItem = (MaterialFormItem) v.getTag(R.id.material_form_item);
            if (formItem == null) {
                continue;
            }
            // The first failing row stops the loop; rows before it have already been written into
            // mValues and mPicUrls.
            if (!validateItemValue(v, formItem, isForceServer)) {//校验表单基本单项数据
                mFormCheckListener.onFormCheckFail(formItem);
                return;
            } else {
                collectItemValue(v, formItem);//表单基本数据校验通过则收集表单数据
            }
        }
        // validateFormValues checks the map keys, which are the item ids, so an item whose id is
        // empty or null fails the whole form here.
        if (!validateFormValues(mValues, mPicUrls)) {//检查已经收集到的表单数据
            ToastUtil.showToast(R.string.mv_This_material_has_errors);
            if (mMaterialId != null && !hadReport) {
                hadReport = true;
            }
            return;
        }
        mFormCheckListener.onFormCheckSuccess(mValues, mPicUrls);//校验并收集表单数据项 通过了
    }

    //表单检查监听器
    public void setFormCheckListener(FormCheckListener formCheckListener) {
        mFormCheckListener = formCheckListener;
    }

    /**
     * 清除输入框焦点并收起键盘
     */
    public void clearEditFocus() {
        // Only the first focused EditText is cleared and the keyboard hidden for it, and then the
        // loop stops.
        if (mFormViews != null && mFormViews.size() > 0) {
            for (View v : mFormViews) {
                if (v instanceof EditText && v.isFocused()) {
                    v.clearFocus();
                    KeyboardUtil.hideKeyboard(mAct, v);
                    return;
                }
            }
        }
    }

    /**
     * Covers EditTexts that already exist; select rows created afterwards also pick the listener
     * up in createFormItemView.
     */
    public void setFormViewEditFocusChangeListener(View.OnFocusChangeListener formViewEditFocusChangeListener) {
        mEditFocusChageListener = formViewEditFocusChangeListener;
        if (mFormViews != null && mFormViews.size() > 0) {
            for (View v :
                    mFormViews) {
                if (v instanceof EditText) {
                    v.setOnFocusChangeListener(mEditFocusChageListener);
                }
            }
        }
    }

    /**
     * onBeforeFormCheck can veto the check; onFormCheckSuccess receives mValues and mPicUrls
     * themselves, and onFormCheckFail gets the first item that failed.
     */
    public interface FormCheckListener {
        boolean onBeforeFormCheck();

        void onFormCheckSuccess(HashMap<String, String> values, HashMap<String, String> picUrls);

        void onFormCheckFail(MaterialFormItem formItem);
    }

    //选择框选项回调监听器
    public interface SelectChooseListener {
        void onSelectChoose(SelectChose chose);//选项选择回调
    }

    /**
     * Called on every submit, standby submit and download click before anything else runs: false
     * for the regular submit and download, true for the standby submit.
     */
    public interface ForceServerEditCallback {
        void onForceServerEdit(boolean isForceServer);//是否(true/false)通过服务器获取数据
    }

    /**
     * 设置提交按钮状态
     *
     * @param state 提交按钮状态：1需要付费、 2已付费； 0其他（免费或者广告解锁制作）如果不是1或者2，则是隐藏价格，按钮文字为submitBtnText
     */
    public void setSubmitBtnState(int state, String price, String deletePrice, boolean isWatchAd) {
        // With state 1, submitBtnText "Make", price "6" and deletePrice "9", the button reads
        // "Make ￥6" with the price in red and "￥9" struck through beside it; without deletePrice
        // it reads "Make 6" with no currency sign; with isWatchAd the unlock text wins over any
        // price.
        if (mSubmitTv == null) {
            return;
        }
        // The struck price is hidden first, so only the state 1 branch with both prices shows it
        // again.
        mDeletePriceTv.setVisibility(GONE);
        switch (state) {
            case 1:
                Drawable leftDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_need_pay);
                if (leftDrawable != null) {
                    leftDrawable.setBounds(0, 0, DensityUtil.dpToPx(22), DensityUtil.dpToPx(22));
                    mSubmitTv.setCompoundDrawables(leftDrawable, null, null, null);
                }

                if (isWatchAd) {//看广告单独处理
                    mSubmitTv.setText(R.string.mv_unlock_and_make);
                } else if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(deletePrice)) {
                    mSubmitTv.setText(Html.fromHtml(String.format(Locale.getDefault(), "%s <font color='#ff0000'>￥%s</font><small>", submitBtnText, price)));
                    mDeletePriceTv.setVisibility(VISIBLE);
                    mDeletePriceTv.setText(String.format("￥%s", deletePrice));
                } else if (!TextUtils.isEmpty(price)) {
                    mSubmitTv.setText(Html.fromHtml(String.format(Locale.getDefault(), "%s <font color='#ff0000'>%s</font>", submitBtnText, price)));
                } else {
                    mSubmitTv.setText(submitBtnText);
                }

                break;
            case 2:
                Drawable leftDrawable2 = ContextCompat.getDrawable(getContext(), R.drawable.ic_has_pay);
                if (leftDrawable2 != null) {
                    leftDrawable2.setBounds(0, 0, DensityUtil.dpToPx(22), DensityUtil.dpToPx(22));
                    mSubmitTv.setCompoundDrawables(leftDrawable2, null, null, null);
                }
                // State 2 uses fixed text instead of submitBtnText, with the paid icon.
                mSubmitTv.setText("制作");
                break;
            default:
                // Any state other than 1 or 2 removes the icon and restores the plain submit text.
                mSubmitTv.setCompoundDrawables(null, null, null, null);
                mSubmitTv.setText(submitBtnText);
        }

    }

    /**
     * 设置提交按钮文字
     */
    public void setSubmitBtnText(String submitBtnText) {
        if (mSubmitTv == null) {
            return;
        }
        // Stores the new text so a later setSubmitBtnState shows it.
        this.submitBtnText = TextUtils.isEmpty(submitBtnText) ? "Make" : submitBtnText;
        mSubmitTv.setText(this.submitBtnText);
    }

    //转换成加载下载层
    public void switchToLoadProgBar(MaterialItem item, DownloadCallback callback) {
        // Only acts while a submit layout is held; it replaces the submit button and standby
        // button with the download bar and a new standby button.
        if (mSubmitLayout == null) {
            return;
        }
        this.removeView(mSubmitLayout);
        this.removeView(mStandbySubmitBtn);
        mSubmitLayout = null;
        mSubmitTv = null;
        mStandbySubmitBtn = null;
        showLoadProgressBar(item, callback);
        addStandbySubmitButton(); //加载SDK素材时增加备用提交按钮
    }

    //转换成提交按钮
    public void switchToSubmitBtn(String submitBtnText) {
        // Only acts while the download bar exists; mSubmitTv must already be null, as
        // switchToLoadProgBar leaves it, or addSubmitButton adds nothing.
        if (mLoadProgBar == null) {
            return;
        }
        this.removeView(mLoadProgBar);
        this.removeView(mStandbySubmitBtn);
        mLoadProgBar = null;
        mStandbySubmitBtn = null;
        addSubmitButton(submitBtnText);
        addStandbySubmitButton();
    }

    public void setSelectChooseListener(SelectChooseListener listener) {
        this.mSelectChooseListener = listener;
    }

    /*
    启动本应用在系统中的详细信息界面 即：可以设置权限的界面
     */
    public static void startInstalledAppDetailsActivity(Activity context) {
        if (context == null) return;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A "package:" URI with this app's package name opens its settings page, where permissions
        // can be changed.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        context.startActivity(intent);
    }

    /**
     * Empty click target used for the EditText rows and for the online library choice.
     */
    private void blankHook() { //一个空挂

    }

    /**
     * The host must forward its results here; both paths store the image path in
     * mCurrImagItemSdv's plain tag, which is what validation and collection read.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_CROP) {
            List<LocalResource> mSelection = ResourceSelector.getSelection(resultCode, data);
            if (mSelection != null && mSelection.size() > 0) {
                // Only the first selected resource is used; the pickers are set to allow one.
                String filePath = mSelection.get(0).path;
                // Cropping applies when the current item has both position and templateimg: the
                // crop activity gets the template URI, the rectangle parsed from position and a
                // new temp output path, and its result comes back under
                // REQUEST_CODE_CROP_BY_MYSELF.
                if (isCropRequired()) { //如果需要裁剪
                    if (!TextUtils.isEmpty(filePath) && mCurrImagItemSdv != null) {
                        MaterialFormItem formItem = (MaterialFormItem) mCurrImagItemSdv.getTag(R.id.material_form_item);
                        if (formItem != null) {
                            Uri srcUri = Uri.fromFile(new File(filePath));
                            Uri templUri = Uri.parse(formItem.templateimg);
                            Rect crop = RectUtil.parseRect(formItem.position);
                            MaterialImageCropActivity.launch(mAct, REQUEST_CODE_CROP_BY_MYSELF, srcUri, templUri, crop, createTempImagePath());
                        }
                    }
                } else if (isRatioValid() && mCurrImagItemSdv != null && !TextUtils.isEmpty(filePath)) {//如果不需要裁剪
                    mCurrImagItemSdv.setTag(filePath);
                    mCurrImagItemSdv.setImageURI(Uri.fromFile(new File(filePath)));
                }

            }
        } else if (requestCode == REQUEST_CODE_CROP_BY_MYSELF) {
            // A cancelled or empty crop leaves the image row unchanged.
            if (resultCode != Activity.RESULT_OK || data == null) {
                return;
            }
            String filePath = data.getStringExtra("ext_key_output_path");
            if (isRatioValid() && mCurrImagItemSdv != null && !TextUtils.isEmpty(filePath)) {
                mCurrImagItemSdv.setTag(filePath);
                mCurrImagItemSdv.setImageURI(Uri.fromFile(new File(filePath)));
            }
        } else if (requestCode == REQUEST_CODE_INPUT_STRING) {//文字输入

            if (resultCode != Activity.RESULT_OK) return;
            String inputStr = null;//待完成

            if (TextUtils.isEmpty(inputStr)) return;
            for (View item : mFormViews) {
                if (item instanceof android.widget.EditText) {
                    EditText et = (EditText) item;
                    MaterialFormItem mfi = (MaterialFormItem) et.getTag(R.id.material_form_item);
                    if (mfi == null) continue;
                    if (inputStr.equals(mfi.id)) {
                        et.setText(inputStr);
                        if (!TextUtils.isEmpty(inputStr))
                            et.setSelection(inputStr.length());
                        return;
                    }
                }
            }
        }
    }

    /**
     * 取出选图或裁剪结果中的图片路径，不满足条件时返回空串
     */
    public String getCurrImg(int requestCode, int resultCode, Intent data) {
        // Extracts the same path as onActivityResult without touching the view; any failed
        // condition returns an empty string rather than null, and for REQUEST_CODE_CROP it returns
        // the picked file even when cropping would apply.
        String filePath;
        if (requestCode == REQUEST_CODE_CROP) {
            List<LocalResource> selection = ResourceSelector.getSelection(resultCode, data);
            if (selection == null || selection.size() <= 0) {
                return "";
            }
            filePath = selection.get(0).path;
        } else if (requestCode == REQUEST_CODE_CROP_BY_MYSELF && resultCode == Activity.RESULT_OK && data != null) {
            filePath = data.getStringExtra("ext_key_output_path");
        } else {
            return "";
        }
        if (!isRatioValid() || mCurrImagItemSdv == null || TextUtils.isEmpty(filePath)) {
            return "";
        }
        return filePath;
    }

    /**
     * 是否需要裁剪
     *
     * @return 是否需要裁剪 true 需要裁剪； false 不需要裁剪
     */
    private boolean isCropRequired() {
        // True only when an image row is current and its item has both position and templateimg.
        MaterialFormItem formItem = mCurrImagItemSdv == null ? null : (MaterialFormItem) mCurrImagItemSdv.getTag(R.id.material_form_item);
        return !(formItem == null || TextUtils.isEmpty(formItem.position) || TextUtils.isEmpty(formItem.templateimg));
    }

    /**
     * The host must forward results here; only the first grant result is checked, and a grant
     * opens the picker the user had asked for.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION_PICK_IMG) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbumPicker();
            } else {
                showPermissionDeniedDialog("您关闭了访问存储空间的权限！去手机设置中修改吧~");
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCameraPicker();
            } else {
                showPermissionDeniedDialog(getContext().getString(R.string.mv_camera_permission_tips_and_setting));
            }
        }
    }


    private void showPermissionDeniedDialog(final String msg) {
        // Only a click reported with which == 1 opens the app settings page; any other value does
        // nothing here.
        DialogBuilder builder = new DialogBuilder(mAct);
        builder.setMessage((msg));
        builder.setPositiveText(getContext().getString(R.string.mv_goto_setting));
        builder.setNegativeText(getContext().getString(R.string.cancel));
        builder.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 1) {
                    startInstalledAppDetailsActivity(mAct);
                }
            }
        });
        builder.showDialog();

    }


    /**
     * onItemSelected compares the chosen text with these strings, so the array in
     * showPickSourceDialog must hold the same text, including the two spaces in the camera entry.
     */
    private static final String IMG_ONLINE = "在线素材库";
    private static final String IMG_LOCAL_ALBUM = "本地相册";
    private static final String IMG_TAKE_PHOTOS = "拍  照";
    public static final int REQUEST_CODE_PERMISSION_PICK_IMG = 5; //权限：调用系统相册
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 6; //权限：调用系统相机

    /**
     * Source choice for the image row in mCurrImagItemSdv; the album and camera choices check
     * their permission first on API 23 and above.
     */
    public void showPickSourceDialog() {
        String[] items = {"在线素材库", "本地相册", "拍  照"};
        List<ListItem> list = new ArrayList<>();
        for (int i = 0; i < items.length; ++i) {
            ListItem item = new ListItem(i, 0, items[i]);
            list.add(item);
        }
        ListPickerDialog listPicker = new ListPickerDialog(mAct);
        listPicker.setOnItemSelectedListener(new ListPickerDialog.OnItemSelectedListener() {
            @Override
            public void onItemSelected(ListPickerDialog dialog, ListItem item, Object extraData) {
                if (null != item) {
                    String text = item.text;
                    if (!TextUtils.isEmpty(text)) {
                        if (IMG_ONLINE.equals(text)) { //在线素材库
                            // The online library choice only calls the empty hook.
                            blankHook();
                        } else if (IMG_LOCAL_ALBUM.equals(text)) { //本地相册
                            if (Build.VERSION.SDK_INT >= 23) {
                                int checkCallPhonePermission = ContextCompat.checkSelfPermission(mAct, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                    // When not yet granted, the request's result arrives in
                                    // onRequestPermissionsResult with
                                    // REQUEST_CODE_PERMISSION_PICK_IMG, which opens the album on
                                    // grant.
                                    ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION_PICK_IMG);
                                } else {
                                    openAlbumPicker();
                                }
                            } else {
                                openAlbumPicker();
                            }
                        } else if (IMG_TAKE_PHOTOS.equals(text)) { //拍  照
                            if (Build.VERSION.SDK_INT >= 23) {
                                int checkCallPhonePermission = ContextCompat.checkSelfPermission(mAct, Manifest.permission.CAMERA);
                                if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                                    // The camera result arrives under
                                    // REQUEST_CODE_PERMISSION_CAMERA and opens the camera picker
                                    // on grant.
                                    ActivityCompat.requestPermissions(mAct, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_PERMISSION_CAMERA);
                                } else {
                                    openCameraPicker();
                                }
                            } else {
                                openCameraPicker();
                            }
                        }
                    }
                }
                // The dialog is dismissed whichever item was chosen, including when the item or
                // its text is empty.
                dialog.dismissDialog();
            }
        });
        // Any exception while filling or showing the list is printed and not rethrown, so no
        // dialog appears.
        try {
            listPicker.setItems(list);
            listPicker.setGravity(Gravity.CENTER);
            listPicker.showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openCameraPicker() {
        // The ratio must be loaded before the launch, both for the crop ratio here and for
        // isRatioValid when the result returns.
        loadRatioFromTag();
        ResourceConfig.Builder builder = ResourceSelector.createConfig((Activity) getContext());
        builder.setMaxSelectCount(1);
        builder.setMultiSelect(false);
        builder.setRequestCode(MaterialFormLayout.REQUEST_CODE_CROP);
        // When a template crop applies, MaterialImageCropActivity does the cropping, so the
        // selector gets no ratio; otherwise it gets ratioX and ratioY, which may be 0/0.
        if (!isCropRequired()) {
            builder.setCropRatio(ratioX, ratioY);
        }
        builder.launch();
    }

    private void openAlbumPicker() {
        loadRatioFromTag();
        ResourceConfig.Builder builder = ResourceSelector.createConfig(mAct);
        builder.setMaxSelectCount(1);
        builder.setMultiSelect(false);
        builder.setRequestCode(MaterialFormLayout.REQUEST_CODE_CROP);
        if (!isCropRequired()) {
            builder.setCropRatio(ratioX, ratioY);
        }
        builder.launch();
    }

    /**
     * Returns a path in the "temp" cache folder named after the current time in milliseconds,
     * without creating the file; it returns null when the cache folder is null.
     */
    private String createTempImagePath() {
        File cacheFileRoot = AppCacheFileUtil.getCacheDir("temp");
        String cropOutPath = null;
        if (cacheFileRoot != null) {
            File cropOutFile = new File(cacheFileRoot, System.currentTimeMillis() + "");
            cropOutPath = cropOutFile.getAbsolutePath();
        }
        return cropOutPath;
    }

    /**
     * Parses a ratio of the form "x/y": "16/9" gives 16 and 9; "4" throws on the missing index and
     * "a/b" on parsing, and both reset to 0/0, as does "0/9"; "-1/2" is kept, and isRatioValid
     * then rejects it.
     */
    private void loadRatioFromTag() {
        if (mCurrImagItemSdv != null) {
            MaterialFormItem formItem = (MaterialFormItem) mCurrImagItemSdv.getTag(R.id.material_form_item);
            if (formItem != null && !TextUtils.isEmpty(formItem.ratio)) {
                try {
                    String[] split = formItem.ratio.split("/");
                    ratioX = Integer.valueOf(split[0]);
                    ratioY = Integer.valueOf(split[1]);
                    if (ratioX == 0 || ratioY == 0) {
                        resetRatio();
                    }
                } catch (Exception e) {
                    resetRatio();
                }
            } else {
                resetRatio();
            }
        } else {
            resetRatio();
        }
    }

    private void resetRatio() {
        ratioX = 0;
        ratioY = 0;

    }

    /**
     * 文字计数
     *
     * @param wordCountTip 输入公文计数的TextView
     * @param maxCount     公文最大总长
     */
    private void addWordCountWatcher(final EditText editText, final TextView wordCountTip, final int maxCount) {
        // No watcher and no counter text when either view is missing or maxCount is 0 or less.
        if (editText == null || wordCountTip == null || maxCount <= 0) {
            return;
        }
        wordCountTip.setText(String.format("0/%s", maxCount));
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the trimmed text: with a maxCount of 5, typing "abcdef" gives length 6,
                // so the text is cut to "abcde", the cursor goes to 5 and the counter shows "5/5";
                // the nested call from setText sees length 5 and stops.
                String stringTemp = s.toString().trim();
                LogUtil.log(stringTemp + ",len = " + stringTemp.length() + ",formItem.length = " + maxCount);
                wordCountTip.setText(String.format("%s/%s", stringTemp.length(), maxCount));
                if (stringTemp.length() > maxCount) {
                    editText.setText(stringTemp.substring(0, maxCount));
                    editText.setSelection(maxCount);
                    wordCountTip.setText(String.format("%s/%s", maxCount, maxCount));
                }
            }
        });
    }

    /**
     * 校验公文总体数据
     *     目前主要用于最上层的公文表单数据的校验
     * @param formValues 公文用到Map 集合
     * @return 是否校验通过 true 校验通过； false 校验失败 不通过
     */
    public boolean validateFormValues(HashMap<String, String> formValues, HashMap<String, String> formPicUrls) {
        // Null maps fail; otherwise the form passes unless some key, which is an item id, is empty
        // or null in either map.
        if (formValues == null || formPicUrls == null) {
            return false;
        }
        boolean hasError = false;

        for (String value : formValues.keySet()) {
            if (TextUtils.isEmpty(value)) {
                hasError = true;
                break;
            }
        }

        Iterator<String> picUrlIterator = formPicUrls.keySet().iterator();
        while (picUrlIterator.hasNext()) {
            String picUrl = picUrlIterator.next();
            if (TextUtils.isEmpty(picUrl)) {
                hasError = true;
                break;
            }
        }

        return !hasError;
    }


    /**
     * 校验表单项目
     *
     * @param anyView     表单项对应的View
     * @param formItem    表单项目所携带的信息
     * @param isForServer 为true时不提示空值
     * @return 是否校验通过 true 校验通过； false 校验失败 不通过
     */
    private boolean validateItemValue(View anyView, MaterialFormItem formItem, boolean isForServer) {
        // Returns false on the first problem for this row; isForServer only hides the empty-value
        // toasts, while the too-long toast for text still shows.
        String itemName = TextUtils.isEmpty(formItem.label) ? "" : formItem.label;
        if (FORM_TYPE_IMG.equals(formItem.type)) {
            Object tag = anyView.getTag();
            // The plain tag holds the picked path; it is null until an image is chosen, so an
            // unfilled image row fails here.
            if (TextUtils.isEmpty((String) tag)) {//图片输入不能为空
                if (!isForServer) {
                    ToastUtil.showToast(TextUtils.isEmpty(itemName) ? "图片内容不能为空" : itemName);
                }
                return false;
            }
        } else if (FORM_TYPE_SELECT.equals(formItem.type) || FORM_TYPE_INPUT.equals(formItem.type)) {//选择框和文字输入框
            EditText editText = (EditText) anyView;
            String currItem = editText.getText().toString();
            if (TextUtils.isEmpty(currItem)) {//如果文字输入框的内容为空则提示
                if (!isForServer) {
                    ToastUtil.showToast(itemName + getContext().getString(R.string.mv_can_not_be_empty));
                }
                return false;
            }
            // For a length of 10, a 12-character text fails with the max-length toast even though
            // it is not empty.
            if (formItem.length > 0 && currItem.length() > formItem.length) {
                ToastUtil.showToast(getContext().getString(R.string.mv_max_string_length, itemName, formItem.length));
                return false;
            }
        } else if (FORM_TYPE_DATE.equals(formItem.type)) {//日期
            Object tagObj = anyView.getTag();
            if (!(tagObj instanceof Date)) {
                if (!isForServer) {
                    ToastUtil.showToast(itemName + getContext().getString(R.string.mv_time_is_not_selected));
                }

                return false;
            }
        } else if (FORM_TYPE_DAY.equals(formItem.type) || FORM_TYPE_TIME.equals(formItem.type) || FORM_TYPE_DATE_TIME.equals(formItem.type)) {//日期时分秒
            Object tagObj = anyView.getTag();
            // Day, time and datetime rows store a Calendar in the tag at creation, and the pickers
            // keep the same object there.
            if (!(tagObj instanceof Calendar)) {
                if (!isForServer) {
                    ToastUtil.showToast(itemName + "时间还未选择哦");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 收集公文表单数据
     *
     * @param anyView  公文的表单数据
     * @param formItem 公文的表单项目信息
     */
    public void collectItemValue(View anyView, MaterialFormItem formItem) {
        // Formats differ by type: the image path, the raw text for input and select, epoch
        // milliseconds for date, yyyyMMdd for day, HHmmss for time and yyyyMMdd-HHmmss for
        // datetime.
        String typeVal = null;
        if (FORM_TYPE_IMG.equals(formItem.type)) {
            typeVal = (String) anyView.getTag();
        } else if (FORM_TYPE_SELECT.equals(formItem.type) || FORM_TYPE_INPUT.equals(formItem.type)) {//选择框和文字输入框
            typeVal = ((EditText) anyView).getText().toString();
        } else if (FORM_TYPE_DATE.equals(formItem.type)) {
            Object tagObj = anyView.getTag();
            Date date = (Date) tagObj;
            typeVal = "" + date.getTime();
        } else if (FORM_TYPE_DAY.equals(formItem.type)) {
            Object tagObj = anyView.getTag();
            Calendar calendar = (Calendar) tagObj;
            // Zero-padded: month index 2 and day 5 become "03" and "05" after the four-digit year.
            typeVal = String.format(Locale.US, "%04d", calendar.get(Calendar.YEAR)) +
                    String.format(Locale.US, "%02d", (calendar.get(Calendar.MONTH) + 1)) +
                    String.format(Locale.US, "%02d", calendar.get(Calendar.DATE));
        } else if (FORM_TYPE_TIME.equals(formItem.type)) {//时间
            Object tagObj = anyView.getTag();
            Calendar calendar = (Calendar) tagObj;
            // Seconds come from the Calendar as created, since the time picker sets only hour and
            // minute; 9:05 with second 0 gives "090500".
            typeVal = String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY)) +
                    String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) +
                    String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
        } else if (FORM_TYPE_DATE_TIME.equals(formItem.type)) {//日期时分秒
            Object tagObj = anyView.getTag();
            Calendar calendar = (Calendar) tagObj;
            Date current = calendar.getTime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA);
            typeVal = simpleDateFormat.format(current);
        }
        // Image paths go into both maps under the item id, so mPicUrls is a subset of mValues.
        if (FORM_TYPE_IMG.equals(formItem.type)) {
            mPicUrls.put(formItem.id, typeVal);
        }
        // A later item with the same id overwrites the earlier value.
        mValues.put(formItem.id, typeVal);
    }

    /**
     * 比例是否有效
     */
    private boolean isRatioValid() {
        // && binds tighter than ||, so this is true for 16/9 or 0/0 and false for -1/2 or 0/9.
        return ratioX > 0 && ratioY > 0 || ratioX == 0 && ratioY == 0;
    }


}
