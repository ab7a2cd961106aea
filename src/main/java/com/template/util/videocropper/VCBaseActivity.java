/*
 * Base activity that splits onCreate into steps. initView runs first, and only if it returns true
 * do initData and then initListener run; false finishes the activity at once. Each step gets the
 * saved state Bundle, which is null on a fresh start. Subclasses can also show a short toast from
 * a string or a string resource id.
 */
package com.template.util.videocropper;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

public abstract class VCBaseActivity extends AppCompatActivity {
    public abstract void initData(@Nullable final Bundle savedInstanceState);

    public abstract void initListener(@Nullable final Bundle savedInstanceState);

    public abstract boolean initView(@Nullable final Bundle savedInstanceState);

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (initView(savedInstanceState)) {
            initData(savedInstanceState);
            initListener(savedInstanceState);
        } else {
            finish();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(@StringRes int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
