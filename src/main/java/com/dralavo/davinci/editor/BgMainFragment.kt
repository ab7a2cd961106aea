package com.dralavo.davinci.editor

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.adapter.BgFragmentAdapter
import com.dralavo.davinci.editor.module.BgViewModel
import com.dralavo.davinci.editor.module.bean.BgItem
import com.flyco.tablayout.SlidingTabLayout
import java.io.File

/**
 * The background panel: a page of backgrounds for each category. The categories load when the
 * panel is first shown; a failed load shows a retry button.
 */
class BgMainFragment : DeBaseFragment() {

    /** Host side of the background panel: the parent fragment or the activity. */
    interface Listener {
        /** A background from the list, with its mask when it has one, was downloaded and picked. */
        fun onBgSelected(item: BgItem, bgFile: File, maskFile: File?)

        /** A picture of the device was picked as background. */
        fun onBgPathSelected(path: String)

        /** The background and its mask are to be removed. */
        fun onRemoveBgAndMask()
    }

    internal var listener: Listener? = null
    private val viewModel: BgViewModel by viewModels()
    private var adapter: BgFragmentAdapter? = null
    private var loaded = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = parentFragment as? Listener ?: context as? Listener
            ?: throw RuntimeException("$parentFragment or $context must implementation ${Listener::class.java.name}")
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.de_fragment_bg_main, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)!!
        val tabLayout = view.findViewById<SlidingTabLayout>(R.id.tabLayout)!!
        adapter = BgFragmentAdapter(childFragmentManager, 1)
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)
        viewModel.categoryList.observe(viewLifecycleOwner, Observer { list ->
            list ?: return@Observer
            adapter?.setCategories(list)
            tabLayout.notifyDataSetChanged()
        })
        view.findViewById<View>(R.id.retryBtn)!!.setOnClickListener { loadData() }
        if (loaded) loadData()
    }

    /** The panel became visible: the categories are loaded the first time. */
    fun onPanelShown() {
        if (!loaded) {
            loaded = true
            if (view != null) loadData()
        }
    }

    private fun loadData() {
        val root = requireView()
        viewModel.loadCategories().observe(viewLifecycleOwner, Observer {
            val progressBar = root.findViewById<View>(R.id.progressBar)!!
            val retryBtn = root.findViewById<View>(R.id.retryBtn)!!
            progressBar.visibility = if (it.status == 2) View.VISIBLE else View.GONE
            retryBtn.visibility = if (it.status == 1) View.VISIBLE else View.GONE
        })
    }

    companion object {
        @JvmStatic
        fun newInstance(): BgMainFragment = BgMainFragment()
    }
}
