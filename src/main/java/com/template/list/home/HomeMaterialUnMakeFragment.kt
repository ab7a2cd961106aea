/*
 * A HomeMaterialSubFragment that uses the unmake adapter. createFragment stores its three inputs
 * in the fragment's argument Bundle.
 */
package com.template.list.home

import android.os.Bundle

import com.template.list.materialresources.pojo.MaterialData

class HomeMaterialUnMakeFragment :HomeMaterialSubFragment() {
     override fun initAdapter() {
        mMaterialAdapter = HomeMaterialUnMakeRecyclerAdapter(lifecycleActivity)
    }

    companion object {
        fun createFragment(materialData: MaterialData?, type: String?, from: Int): HomeMaterialSubFragment {
            val fragment = HomeMaterialUnMakeFragment()
            val arguments = Bundle()
            // Null values for materialData or type are stored as null under their keys.
            arguments.putSerializable("extra_material", materialData)
            arguments.putString("extra_material_type", type)
            arguments.putInt("extra_from", from)
            fragment.arguments = arguments
            return fragment
        }
    }

}
