/*
 * Each property runs requireView().findViewById on every read, so it works only while the
 * fragment's view exists and throws otherwise. A missing id ends in NullPointerException from !!.
 * Holding a result in a local avoids repeated tree searches.
 */
package kotlinx.android.synthetic.main.de_fragment_davinci_editor

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.dralavo.davinci.R
import com.dralavo.davinci.widget.DavinciView

/**
 * The views of layout de_fragment_davinci_editor that a fragment showing it reads by id.
 */
val Fragment.davinciView: DavinciView
    get() = requireView().findViewById<DavinciView>(R.id.davinciView)!!

/**
 * The buttons here are plain View, so only View members are reachable without a cast.
 */
val Fragment.undoBtn: View
    get() = requireView().findViewById<View>(R.id.undoBtn)!!

val Fragment.redoBtn: View
    get() = requireView().findViewById<View>(R.id.redoBtn)!!

val Fragment.backBtn: View
    get() = requireView().findViewById<View>(R.id.backBtn)!!

val Fragment.addSegmentItemBtn: View
    get() = requireView().findViewById<View>(R.id.addSegmentItemBtn)!!

val Fragment.doneBtn: View
    get() = requireView().findViewById<View>(R.id.doneBtn)!!

val Fragment.replaceSegmentBtn: View
    get() = requireView().findViewById<View>(R.id.replaceSegmentBtn)!!

val Fragment.segmentPortrait: ImageView
    get() = requireView().findViewById<ImageView>(R.id.segmentPortrait)!!

/**
 * Typed FrameLayout, so child views can be added to it directly.
 */
val Fragment.editPanelLayout: FrameLayout
    get() = requireView().findViewById<FrameLayout>(R.id.editPanelLayout)!!
