/*
 * Reads its post parameters from the launching intent, then wires the post button, the wallpaper
 * button and a horizontal share row, and observes two ViewModels. It observes the upload result
 * from ProEditPostViewModel and the Instagram share status from ProEditResultShareViewModel.
 * cropResultPath, taken from the parameters, is the one file both sharing and the wallpaper use.
 * When it is null, both actions return without doing anything. One progress dialog is created on
 * the first post and reused for later posts.
 */
package com.ai.material.pro.post

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ai.fly.base.widget.CommonProgressDialog
import com.ai.fly.base.service.ABTestService
import com.ai.fly.biz.base.BizBaseActivity
import com.ai.fly.login.LoginService
import com.ai.material.pro.bean.ProMaterialPostParam
import com.ai.material.pro.post.bean.ProMaterialUploadResult
import com.ai.material.proeditorimpl.R
import com.ai.wallpaper.WallpaperService
import lib.support.core.task.TaskExecutor
import tv.athena.core.axis.Axis

/**
 * The pro editor's result screen: posts the made video with its material, shares it to the apps of
 * the share row, or sets it as the live wallpaper.
 */
class ProEditResultActivity : BizBaseActivity() {

    companion object {
        private const val EXTRA_POST_PARAM = "pro_post_param"
        /**
         * Share row positions index this list, and share() matches the entry "Instagram" by text.
         */
        private val SHARE_ITEMS = listOf("Tiktok", "Instagram", "WhatsApp", "Facebook", "Messenger", "Other")

        @JvmStatic
        fun launch(activity: Activity, param: ProMaterialPostParam) {
            // The parameter travels as a Serializable extra under EXTRA_POST_PARAM and is read
            // back in initView.
            activity.startActivity(Intent(activity, ProEditResultActivity::class.java).putExtra(EXTRA_POST_PARAM, param))
        }
    }

    var postParam: ProMaterialPostParam? = null

    /** The video that is set as the wallpaper: the made video. */
    var cropResultPath: String? = null
    lateinit var viewModel: ProEditPostViewModel
    private lateinit var shareViewModel: ProEditResultShareViewModel
    private var postProgressDialog: CommonProgressDialog? = null

    override fun getLayoutId(): Int = R.layout.pro_edit_result_activity

    override fun initView(savedInstanceState: Bundle?) {
        // A missing extra, or one of another type, gives null here instead of throwing.
        postParam = intent.getSerializableExtra(EXTRA_POST_PARAM) as? ProMaterialPostParam
        cropResultPath = postParam?.effectResultVideoPath
        viewModel = ViewModelProvider(this).get(ProEditPostViewModel::class.java)
        shareViewModel = ViewModelProvider(this).get(ProEditResultShareViewModel::class.java)
        requireViewById<View>(R.id.pro_result_post).setOnClickListener(PostClickListener(this))
        requireViewById<View>(R.id.pro_result_wallpaper).setOnClickListener { setWallpaper() }
        val shareAdapter = ProEditResultShareAdapter(this)
        shareAdapter.setNewData(SHARE_ITEMS)
        // The position indexes SHARE_ITEMS, the same list handed to the adapter, so the two must
        // stay in the same order.
        shareAdapter.setOnItemChildClickListener { _, _, position -> share(SHARE_ITEMS[position]) }
        val shareRv = requireViewById<RecyclerView>(R.id.pro_result_share_rv)
        shareRv.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        shareRv.adapter = shareAdapter
        // Observers are bound to this activity's lifecycle, so no results arrive after it is
        // destroyed.
        viewModel.materialUploadResult.observe(this, Observer { onPostResult(it) })
        shareViewModel.shareInsStatus.observe(this, Observer { onShareInsStatus(it) })
    }

    /** Tourist posting: the AB test turns it on for a user who is not logged in. */
    fun isTouristsShow(): Boolean {
        // No AB service, or no current info, means no tourist posting.
        val abInfo = Axis.getService(ABTestService::class.java)?.curAbInfo ?: return false
        // With postMoment 1, a logged-in user gives false. A user who is not logged in gives true,
        // and so does a missing LoginService.
        return abInfo.postMoment == 1 && Axis.getService(LoginService::class.java)?.isLogin() != true
    }

    fun showPostProgress() {
        // Created lazily on the first post, then reused.
        val dialog = postProgressDialog ?: CommonProgressDialog(this).also { postProgressDialog = it }
        // Touching outside does not cancel the dialog. A cancel by other means calls cancelPost.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setMessage(R.string.pro_result_posting)
        dialog.setProgress(0)
        dialog.setOnCancelListener { viewModel.cancelPost() }
        // Calling this again while the dialog is showing resets it to 0 without showing it twice.
        if (!dialog.isShowing) dialog.show()
    }

    fun onUpdatePostProgressDialog(progress: Int) {
        val dialog = postProgressDialog
        // Updates that arrive after dismissal or destruction are ignored.
        if (dialog != null && dialog.isShowing && !isDestroyed) dialog.setProgress(progress)
    }

    private fun onPostResult(result: ProMaterialUploadResult?) {
        // Dismissed on every result, success or failure.
        postProgressDialog?.dismiss()
        // A null result counts as a failure.
        val ok = result?.resultCode == ProMaterialUploadResult.ResultCode.SUCCESS
        Toast.makeText(this, if (ok) R.string.pro_result_post_success else R.string.pro_result_post_fail, Toast.LENGTH_SHORT).show()
    }

    private fun setWallpaper() {
        // Both guards return before showLoadingView, so no loading view is left up when nothing
        // runs.
        val wallpaperService = Axis.getService(WallpaperService::class.java) ?: return
        if (cropResultPath == null) return
        showLoadingView()
        // The wallpaper work runs off the main thread.
        TaskExecutor.runInBackground(WallpaperRunnable(this, wallpaperService))
    }

    private fun share(item: String) {
        val path = cropResultPath ?: return
        if (item == "Instagram") {
            // Instagram goes through the ViewModel. Its outcome comes back in onShareInsStatus.
            shareViewModel.shareToInstagram(path)
        } else {
            app.base.share.PlayerAbnormalOperation.shareFile(this, path, getString(R.string.str_share_to))
        }
    }

    private fun onShareInsStatus(status: app.base.share.status.PlayerAbnormalOperation?) {
        // A null status, or any other status value, changes nothing.
        when (status?.status) {
            app.base.share.status.PlayerAbnormalOperation.SUCCESS -> {
                hideLoadingView()
                // On SUCCESS, data is the path handed to the share sheet.
                app.base.share.PlayerAbnormalOperation.shareFile(this, status.data, getString(R.string.share_to_instagram))
            }
            // On LOADING, data is passed to the loading view.
            app.base.share.status.PlayerAbnormalOperation.LOADING -> showLoadingView(status.data)
            app.base.share.status.PlayerAbnormalOperation.ERROR -> {
                hideLoadingView()
                // On ERROR, data is the text shown in the toast.
                Toast.makeText(this, status.data, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
