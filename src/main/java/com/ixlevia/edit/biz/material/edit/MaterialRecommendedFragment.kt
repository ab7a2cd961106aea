/*
 * Shows up to two recommended materials for a material id and opens the editor for the tapped one.
 * initData reads the id and, if a list was cached in the arguments, shows it at once instead of
 * asking the view model to load. Otherwise the view model's recommendedData, observed in
 * initListener, delivers the list to showData. showData hides the block on an empty result, binds
 * the first one or two items, and caches the list back into the arguments. showData needs the
 * fragment view, so it can run only after the view exists.
 */
package com.ixlevia.edit.biz.material.edit

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.ai.fly.biz.base.BizBaseFragment
import com.bi.basesdk.pojo.MaterialItem
import com.ixlevia.edit.R
import com.ixlevia.edit.biz.material.edit.util.BiugoLocalVideoEditReport
import com.ixlevia.edit.view.MaterialItemView
import com.ixlevia.editapi.service.MaterialRecommendService

import tv.athena.annotation.ServiceRegister

@ServiceRegister(serviceInterface = MaterialRecommendService::class)
class MaterialRecommendedFragment : BizBaseFragment() , MaterialRecommendService {

    companion object {

        /**
         * Argument key for the material whose recommendations are loaded.
         */
        const val KEY_MATERIAL_ID = "key_material_id"

        /**
         * Argument key under which saveMaterialList caches the shown list.
         */
        const val KEY_MATERIAL_LIST = "key_material_list"

        /**
         * Only the id goes into the arguments here; the list is added later by saveMaterialList.
         */
        fun newInstance(materialId: String): MaterialRecommendedFragment {
            return MaterialRecommendedFragment().apply {
                val bundle = Bundle()
                bundle.putString(KEY_MATERIAL_ID, materialId)
                arguments = bundle
            }
        }
    }

    /**
     * ViewModelProviders.of(this) scopes the view model to this fragment.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this).get(MaterialRecommendedViewModel::class.java)
    }

    private var materialId: String? = null

    override val rootLayoutId: Int = R.layout.activity_material_recommended

    override fun initData() {
        arguments?.let {
            materialId = it.getString(KEY_MATERIAL_ID)
        }
        // A cached list is never empty, because showData returns before saving an empty result.
        // The early return skips loadData, so a recreated fragment does not reload.
        restoreMaterialList()?.let {
            showData(it)
            return
        }
        // Without an id nothing is loaded, and the root layout keeps its layout-file visibility.
        materialId?.let {
            viewModel.loadData(it)
        }
    }

    override fun initListener() {
        requireView().findViewById<MaterialItemView>(R.id.materialItemView1).setOnClickListener {
            // Does nothing when there is no activity or when the view returns no bound item.
            val lifecycleActivity = lifecycleActivity ?: return@setOnClickListener
            val item = requireView().findViewById<MaterialItemView>(R.id.materialItemView1).getMaterialItem() ?: return@setOnClickListener
            BiugoLocalVideoEditReport.reportMaterialItemClick(materialItem = item,//点击素材item，跳转到编辑页，或者选择视频页的代码位置添加
                itemIndex = 0)
            BiugoLocalVideoEditReport.reportMaterialSelected(materialItem = item)
            MaterialEditActivity.start(lifecycleActivity, item)
            // Finishing the current activity after starting the editor means back from the editor
            // does not return here.
            lifecycleActivity.finish()
        }
        requireView().findViewById<MaterialItemView>(R.id.materialItemView2).setOnClickListener {
            val lifecycleActivity = lifecycleActivity ?: return@setOnClickListener
            val item = requireView().findViewById<MaterialItemView>(R.id.materialItemView2).getMaterialItem() ?: return@setOnClickListener
            BiugoLocalVideoEditReport.reportMaterialItemClick(materialItem = item,//点击素材item，跳转到编辑页，或者选择视频页的代码位置添加
                itemIndex = 1)
            BiugoLocalVideoEditReport.reportMaterialSelected(materialItem = item)
            MaterialEditActivity.start(lifecycleActivity, item)
            lifecycleActivity.finish()
        }
        // Each emission re-renders through showData, which also rewrites the cached list.
        viewModel.recommendedData.observe(this, Observer {
            showData(list = it)
        })
    }

    private fun restoreMaterialList() : List<MaterialItem>? {
        // Yields null when the key is absent or the value is not a List; element types are not
        // checked.
        return arguments?.getSerializable(KEY_MATERIAL_LIST) as? List<MaterialItem>
    }

    private fun saveMaterialList(list: List<MaterialItem>) {
        val bundle = arguments ?: Bundle()
        // The list is copied into an ArrayList so it can be stored as Serializable. When arguments
        // already exist, that same bundle is changed in place.
        bundle.putSerializable(KEY_MATERIAL_LIST, ArrayList(list))
        // Assigning arguments after state is saved throws, so a new bundle is attached only before
        // that point.
        if (!isStateSaved) {
            arguments = bundle
        }
    }

    private fun showData(list: List<MaterialItem>?) {
        if (list.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.recommendedRootLayout).visibility = View.GONE
            return
        }
        requireView().findViewById<LinearLayout>(R.id.recommendedRootLayout).visibility = View.VISIBLE
        val item1 = list[0]
        requireView().findViewById<MaterialItemView>(R.id.materialItemView1).bindData(item1)

        // The second view is bound only when there are at least two entries; entries past index 1
        // are ignored.
        if (list.size > 1) {
            val item2 = list[1]
            requireView().findViewById<MaterialItemView>(R.id.materialItemView2).bindData(item2)
        }
        saveMaterialList(list)
    }

    /**
     * Returns a new fragment on each call and uses nothing from this instance.
     */
    override fun getMaterialRecommendFragment(materialId: String): Fragment? {
        return MaterialRecommendedFragment.newInstance(materialId)
    }
}
