package kotlinx.android.synthetic.main.setting_activity

import android.app.Activity
import android.widget.ImageView
import com.ai.fly.settings.R

/**
 * The views of layout setting_activity that the settings screen reads by id.
 */
val Activity.mBtnBackIv: ImageView
    get() = findViewById<ImageView>(R.id.mBtnBackIv)!!
