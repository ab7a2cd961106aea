/*
 * Shows up to two recommended materials for one material id and opens the edit screen for
 * whichever one is tapped. On first load, initData asks the view model for the list, and the
 * observer in initListener renders the result. Each non-empty result is copied back into the
 * fragment's arguments, so a recreated fragment renders the stored list instead of fetching again.
 */
package com.ai.fly.biz.material.edit

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ai.fly.R
import com.ai.fly.biz.base.BizBaseFragment
import com.bi.basesdk.pojo.MaterialItem
import kotlinx.android.synthetic.main.activity_material_recommended.*
import java.util.ArrayList

class MaterialRecommendedFragment : BizBaseFragment() {

    private val layoutId = R.layout.activity_material_recommended

    private val viewModel by lazy { ViewModelProviders.of(this).get(MaterialRecommendedViewModel::class.java) }

    companion object {
        private const val KEY_MATERIAL_ID = "key_material_id"
        private const val KEY_MATERIAL_LIST = "key_material_list"

        fun create(materialId: String): MaterialRecommendedFragment {
            return MaterialRecommendedFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_MATERIAL_ID, materialId)
                }
            }
        }
    }

    private var materialId: String? = null

    private fun showRecommendations(recommendations: List<MaterialItem>?) {
        // A null or empty result hides the whole block.
        if (recommendations.isNullOrEmpty()) {
            recommendedRootLayout.visibility = View.GONE
            return
        }

        recommendedRootLayout.visibility = View.VISIBLE
        val item1 = recommendations[0]
        materialItemView1.bindData(item1)
        // With a single result only the first view is bound; the second view keeps whatever it
        // showed before.
        if (recommendations.size > 1) {
            val item2 = recommendations[1]
            materialItemView2.bindData(item2)
        }

        saveMaterialList(recommendations)
    }

    private fun getMaterialList(): List<MaterialItem>? {
        // The cast is unchecked, and a missing or non-list value gives null.
        return arguments?.getSerializable(KEY_MATERIAL_LIST) as? List<MaterialItem>
    }

    private fun saveMaterialList(list: List<MaterialItem>) {
        // If arguments already exist, the put below modifies that bundle directly. The
        // isStateSaved guard only affects replacing a null arguments bundle, because setting
        // arguments after state is saved throws.
        val bundle = arguments ?: Bundle()
        // Copied into an ArrayList because a List passed in is not guaranteed to be Serializable.
        bundle.putSerializable(KEY_MATERIAL_LIST, ArrayList(list))
        if (!isStateSaved()) {
            arguments = bundle
        }
    }

    override fun getRootLayoutId() = layoutId

    override fun initData() {
        arguments?.apply {
            materialId = getString(KEY_MATERIAL_ID)
        }

        // A stored list skips the fetch entirely; the return leaves initData.
        getMaterialList()?.apply {
            showRecommendations(this)
            return
        }

        // Without a material id, nothing is fetched and the block stays as laid out.
        materialId?.apply {
            viewModel.fetchRecommended(this)
        }
    }

    override fun initListener() {
        materialItemView1.setOnClickListener {
            val materialItem = materialItemView1.materialItem ?: return@setOnClickListener
            val activity = activity ?: return@setOnClickListener
            // The current activity is finished, so the newly launched edit screen replaces it.
            MaterialEditActivity.launchWithMaterial(activity, materialItem, false)
            activity.finish()
        }

        materialItemView2.setOnClickListener {
            val materialItem = materialItemView2.materialItem ?: return@setOnClickListener
            val activity = activity ?: return@setOnClickListener
            MaterialEditActivity.launchWithMaterial(activity, materialItem, false)
            activity.finish()
        }

        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // active.
        viewModel.getRecommendedList().observe(this) {
            showRecommendations(it)
        }
    }
}
