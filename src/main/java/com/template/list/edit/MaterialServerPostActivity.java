/*
 * Shows MaterialServerPostFragment as a full page for one material item. The static launch helper
 * packs the item and its list context into Intent extras and starts the page for a result.
 * initView unpacks those extras, installs the fragment and sends one report event. Back presses
 * and permission results go to the fragment, which is kept in a field so these callbacks can reach
 * it. If the extras or the item are missing, the page finishes without a fragment and those
 * callbacks do nothing.
 */
package com.template.list.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.common.log.util.Logger;

import com.gyf.barlibrary.ImmersionBar;
import com.template.edit.videoeditor.base.app.BaseActivityWrapper;
import com.template.edit.videoeditor.pojo.MaterialItem;
import com.template.list.R;
import com.template.util.HiidoReporter;
import com.template.util.toast.NorToast;

import java.util.HashMap;
import java.util.Map;

public class MaterialServerPostActivity extends BaseActivityWrapper {
    public static final int headerLayoutId = R.id.header_layout;
    public MaterialServerPostFragment fragment;

    /**
     * sourceFrom is written under both from_flag and source_from, but initView reads only
     * from_flag; the item travels as a Serializable extra, matching the getSerializable read on
     * the other side, and the caller sees requestCode in its result callback when this page
     * finishes.
     */
    public static void launch(Activity activity,
                              MaterialItem item,
                              int idx,
                              int sourceFrom,
                              String tabType,
                              String resourcePath,
                              long estimateTime,
                              long resId,
                              int requestCode,
                              int exposureType,
                              String materialCategoryName) {
        Intent intent = new Intent(activity, MaterialServerPostActivity.class);
        intent.putExtra("detail", item);
        intent.putExtra("from_flag", sourceFrom);
        intent.putExtra("source_from", sourceFrom);
        intent.putExtra("list_position", idx);
        intent.putExtra("exe_key_tab_type", tabType);
        intent.putExtra("ext_resource_path", resourcePath);
        intent.putExtra("ext_estimate_time", estimateTime);
        intent.putExtra("ext_res_id", resId);
        intent.putExtra("ext_exposure_type", exposureType);
        intent.putExtra("ext_card_position_name", materialCategoryName);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public int getModuleId() {
        return 68;
    }

    @Override
    public void goBack() {
        // Routes through onBackPressed, so leaving this way is also decided by the fragment rather
        // than by finishing the activity directly.
        onBackPressed();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The keys read here must match those written in launch; a renamed key silently becomes
        // the Bundle default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            MaterialItem item = (MaterialItem) bundle.getSerializable("detail");
            if (item != null) {
                int sourceFrom = bundle.getInt("from_flag");
                int idx = bundle.getInt("list_position");
                String tabType = bundle.getString("exe_key_tab_type");
                String resourcePath = bundle.getString("ext_resource_path");
                long resId = bundle.getLong("ext_res_id");
                long estimateTime = bundle.getLong("ext_estimate_time");
                int exposureType = bundle.getInt("ext_exposure_type");
                // Only the category name gets an explicit default of an empty string; the other
                // missing keys yield 0 for numbers and null for strings.
                String materialCategoryName = bundle.getString("ext_card_position_name", "");
                fragment = MaterialServerPostFragment.newInstance(item,
                        resourcePath,
                        idx,
                        sourceFrom,
                        tabType,
                        resId, estimateTime,
                        exposureType,
                        materialCategoryName);
                // commitAllowingStateLoss lets the replace run even after the activity state was
                // saved, at the price that the transaction may be lost if that state is later
                // restored.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(headerLayoutId,
                                fragment, "tag_material_server_post_container")
                        .commitAllowingStateLoss();
                Map<String, String> params = new HashMap<>();
                params.put("key1", item.biId);
                params.put("key2", String.valueOf(idx));
                params.put("key3", item.dispatchId);
                params.put("key4", item.strategy);
                params.put("key5", String.valueOf(item.score));
                // key6 is chosen from exposureType: 4 maps to "36", 5 to "37", and any other value
                // uses the item's own sourceFrom, so exposureType 0 with item.sourceFrom 12
                // reports "12".
                if (exposureType == 4) {
                    params.put("key6", "36");
                } else if (exposureType == 5) {
                    params.put("key6", "37");
                } else {
                    params.put("key6", String.valueOf(item.sourceFrom));
                }
                // key7 is "4" only when aiType is exactly 1; every other aiType reports "1".
                if (item.aiType == 1) {
                    params.put("key7", "4");
                } else {
                    params.put("key7", "1");
                }
                params.put("key8", tabType);
                params.put("key9", item.isMvMaster() ? "1" : "0");
                HiidoReporter.INSTANCE.report("14002", "0001", params);
            } else {
                // No item means nothing to edit: the user sees an error toast, and the fragment
                // field stays null.
                NorToast.error(R.string.str_app_param_error);
                Logger.warn("MaterialServerPostActivity", "material item null");
                finish();
            }
        } else {
            Logger.error("MaterialServerPostActivity", "bundle null");
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key never closes the page on its own; closing is left
        // to the fragment, and with no fragment the key does nothing.
        if (fragment != null) {
            fragment.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The base handling runs first, then the result is handed to the fragment explicitly.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bi_material_server_post_activity;
    }

    @Override
    public void initImmersionBar(ImmersionBar bar) {
        super.initImmersionBar(bar);
        // After the base setup, ImmersionBar's navigation-bar handling on KitKat is switched off
        // for this page.
        bar.navigationBarWithKitkatEnable(false);
    }

}
