/*
 * Extension properties on Activity that look up the string-input screen's views by id on every
 * read; each !! throws if the activity's content view lacks that id.
 */
package kotlinx.android.synthetic.main.video_editor_input_string_activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.yy.bi.videoeditor.common.R

/**
 * The views of layout video_editor_input_string_activity that an activity showing it reads by id.
 */
val Activity.etValue: EditText
    get() = findViewById<EditText>(R.id.etValue)!!

val Activity.tvLimitLength: TextView
    get() = findViewById<TextView>(R.id.tvLimitLength)!!

val Activity.btnRandom: View
    get() = findViewById<View>(R.id.btnRandom)!!

val Activity.btnOk: View
    get() = findViewById<View>(R.id.btnOk)!!

val Activity.btnCancel: View
    get() = findViewById<View>(R.id.btnCancel)!!
