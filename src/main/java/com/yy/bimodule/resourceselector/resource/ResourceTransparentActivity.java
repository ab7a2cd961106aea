/*
 * Runs an invisible host for selector fragments, launched for a result from an activity or a
 * fragment with a ResourceConfig and an action code in the intent. Only action 2 is handled, by
 * adding ResourceCropFragment without a container view; any other action shows a toast and leaves
 * the activity empty. A missing config shows a toast and finishes at once. The fragment is added
 * only on first creation because the fragment manager restores it after the activity is recreated.
 */
package com.yy.bimodule.resourceselector.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.yy.bimodule.resourceselector.R;

/**
 * 处理透明UI类Activity的跳转
 */
public class ResourceTransparentActivity extends FragmentActivity {

    public @interface ActionType{}

    public static void launchFromActivity(Activity activity, ResourceConfig config, @ActionType int action, int requestCode) {
        final Intent intent = new Intent(activity, ResourceTransparentActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("ACTION", action);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchFromFragment(Fragment fragment, ResourceConfig config, @ActionType int action, int requestCode) {
        final Intent intent = new Intent(fragment.getContext(), ResourceTransparentActivity.class);
        intent.putExtra("config", config);
        intent.putExtra("ACTION", action);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ResourceConfig config = (ResourceConfig) getIntent().getSerializableExtra("config");
        // A missing action defaults to 1, which ends in the unsupported-action toast.
        final int action = getIntent().getIntExtra("ACTION", 1);

        if (config == null) {
            Toast.makeText(this, getString(R.string.rs_select_param_error), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (savedInstanceState == null) {
            Fragment fragment = null;
            if (action != 2) {
                Toast.makeText(this, "不支持的RSAction", Toast.LENGTH_SHORT).show();
            } else {
                fragment = ResourceCropFragment.newInstance(config);
            }
            if (fragment != null) {
                // The fragment is added by tag, named after its class, with no container, and then
                // shown in a separate transaction.
                getSupportFragmentManager().beginTransaction().add(fragment, fragment.getClass().getName()).commit();
                getSupportFragmentManager().beginTransaction().show(fragment).commit();
            }
        }
    }
}
