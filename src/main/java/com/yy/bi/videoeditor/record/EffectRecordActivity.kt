/*
 * Runs a multi-step camera recording flow and hands the collected takes back to whoever launched
 * it. The shared view model holds all the recording state. It is filled first from the launching
 * intent and then, on recreation, overwritten from the saved bundle; it is written back to that
 * bundle on save. After permissions are granted, the recording fragment reports each finished take
 * through onRecordResult, which either moves on to the next camera slot or returns the record data
 * and finishes. initData must run before checkPermissions, because the permission list reads the
 * current camera info from the view model.
 */
package com.yy.bi.videoeditor.record

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.yy.bi.videoeditor.R
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.util.VePermissionUtils
import com.yy.bi.videoeditor.util.PermissionDeniedDialog

class EffectRecordActivity : FragmentActivity(), EffectRecordFragment.RecordCallback {
    private lateinit var viewModel: EffectRecordModel
    private var effectRecordFragment: EffectRecordFragment? = null
    private lateinit var immersionBar: ImmersionBar

    /**
     * Moves on only while another multiCameraInfo entry remains. For example, with 3 entries and
     * index 1, newIndex 2 < 3, so the index becomes 2; at index 2, newIndex 3 is not < 3, so
     * RESULT_OK is returned with the record data. A null bean or list counts as 0 entries, so any
     * result finishes.
     */
    override fun onRecordResult(requestId: Int, outputPath: String?) {
        val index = viewModel.getRecordIndex()
        val newIndex = index + 1
        val inputBean = viewModel.getInputBean()
        val inputCount = inputBean?.multiCameraInfo?.size ?: 0
        if (newIndex < inputCount) {
            // The state is reset to NONE before the index changes, so the next slot starts from a
            // clean state.
            viewModel.getRecordState().value = RecordState.NONE
            viewModel.setRecordIndex(viewModel.getRecordIndex() + 1)
        } else {
            val intent = Intent()
            intent.putExtra(RECORD_DATA, viewModel.toRecordData())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * With no record data in the intent this is a fresh start: empty lists, index 0 and replace
     * index -1. Otherwise every field is copied from the passed data. seViewModel runs last, so a
     * saved bundle wins over the intent.
     */
    fun initData(savedInstanceState: Bundle?) {
        val factory = ViewModelProvider(this)
        viewModel = factory[EffectRecordModel::class.java]

        val intent = intent
        val inputBean = intent.getSerializableExtra(INPUT_BEAN)
        if (inputBean is InputBean) {
            viewModel.setInputBean(inputBean)
        }
        viewModel.setInputResourcePath(intent.getStringExtra(INPUT_RESOURCE_PATH))
        val reCodeData = (intent.getSerializableExtra(RECORD_DATA)) as? EffectRecordData
        if (reCodeData == null) {
            viewModel.getRecordState().value = RecordState.NONE
            viewModel.getVideoList().value = arrayListOf()
            viewModel.getDurationList().value = arrayListOf()
            viewModel.setRecordIndex(0)
            viewModel.getShadowList().value = arrayListOf()
            viewModel.setReplaceIndex(-1)
            viewModel.getFirstFrameList().value = arrayListOf()
        } else {
            viewModel.getRecordState().value = RecordState.fromValue(reCodeData.state)
            viewModel.getVideoList().value = reCodeData.videoList
            viewModel.getDurationList().value = reCodeData.durationList?.toMutableList() as ArrayList<Float>
            viewModel.setRecordIndex(reCodeData.index)
            viewModel.getShadowList().value = reCodeData.shadowList
            viewModel.setReplaceIndex(reCodeData.replaceIndex)
            viewModel.getFirstFrameList().value = reCodeData.firstFrameList
        }

        seViewModel(savedInstanceState)
    }

    override fun onBackPressed() {
        // Finishes when no fragment exists yet, for example while permissions are still pending,
        // or when the fragment's onBackPressed returns true; on false the fragment has handled the
        // press and the activity stays.
        if (effectRecordFragment == null || effectRecordFragment!!.onBackPressed()) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_editor_effect_record_activity)
        initImmersionBar()
        initData(savedInstanceState)
        checkPermissions()
    }

    override fun onDestroy() {
        super.onDestroy()
        immersionBar.destroy()
    }

    override fun onPause() {
        super.onPause()
        // Only when the activity is finishing is the fragment's onDestroy called here, during
        // pause, rather than waiting for the normal destroy sequence.
        if (isFinishing) {
            if (effectRecordFragment != null) {
                effectRecordFragment!!.onDestroy()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each call replaces the immersionBar field, so onDestroy destroys only the instance
        // created last.
        initImmersionBar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveData(outState)
    }

    /**
     * Acts only on recreation and expects the bundle to hold the EffectRecordData written by
     * saveData, since the cast is not nullable.
     */
    private fun seViewModel(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val reCodeData = savedInstanceState.getSerializable(RECORD_DATA) as EffectRecordData
            viewModel.getRecordState().value = RecordState.fromValue(reCodeData.state)
            viewModel.getVideoList().value = reCodeData.videoList
            viewModel.getDurationList().value = reCodeData.durationList?.toMutableList() as ArrayList<Float>
            viewModel.setRecordIndex(reCodeData.index)
            viewModel.getShadowList().value = reCodeData.shadowList
            viewModel.setReplaceIndex(reCodeData.replaceIndex)
            viewModel.getFirstFrameList().value = reCodeData.firstFrameList
        }
    }

    private fun saveData(outState: Bundle) {
        outState.putSerializable(RECORD_DATA, viewModel.toRecordData())
    }

    /**
     * With camera info that is null or has isTakeVideo true, the requested order becomes CAMERA,
     * RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE.
     */
    fun checkPermissions() {
        val batchPermissions: MutableList<String> = mutableListOf<String>().apply {
            addAll(listOf(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ))
        }
        val inputBean = viewModel.getCurrentCameraInfo()
        // Audio is only needed when the camera records video
        if (inputBean?.isTakeVideo != false) {
            batchPermissions.add(1, Manifest.permission.RECORD_AUDIO)
        }
        VePermissionUtils.permission(true, *batchPermissions.toTypedArray()).apply {
            callback(object : VePermissionUtils.FullCallback {
                // The recording fragment is created only after a grant, so effectRecordFragment
                // stays null until then.
                override fun onGranted(permissionsGranted: MutableList<String>?) {
                    addRecordFragment()
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>?,
                    permissionsDenied: MutableList<String>?
                ) {
                    // An empty denied list returns without a dialog and without finishing, leaving
                    // the activity with no fragment; a null or non-empty list shows the dialog and
                    // finishes. permissionsDeniedForever is not consulted.
                    permissionsDenied?.run {
                        if (isEmpty()) {
                            return
                        }
                    }
                    PermissionDeniedDialog(this@EffectRecordActivity).showDialog()
                    finish()
                }
            })
        }.request()
    }

    /**
     * Each call builds a new fragment, and replace swaps out any fragment already in the
     * container. commitAllowingStateLoss lets the commit go through even if the grant arrives
     * after state was saved.
     */
    fun addRecordFragment() {
        effectRecordFragment = EffectRecordFragment().apply {
            // A missing SOURCE_FROM extra becomes an empty string.
            setSourceFrom(this@EffectRecordActivity.intent.getStringExtra(SOURCE_FROM) ?: "")
            setRecordCallback(this@EffectRecordActivity)
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.effect_record_container, effectRecordFragment!!)
            .commitAllowingStateLoss()
    }

    fun initImmersionBar() {
        immersionBar = ImmersionBar.with(this).apply {
            hideBar(BarHide.FLAG_HIDE_BAR)
            transparentBar()
            init()
        }
    }

    companion object {
        const val INPUT_BEAN = "input_bean"
        const val INPUT_RESOURCE_PATH = "input_resource_path"
        /**
         * The same key names the intent extra, the saved-state entry and the result extra.
         */
        const val RECORD_DATA = "recode_data"
        const val REQUEST_CODE = "request_code"
        const val SOURCE_FROM = "source_from"

        /**
         * Passes no resource path and no record data, so initData takes the fresh-start branch.
         */
        @JvmStatic
        fun start(activity: Activity, requestCode: Int, inputBean: InputBean, sourceFrom: String?) {
            activity.startActivityForResult(
                Intent(activity, EffectRecordActivity::class.java).apply {
                    putExtra(INPUT_BEAN, inputBean)
                    putExtra(REQUEST_CODE, requestCode)
                    putExtra(SOURCE_FROM, sourceFrom)
                }, requestCode
            )
        }

        /**
         * Does nothing when the fragment or its context is null. Passing reCodeData resumes an
         * earlier recording at its saved index and lists.
         */
        @JvmStatic
        fun launchFromFragment(
            fragment: Fragment?, requestCode: Int, inputResourcePath: String?,
            inputBean: InputBean?, reCodeData: EffectRecordData?, sourceFrom: String?
        ) {
            fragment?.context?.apply {
                fragment.startActivityForResult(
                    Intent(fragment.context, EffectRecordActivity::class.java).apply {
                        putExtra(INPUT_BEAN, inputBean)
                        putExtra(INPUT_RESOURCE_PATH, inputResourcePath)
                        putExtra(REQUEST_CODE, requestCode)
                        putExtra(RECORD_DATA, reCodeData)
                        putExtra(SOURCE_FROM, sourceFrom)
                    }, requestCode
                )
            }
        }
    }
}
