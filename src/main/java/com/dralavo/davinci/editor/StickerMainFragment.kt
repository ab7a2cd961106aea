/*
 * Shows sticker categories as tabs over a pager and relays the user's choice to a listener.
 * onAttach resolves that listener, and onViewCreated builds the pager and its adapter, shows the
 * progress bar, subscribes to the view model's category list and starts the load. Category data
 * reaches the adapter through the categoryList observer, while the loadCategories result only
 * switches the progress bar, retry button and pager between states. Sticker picks and taps on the
 * local entry arrive through StickerPickListener. A local pick opens the image picker, and the
 * chosen path comes back through onActivityResult to the listener, which is cleared on detach.
 */
package com.dralavo.davinci.editor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dralavo.davinci.R
import com.dralavo.davinci.editor.StickerListFragment.StickerPickListener
import com.dralavo.davinci.editor.adapter.StickerFragmentAdapter
import com.dralavo.davinci.editor.module.StickerViewModel
import com.dralavo.davinci.editor.module.bean.StickerItem
import kotlinx.android.synthetic.main.de_fragment_sticker_main.*
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * A simple [Fragment] subclass.
 * Use the [StickerMainFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class StickerMainFragment : DeBaseFragment(), StickerPickListener {

    /**
     * Set in onAttach and nulled in onDetach; every use goes through a safe call, so events after
     * detach are dropped.
     */
    private var listener: StickerActionListener? = null
    /**
     * Recreated with each view in onViewCreated and kept so the category observer can push new
     * data into it.
     */
    private var adapter: StickerFragmentAdapter? = null
    /**
     * The viewModels() delegate scopes the view model to this fragment, so its categoryList
     * outlives a single view.
     */
    private val viewModel: StickerViewModel by viewModels()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //本地贴纸选择的请求码
        if (requestCode == 387) {
            //用户选择了自定义本地贴纸
            EditorServices.getImagePicker()?.also {
                // The picker parses the result itself, since resultCode is passed through rather
                // than checked here. Only a non-null path is forwarded.
                it.getResultPath(requestCode, resultCode, data)?.also { imagePath ->
                    listener?.onImagePicked(imagePath)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment wins over the host context when both implement the interface; if
        // neither does, attaching fails with a RuntimeException.
        listener = when {
            parentFragment is StickerActionListener -> parentFragment as StickerActionListener
            context is StickerActionListener -> context
            else -> throw RuntimeException(
                parentFragment.toString() + " or " + context + " must implementation " +
                        StickerActionListener::class.java.name
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.de_fragment_sticker_main, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built on childFragmentManager, so the pager's pages are child fragments of this one.
        adapter = StickerFragmentAdapter(childFragmentManager, 1)
        viewPager.adapter = adapter
        tabLayout.setViewPager(viewPager)

        // The pager stays hidden until loadData's observer reports success or failure.
        viewPager.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        initListeners()
        loadData()
    }

    /**
     * 初始化监听
     */
    private fun initListeners() {
        //分类变化回调
        viewModel.categoryList.observe(viewLifecycleOwner) { list ->
            list?.also {
                // The tab strip is refreshed after setData so its tabs match the adapter's new
                // pages.
                adapter?.setData(it)
                tabLayout.notifyDataSetChanged()
            }
        }

        //重试
        retryBtn.setOnClickListener { loadData() }
    }

    /**
     * 获取贴纸分类数据
     */
    private fun loadData() {
        // Each call, including each retry, adds an observer to the returned LiveData, tied to the
        // view lifecycle. A null or unknown status leaves the views unchanged.
        viewModel.loadCategories().observe(viewLifecycleOwner) {
            when (it?.status) {
                0 -> {  //数据成功
                    progressBar.visibility = View.GONE
                    retryBtn.visibility = View.GONE
                    viewPager.visibility = View.VISIBLE
                }
                1 -> {  //数据失败
                    progressBar.visibility = View.GONE
                    retryBtn.visibility = View.VISIBLE
                    viewPager.visibility = View.VISIBLE
                }
                // Loading leaves the pager's visibility as it was.
                2 -> {  //数据加载中
                    progressBar.visibility = View.VISIBLE
                    retryBtn.visibility = View.GONE
                }
            }
        }
    }

    override fun onStickerSelected(stickerItem: StickerItem, file: File) {
        //选择了贴纸
        listener?.onStickerApplied(stickerItem, file)
    }

    override fun onLocalEntryClick() {
        //点击本地入口
        EditorServices.getImagePicker()?.also {
            // The last argument must equal the request code that onActivityResult checks, or the
            // picked image is ignored.
            it.navigateBack(this, 3, false, 0, true, 0f, 387)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): StickerMainFragment = StickerMainFragment()
    }

    /**
     * Implemented by the parent fragment or the host, as resolved in onAttach.
     */
    interface StickerActionListener {
        /**
         * 应用贴纸事件
         */
        fun onStickerApplied(stickerItem: StickerItem, file: File)

        /**
         * 应用导入的贴纸
         */
        fun onImagePicked(imgPath: String?)
    }
}
