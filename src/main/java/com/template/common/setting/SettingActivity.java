/*
 * A routed activity at "/app/settingpath" whose launch, onCreate and onActivityResult are native
 * methods. The public title and type fields are left to those native implementations.
 */
package com.template.common.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import np.dcc.protect.EntryPoint;

@Route(path = "/app/settingpath")
public class SettingActivity extends FragmentActivity {

    static {
        // Runs once when the class loads, before any native method below can be called.
        EntryPoint.stub(21);
    }

    public static native void launch(Activity context);

    public String title;
    public String type;

    @Override
    public native void onCreate(Bundle savedInstanceState);


    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent data);

}
