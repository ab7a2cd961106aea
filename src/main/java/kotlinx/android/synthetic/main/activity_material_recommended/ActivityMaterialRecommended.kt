/*
 * Each read looks the view up again by id. requireView throws IllegalStateException when the
 * fragment has no view, and !! throws NullPointerException when the id is absent.
 */
package kotlinx.android.synthetic.main.activity_material_recommended

import android.view.View
import androidx.fragment.app.Fragment
import com.ai.fly.R
import com.ai.fly.biz.material.view.MaterialItemView

/**
 * The views of layout activity_material_recommended that the recommended fragment reads by id.
 */
val Fragment.recommendedRootLayout: View
    get() = requireView().findViewById<View>(R.id.recommendedRootLayout)!!

val Fragment.materialItemView1: MaterialItemView
    get() = requireView().findViewById<MaterialItemView>(R.id.materialItemView1)!!

val Fragment.materialItemView2: MaterialItemView
    get() = requireView().findViewById<MaterialItemView>(R.id.materialItemView2)!!
