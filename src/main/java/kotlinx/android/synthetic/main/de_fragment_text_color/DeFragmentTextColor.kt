package kotlinx.android.synthetic.main.de_fragment_text_color

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dralavo.davinci.R
import com.dralavo.davinci.widget.DeColorPickerView

/**
 * The views of layout de_fragment_text_color that a fragment showing it reads by id.
 */
val Fragment.etContent: TextView
    get() = requireView().findViewById<TextView>(R.id.etContent)!!

val Fragment.textColorPickerView: DeColorPickerView
    get() = requireView().findViewById<DeColorPickerView>(R.id.textColorPickerView)!!

val Fragment.bgColorPickerView: DeColorPickerView
    get() = requireView().findViewById<DeColorPickerView>(R.id.bgColorPickerView)!!
