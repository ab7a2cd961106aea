package kotlinx.android.synthetic.main.de_fragment_text_main

import android.view.View
import androidx.fragment.app.Fragment
import com.dralavo.davinci.R

/**
 * The views of layout de_fragment_text_main that a fragment showing it reads by id.
 */
val Fragment.btnAddText: View
    get() = requireView().findViewById<View>(R.id.btnAddText)!!

val Fragment.addTextLayout: View
    get() = requireView().findViewById<View>(R.id.addTextLayout)!!
