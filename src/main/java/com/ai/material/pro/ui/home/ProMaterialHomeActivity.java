package com.ai.material.pro.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ai.material.proeditor.R;

/**
 * The pro editor's home, which the video editor service opens. The pro editor's own screens are
 * not in the build yet, so it holds only its title.
 */
public class ProMaterialHomeActivity extends AppCompatActivity {

    /**
     * NEW_TASK lets a context that is no activity open it.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, ProMaterialHomeActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_material_home);
    }
}
