/*
 * A screen for picking material that opens only after storage permissions are granted, then hosts
 * a selector fragment that does the picking. A caller starts it through startForResult with a
 * serializable config and a request code; both travel in the intent and are handed to the
 * fragment. Activity results, back presses and onRestart are passed down to the fragment, and
 * permission results go to the permission helper. A result under code 102 is sent back to the
 * caller and the screen closes.
 */
package com.template.edit.resourceselector;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.template.edit.R;
import com.template.edit.resourceselector.resource.ResourceConfig;
import com.template.edit.resourceselector.resource.ResourceSelectorFragment;

import com.bi.baseui.utils.PermissionCallback;
import com.bi.baseui.utils.PermissionHelper;
import core.ui.widget.toast.ToastUtil;

/**
 * @Description: 素材选择界面
 */

public class ResourceSelectorActivity extends FragmentActivity {

    public static final String EXTRA_RESULT = "select_result";
    private static final String KEY_CONFIG = "config";
    private static final String KEY_REQUESTCODE = "request_code";
    private static final int REQUEST_CODE_PERMISSION = 0x01;
    /**
     * The request code is both put in the extras and used for the launch, because onCreate reads
     * it back to pass to the fragment.
     */
    public static void startForResult(Activity activity, ResourceConfig config, int requestCode) {
        Intent intent = new Intent(activity, ResourceSelectorActivity.class);
        intent.putExtra(KEY_CONFIG, config);
        intent.putExtra(KEY_REQUESTCODE, requestCode);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Does nothing when the fragment is null or has no context; when it launches, the result
     * returns to the fragment's own onActivityResult.
     */
    public static void startForResult(Fragment fragment, ResourceConfig config, int requestCode) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), ResourceSelectorActivity.class);
            intent.putExtra(KEY_CONFIG, config);
            intent.putExtra(KEY_REQUESTCODE, requestCode);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    private ResourceConfig mResourceConfig = null;
    private ResourceSelectorFragment mResourceSelectorFragment = null;

    private PermissionHelper requestPermissionHelper = null;

    private void checkStoragePermission() {
        // Created lazily and then reused; the result callbacks below forward to it only once it
        // exists.
        if (requestPermissionHelper == null) {
            requestPermissionHelper = new PermissionHelper(this);
        }
        requestPermissionHelper.requestPermissions(new PermissionCallback() {

            @Override
            public void onDenied() {
                // With either permission denied, the screen closes without a result.
                ToastUtil.showShort(R.string.no_permission_to_access_external_storage);
                finish();
            }

            @Override
            public void onGranted() {
                showFragment();
            }

        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void showFragment() {
        // The null check keeps a repeated grant from adding a second fragment.
        // commitAllowingStateLoss does not throw if state was already saved, but the transaction
        // can be lost on restore.
        if (mResourceSelectorFragment == null) {
            mResourceSelectorFragment = ResourceSelectorFragment.newInstance(mResourceConfig,mRequestCode);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, mResourceSelectorFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Stays 0 when the intent carries no request code.
     */
    private int mRequestCode = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rs_activity_selector);
        // The config must arrive as a Serializable extra; a missing config shows an error toast
        // and closes the screen.
        mResourceConfig = (ResourceConfig) getIntent().getSerializableExtra(KEY_CONFIG);
        if (mResourceConfig == null) {
            ToastUtil.show(R.string.rs_select_param_error, Toast.LENGTH_SHORT);
            finish();
            // Returning here keeps the permission request from starting on a finishing activity.
            return;
        }
        mRequestCode = getIntent().getIntExtra(KEY_REQUESTCODE,0);
        checkStoragePermission();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 上抛返回结果
        if (requestCode == 102) {
            // A null data result under code 102 is ignored and the screen stays open. Otherwise
            // the data is returned as RESULT_OK whatever resultCode was, and the activity
            // finishes.
            if (data == null) {
                return;
            }
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == ResourceSelectorFragment.REQUEST_CODE_TAKEPHOTO){
            mResourceSelectorFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Runs for every request code, including 102 after finish has been called.
        if (requestPermissionHelper != null) {
            requestPermissionHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance; only when it returns false, or does not exist yet,
        // does the default back handling run.
        if (mResourceSelectorFragment == null || !mResourceSelectorFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Runtime permission results exist from API 23, hence the target annotation.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestPermissionHelper != null) {
            requestPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();

        // Fragments have no onRestart callback of their own, so the activity forwards it when the
        // fragment exists.
        if (mResourceSelectorFragment != null) {
            mResourceSelectorFragment.onRestart();
        }
    }
}
