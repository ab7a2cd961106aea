/*
 * Base fragment for recommendation list screens that inflates a data-binding layout, gets its list
 * view model and then runs subclass hooks in a fixed order. onCreateView inflates the layout, and
 * onViewCreated obtains the view model before data setup, views, binding, observers and the first
 * network calls. A permission helper is created lazily on first use and is shared by the
 * permission request, the permission check and the two result callbacks.
 */
package com.template.edit.videoeditor.base.app.baselistfragment

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.template.edit.videoeditor.base.app.basedata.BaseDataPage
import com.template.edit.videoeditor.base.app.basedata.BaseRecommendData
import com.template.edit.videoeditor.base.app.baselistviewmodel.BaseRecommendListViewModel
import com.template.util.http.Result
import com.bi.baseui.utils.PermissionCallback
import com.bi.baseui.utils.PermissionHelper
import tv.athena.util.RuntimeInfo

/*
* 1. getLayoutId@必须实现
* 2. getViewModelClass@必须实现
* 3. bindViewModel@必须实现
* */
abstract class BaseRecommendListFragment
    <
    T : ViewDataBinding,
    recommendRequestType,
    listItemType,
    netDataType : BaseRecommendData<listItemType>,
    netApiResultType : Result<netDataType>,
    dataPageType : BaseDataPage<listItemType>,
    S : BaseRecommendListViewModel<recommendRequestType, listItemType, netDataType, netApiResultType, dataPageType>
    > : Fragment() {
    // Stays null when getLayoutId returns 0, and then onCreateView returns no view.
    var viewDataBinding: T? = null
    // Null until initViewModel runs in onViewCreated.
    var listViewModel: S? = null


    abstract fun getLayoutId(): Int
    abstract fun getViewModelClass(): Class<S>
    abstract fun bindViewModel()
    /**
     * viewModel-init
     */
    open fun initViewModel() {
        // The instance is scoped to this fragment, so the same view model is returned again after
        // a configuration change.
        listViewModel = ViewModelProviders.of(this).get(getViewModelClass())
    }


    open fun initViews() {}
    open fun initData() {}
    open fun initObservers() {}
    open fun initOthers() {}

    open fun initFirstNetworkCalls() {
    }

    private fun initDataBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        // A layout id of 0 means there is no layout, so inflation is skipped.
        if (getLayoutId() != 0) {
            // Passes false for attaching because the fragment manager adds the returned root to
            // the container itself.
            viewDataBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
            if (useLiveDataWithDataBinding()) {
                // Without a lifecycle owner, LiveData used in binding expressions would not update
                // the views.
                viewDataBinding?.lifecycleOwner = this
            }
        }
    }

    open fun useLiveDataWithDataBinding(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        initDataBinding(inflater, container, savedInstanceState)
        return viewDataBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before bindViewModel and the observers use it, and network
        // calls come last so observers are registered before any result arrives.
        initViewModel()
        initData()
        initViews()
        bindViewModel()
        initObservers()
        initOthers()
        initFirstNetworkCalls()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private var mRequestPermissionHelper: PermissionHelper? = null

    /**
     * 请求权限
     */
    fun requestPermissionsWithCallback(runnable: PermissionCallback, vararg permissions: String) {
        // With no permissions given, the method returns without calling the callback.
        if (permissions.isEmpty()) {
            return
        }
        if (mRequestPermissionHelper == null) mRequestPermissionHelper = PermissionHelper(this)
        mRequestPermissionHelper?.requestPermissions(runnable, *permissions)
    }

    /**
     * 检查权限
     */
    fun checkPermissionGranted(vararg permissions: String): Boolean {
        if (mRequestPermissionHelper == null) mRequestPermissionHelper = PermissionHelper(this)
        return mRequestPermissionHelper?.hasAllPermissions(permissions.toList()) ?: false
    }

    /**
     * 转换像素
     */
    fun dp2px(dp: Float): Int {
        val resources = RuntimeInfo.sAppContext.resources
        // For example, 16 dp at density 2.0 gives 32.0, or 32 px, and 1.5 dp at density 1.5 gives
        // 2.25, which toInt truncates to 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded only once a helper exists, so they are dropped if no permission
        // call was made before.
        mRequestPermissionHelper?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The spread rebuilds the Array<out String> as an Array<String> for the helper.
        mRequestPermissionHelper?.onRequestPermissionsResult(requestCode, arrayOf(*permissions), grantResults)
    }

    companion object {
        const val TAG: String = "BaseRecommendListFragment"
    }
}
