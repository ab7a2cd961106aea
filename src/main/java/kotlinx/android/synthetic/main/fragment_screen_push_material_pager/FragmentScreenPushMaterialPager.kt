/*
 * Each read looks the view up in the fragment's live view and throws when there is none or the id
 * is absent. The video pager package declares the same five names against the same R class, so
 * either import reads the same ids.
 */
package kotlinx.android.synthetic.main.fragment_screen_push_material_pager

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.midaza.push.R

/**
 * The views of layout fragment_screen_push_material_pager that a fragment showing it reads by id.
 */
val Fragment.cardView: View
    get() = requireView().findViewById<View>(R.id.cardView)!!

val Fragment.coverIv: ImageView
    get() = requireView().findViewById<ImageView>(R.id.coverIv)!!

val Fragment.titleTv: TextView
    get() = requireView().findViewById<TextView>(R.id.titleTv)!!

val Fragment.subTitleTv: TextView
    get() = requireView().findViewById<TextView>(R.id.subTitleTv)!!

val Fragment.makeBtn: Button
    get() = requireView().findViewById<Button>(R.id.makeBtn)!!
