/*
 * Shows a lyric input as a title plus a one-line preview of the first lyric's text, and opens the
 * lyric editing activity when either view is tapped. The lyrics live in lyricList, which is kept
 * across state saves through @Save. When lyricList is empty, loadLyricList reads the lyrics once
 * from a JSON file at the bean's resolved path and caches them. A successful result from the
 * activity under this component's instanceId replaces the list, refreshes the preview and
 * dispatches an input-change event. Listeners and text are only applied if createView has already
 * found the views, because every view access is null-safe.
 */
package com.ai.material.videoeditor3.ui.component

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ai.material.videoeditor3.R
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.ui.InputLyricActivity
import com.yy.bi.videoeditor.ui.bean.OfLrcInfo
import com.yy.bi.videoeditor.utils.JsonUtils
import java.io.File
import saveme.Save
import tv.athena.klog.api.KLog
import com.google.gson.reflect.TypeToken

open class InputLyricStringComponent(context: Context, container: ViewGroup) : BaseInputComponent<String>(context, container) {

    @JvmField
    @Save
    var lyricList: List<OfLrcInfo>? = null

    var titleView: TextView? = null
    var valueView: TextView? = null
    var rootView: View? = null

    open fun getLyricList(): List<OfLrcInfo>? {
        return lyricList
    }

    /**
     * The preview is updated even for a null list, which clears it, but only a non-null list
     * replaces lyricList and fires the change event, so a null result keeps the stored lyrics.
     */
    fun setLyricList(list: List<OfLrcInfo>?) {
        showLyricText(list)
        if (list != null) {
            lyricList = list
            dispatchInputChangeEvent()
        }
    }

    /**
     * Returns the cached list without reading the disk; otherwise any failure (a null path hitting
     * !!, a missing file, bad JSON) is logged and lyricList stays null, so null is returned and
     * the next call tries again.
     */
    fun loadLyricList(): List<OfLrcInfo>? {
        lyricList?.let {
            return it
        }
        // 歌词数据存储在一个json文件里面
        try {
            val resolvePath = this@InputLyricStringComponent.resolvePath(inputBean2.path)
            // The anonymous TypeToken subclass carries the full generic type List<OfLrcInfo>,
            // which a plain class literal could not express.
            lyricList = JsonUtils.fromJson<List<OfLrcInfo>>(File(resolvePath!!).readText(), object : TypeToken<List<OfLrcInfo>>() {}.type)
        } catch (e: Exception) {
            KLog.errorWithThrowable(TAG, "getLyricList failed.", e)
        }
        return lyricList
    }

    /**
     * Only the first entry is previewed: an empty list or a first entry with null text both set
     * "", so the hint from bean.tips shows instead.
     */
    open fun showLyricText(list: List<OfLrcInfo>?) {
        if (list == null) {
            valueView?.text = ""
        } else {
            valueView?.let {
                val lrcText = list.firstOrNull()?.text
                it.text = lrcText ?: ""
            }
        }
    }

    /**
     * When no lyrics can be loaded, nothing is started and the tap does nothing; instanceId is
     * passed as the request code that onActivityResult checks.
     */
    fun launchLyricActivity() {
        loadLyricList()?.also { list ->
            InputLyricActivity.startForResult(fragment, inputBean2, list, this.instanceId, key, this.value, this.resourcePath)
        }
    }

    /**
     * Lyrics are loaded before updateView so the first preview already reflects the file contents.
     */
    override fun onBeanBound(bean: InputBean) {
        titleView?.text = bean.title
        valueView?.hint = bean.tips
        loadLyricList()
        updateView()
    }

    override fun updateView() {
        showLyricText(lyricList)
    }

    override fun bindViews() {
        valueView?.setOnClickListener {
            launchLyricActivity()
        }
        titleView?.setOnClickListener {
            launchLyricActivity()
        }
    }

    /**
     * Always returns true, whatever value is passed in.
     */
    override fun interceptEvent(intercept: Boolean): Boolean = true

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        rootView = inflater.inflate(R.layout.video_editor_3_input_lyric, container, false)
        val view = rootView!!
        titleView = view.findViewById(R.id.title_tv)
        valueView = view.findViewById(R.id.value_et)
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        // Results for either instanceId or serialId are consumed, but only an OK result for
        // instanceId changes the lyrics; a cancelled result or a serialId result returns true with
        // no change.
        if (requestCode == this.instanceId || requestCode == this.serialId) {
            /**
             * 选择新歌词
             */
            if (requestCode == this.instanceId && resultCode == Activity.RESULT_OK) {
                val list = InputLyricActivity.parseResult(data)
                setLyricList(list)
            }
            return true
        }
        return false
    }

    companion object {
        private const val TAG = "InputLyricStringCompone"
    }
}
