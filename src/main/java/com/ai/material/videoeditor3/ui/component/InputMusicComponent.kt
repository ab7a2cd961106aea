/*
 * An input row that lets the user swap a template's default music for a picked track, and restore
 * the default later. Tapping the row, title or icon first backs up the default audio, lyric file
 * and segments file, then opens the music picker. The picker result comes back through
 * onActivityResult to handleSelectedMusic, which copies the chosen file to a fixed music path and
 * starts a lyric download. The clear button restores the backups through resetToDefaultMusic.
 * Fields marked @Save hold the selection, paths and lyric state, while hasLyric is set at bind
 * time and gates the lyric toggle.
 */
package com.ai.material.videoeditor3.ui.component

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.klog.api.KLog
import app.lyric.LyricLoader
import com.ai.material.videoeditor3.R
import com.yy.bi.videoeditor.mediapicker.MusicBean
import com.yy.bi.videoeditor.pojo.InputBean
import com.yy.bi.videoeditor.interfaces.VeServices
import shared.core.common.util.DensityUtil
import kotlin.jvm.JvmField
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import saveme.Save
import app.util.file.FileUtils
import java.io.File

open class InputMusicComponent(context: Context, container: ViewGroup): BaseInputComponent<MusicBean>(context, container)
{
	private var tvTitle: TextView? = null
	private var tvClear: TextView? = null
	private var chooseBtn: ImageView? = null
	private var lyricBtn: TextView? = null
	private var rootView: View? = null

	/**
	 * Non-null only after a valid pick and cleared on reset; isChooseMusic and the lyric
	 * callback's identity check both read it.
	 */
	@Save
	@JvmField
	var selectMusicBean: MusicBean? = null
	/**
	 * After a pick this points at music_wtp_<type>_<id>.wav in the resource folder; after a reset
	 * it points at the backup file.
	 */
	@Save
	@JvmField
	var musicPath: String? = null
	/**
	 * Path of the downloaded lyric file, or empty when there is none or the lyrics are hidden.
	 */
	@Save
	@JvmField
	var inputLyric = ""
	/**
	 * True only if the template's own lyric file existed at bind time; while false, the lyric
	 * button stays hidden.
	 */
	private var hasLyric = false
	/**
	 * The picked file's path, kept even when a clipPath is used for the copy.
	 */
	@Save
	@JvmField
	var originalMusicPath: String? = null

	/**
	 * Holds the lyric path while the lyrics are hidden and is empty otherwise, so exactly one of
	 * it and inputLyric carries the path.
	 */
	@Save
	@JvmField
	var backupLyricPath: String = ""


	/**
	 * Lazy because it reads inputBean, which must be bound first; the !! throws if
	 * resolveResourcePath returns null.
	 */
	private val backupMusicFile by lazy {
		File(resolveResourcePath("${Constants.PREFIX_ORI}_wtp_${inputBean.type}_${inputBean.id}${Constants.SUFFIX_WAV}")!!)
	}
	private val currMusicLyricFile by lazy {
		File(inputBean.getMusicLyric(inputResourcePath))
	}

	private val backupMusicLyricFile by lazy {
		File(inputBean.getMusicLyric(inputResourcePath) + Constants.SUFFIX_BAK)
	}

	/**
	 * Null when the input has no segmentRelativePath, in which case the swap methods only log.
	 */
	private val currMusicSegmentsFile by lazy {
		if (inputBean.segmentRelativePath.isNullOrEmpty()) {
			return@lazy null
		}
		File(resolveResourcePath(inputBean.segmentRelativePath)!!)
	}

	private val backupMusicSegmentsFile by lazy {
		if (inputBean.segmentRelativePath.isNullOrEmpty()) {
			return@lazy null
		}
		File(resolveResourcePath(inputBean.segmentRelativePath + Constants.SUFFIX_BAK)!!)
	}



	override fun createView(inflater: LayoutInflater, container: ViewGroup): View
	{
		val rootView = inflater.inflate(R.layout.video_editor_3_input_music,container,false)
		tvTitle = rootView.findViewById<TextView>(R.id.title_tv)
		tvClear = rootView.findViewById<TextView>(R.id.clear_tv)
		chooseBtn =rootView.findViewById<ImageView>(R.id.choose_image)
		lyricBtn = rootView.findViewById<TextView>(R.id.lyric_btn)
		this.rootView = rootView
		// Caps the title so it leaves 160dp of screen width for the buttons.
		tvTitle?.setMaxWidth(DensityUtil.getScreenWidth() - DensityUtil.dip2px(160f))

		return rootView
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
	{
		// Other request codes are not consumed; a subId result is consumed but not parsed.
		if(requestCode != componentId && requestCode != subId)
			return false
		if(requestCode == componentId)
		{
			getMediaPicker().parseMusicResult(requestCode, resultCode,data)?.let {
				// A result with a null or empty path is dropped silently and still reported as
				// handled.
				if(it.path != null && it.path!!.isNotEmpty()) {
					// 数据有效，更新数据对应的显示
					handleSelectedMusic(it)
				}
			}
		}
		return true
	}

	override fun initialize()
	{
		updateTitle(selectMusicBean)
	}

	protected fun backupDefaultMusic(): Unit {
		// An existing backup is kept, so only the first default music is saved and later picks
		// never overwrite it.
		if (backupMusicFile.exists() && backupMusicFile.isFile) {
			return
		}
		// The copy runs on IO without being awaited, so the picker can open before it finishes.
		lifecycleScope.launch(Dispatchers.IO) {
			try {
				// A directory sitting at the backup path is removed so copyTo can write a file
				// there.
				if (backupMusicFile.exists() && !backupMusicFile.isFile) {
					backupMusicFile.deleteRecursively()
				}
				val filePath = resolveResourcePath(inputBean.path)!!
				val originalMusicFile = File(filePath)
				originalMusicFile.copyTo(backupMusicFile, true)
			} catch (e: Exception) {
				KLog.debugWithThrowable(TAG, "backupDefaultMusic copyFile error", e)
				// Deletes a partial copy so that the next call does not mistake it for a finished
				// backup.
				try {
					backupMusicFile.delete()
				} catch (e: Exception) {
				}
			}
		}
	}

	/**
	 * 切换音乐歌词，回调传 true 为重置，传 false 备份歌词
	 */
	protected fun swapMusicLyric(restore: Boolean) {
		// Restore copies the .bak over the current lyric file; backup runs only when no .bak
		// exists, so the first lyric file survives repeated picks.
		if (restore) {
			if (backupMusicLyricFile.exists()) {
				try {
					backupMusicLyricFile.copyTo(currMusicLyricFile, true)// 恢复之前备份的配置
				} catch (e: Exception) {
					KLog.debugWithThrowable(TAG, "restoreMusicLyric fail", e)
				}
			} else {
				KLog.wtfQuiet(TAG, "restoreMusicLyric fail: backupMusicLyricFile not found")
			}
		} else {
			if (currMusicLyricFile.exists() && !backupMusicLyricFile.exists()) {
				try {
					currMusicLyricFile.copyTo(backupMusicLyricFile, true)
				} catch (e: Exception) {
					KLog.debugWithThrowable(TAG, "backupMusicLyric fail", e)
				}
			} else {
				KLog.wtfQuiet(TAG, "backupMusicLyric fail: lrcFile not found | lrcBak is exist")
			}
		}
	}

	/**
	 * Same scheme as swapMusicLyric, but backup overwrites any existing .bak each time the current
	 * file exists.
	 */
	protected fun swapMusicSegments(restore: Boolean) {
		if (restore) {
			if (backupMusicSegmentsFile?.exists() == true) {
				try {
					backupMusicSegmentsFile?.copyTo(currMusicSegmentsFile!!, true)// 恢复之前备份的配置
				} catch (e: Exception) {
					KLog.debugWithThrowable(TAG, "restoreMusicSegments fail", e)
				}
			} else {
				KLog.wtfQuiet(TAG, "restoreMusicSegments fail: bak not found")
			}
		} else {
			if (currMusicSegmentsFile?.exists() == true) {
				currMusicSegmentsFile?.copyTo(backupMusicSegmentsFile!!, true)
			} else {
				KLog.wtfQuiet(TAG, "backup MusicSegments fail: segmentsFile not found")
			}
		}
	}

	/**
	 * 切换歌词显示开关
	 * enable 传入：true-开启歌词文件，false-关闭歌词文件
	 */
	private fun toggleLyricFile(enable: Boolean): Unit {
		// Moves the path between the two fields: hiding "a.lrc" leaves inputLyric "" and
		// backupLyricPath "a.lrc", and showing reverses it. A change event is sent even when
		// nothing moved.
		if (enable) {
			if (backupLyricPath.isNotEmpty()) {
				inputLyric = backupLyricPath
				backupLyricPath = ""
			} else {
				KLog.error(TAG, "close music lyric fail: lrcBakFile not found")
			}
		} else {
			if (inputLyric.isNotEmpty()) {
				backupLyricPath = inputLyric
				inputLyric = ""
			} else {
				KLog.error(TAG, "close music lyric fail: lrcFile not found")
			}
		}
		dispatchInputChangeEvent()
	}

	fun getInputLyric(): String
	{
		return inputLyric
	}

	fun getOriginalMusicPath(): String?
	{
		return originalMusicPath
	}

	open fun getMusicPath():String?
	{
		return musicPath
	}

	val isChooseMusic: Boolean
		get()
		{
			return selectMusicBean != null
		}

	private fun handleSelectedMusic(musicBean: MusicBean)
	{
		// A missing original file shows a toast and leaves every field unchanged.
		var file = File(musicBean.path)
		if(!file.exists() || !file.isFile)
		{
			VeServices.getInstance().getToastService().show(getFormattedString(R.string.video_editor_music_path_error, musicBean.path))
			return
		}
		originalMusicPath = musicBean.path
		// Cleared before the download so the previous track's lyric is not reused.
		inputLyric = ""
		val current = inputBean
		// clipPath wins when set; if that clip is missing, a toast is shown even though the
		// original file exists.
		if (!musicBean.clipPath.isNullOrEmpty())
			file = File(musicBean.clipPath)
		if(file.exists() && file.isFile)
		{
			selectMusicBean = musicBean

			//赋值 歌词和音乐
			musicPath = resolveResourcePath("${Constants.PREFIX_MUSIC}_wtp_${current.type}_${current.id}${Constants.SUFFIX_WAV}")
			// A failed copy is only printed, and musicPath stays set to the target path.
			try{
				file.copyTo(File(musicPath!!), true)
			}catch (e:Exception){
				e.printStackTrace()
			}
			initialize()
			LyricLoader.getInstance().downloadLyric(Constants.LOAD_LYRIC_TAG, musicBean.lyricUrl, object :
				LyricLoader.LyricCallback {
				override fun onLyric(filepath: String) {
					// Reference comparison drops lyrics for a pick that has since been replaced or
					// reset.
					if (selectMusicBean !== musicBean) return
					inputLyric = filepath
					updateLyricButton()
					KLog.info(TAG, "download Lyric complete(2)")
					dispatchInputChangeEvent()
				}
			})
		}
		else
			VeServices.getInstance().getToastService().show(getFormattedString(R.string.video_editor_music_path_error, musicBean.path))
	}

	protected open fun updateLyricButton(){
		// Tag 0 means the lyrics are shown and 1 means hidden; the click listener reads this tag.
		if(hasLyric && inputLyric.isNotEmpty())
		{
			lyricBtn?.apply {
				tag = 0
				setText(R.string.video_editor_hide_lyric)
				visibility = View.VISIBLE
			}
			chooseBtn?.visibility = View.GONE
		}
		else
		{
			lyricBtn?.visibility = View.GONE
			chooseBtn?.visibility = View.VISIBLE
		}
	}

	override fun validate(showToast: Boolean): Boolean
	{
		return true
	}

	private fun resetToDefaultMusic()
	{
		// Points at the backup even if its background copy has not finished yet.
		musicPath = backupMusicFile.absolutePath
		inputLyric = ""
		selectMusicBean = null
		swapMusicLyric(true)
		swapMusicSegments(true)
		updateLyricButton()
		dispatchInputChangeEvent()
	}

	/** The picked music as a cell shows it; the list row shows it through its title. */
	protected open fun showMusic(bean: MusicBean?) {}

	/** A tap on the input; the row opens the picker through its own listeners. */
	protected open fun onItemClick() {}

	/** The input plays no preview of the music itself: nothing to stop or reset. */
	protected fun stopPlayMusic() {}

	protected fun setCloseable(closeable: Boolean) {
		tvClear?.visibility = if (closeable) View.VISIBLE else View.GONE
	}

	protected fun setPauseMode(pause: Boolean) {}

	protected open fun updateTitle(musicBean: MusicBean?)
	{
		showMusic(musicBean)
		// Title falls back from the bean name, to the file name, to the template title;
		// clear-button visibility then decides whether the lyric button is evaluated.
		if(musicBean?.name?.isNotEmpty() == true)
		{
			tvTitle?.text = musicBean.name
			tvClear?.visibility = View.VISIBLE
		}
		else
		{
			if(musicBean?.path != null)
			{
				val file = File(musicBean.path)
				tvTitle?.text = if(TextUtils.isEmpty(musicBean.name)) file.name else musicBean.name
				tvClear?.visibility = View.VISIBLE
			}
			else
			{
				tvTitle?.text = inputBean.title
				tvClear?.visibility = View.GONE
			}
		}
		if(tvClear?.visibility == View.VISIBLE)
		{
			updateLyricButton()
		}
		else
		{
			lyricBtn?.visibility = View.GONE
			chooseBtn?.visibility = View.VISIBLE
		}
	}

	override fun setupView()
	{
		val chooseClickListener = object:View.OnClickListener{
			override fun onClick(view: View)
			{
				backupDefaultMusic()
				swapMusicLyric(false)
				swapMusicSegments(false)
				// Backups are taken before the picker opens; the picker is limited to mp3 and aac
				// and to inputBean.maxLength.
				getMediaPicker().startMusicPickerForResult(fragment,inputBean.maxLength, arrayOf("mp3","aac"),componentId)
				VeServices.getInstance().getReportService().report("MaterialLocalVideoSelectMusic",getMaterialId())
			}
		}

		tvTitle?.setOnClickListener(chooseClickListener)
		chooseBtn?.setOnClickListener(chooseClickListener)
		rootView?.setOnClickListener(chooseClickListener)
		tvTitle?.setOnClickListener(chooseClickListener)
		tvClear?.setOnClickListener(object:View.OnClickListener{
			override fun onClick(view: View)
			{
				tvClear?.visibility = View.GONE
				tvTitle?.text = inputBean.title
				resetToDefaultMusic()
				VeServices.getInstance().getReportService().report("MaterialLocalVideoRestoreDefaultMusic",getMaterialId())
			}
		})
		lyricBtn?.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View?)
			{
				// The tag was set to 0 by updateLyricButton before the button could become
				// visible.
				if(lyricBtn?.tag as Int == 1)
				{
					lyricBtn?.tag = 0
					lyricBtn?.setText(R.string.video_editor_hide_lyric)
					toggleLyricFile(true)
				}
				else
				{
					lyricBtn?.tag = 1
					lyricBtn?.setText(R.string.video_editor_show_lyric)
					toggleLyricFile(false)
				}
			}

		})
	}

	override fun bindInputBean(bean: InputBean)
	{
		// Checks the lyric file of this.inputBean, not the bean passed in.
		hasLyric = FileUtils.isFileExists(this.inputBean.getMusicLyric(inputResourcePath))
		initialize()
	}

	override fun onDestroy()
	{
		super.onDestroy()
		// Cancels lyric downloads started under the shared tag when the component is destroyed.
		LyricLoader.getInstance().cancel(Constants.LOAD_LYRIC_TAG)
	}

	/**
	 * File-name prefixes and suffixes for the backup and music copies, plus the lyric download
	 * tag.
	 */
	companion object Constants {
		private const val PREFIX_ORI = "backup_original"
		private const val PREFIX_MUSIC = "music"
		private const val LOAD_LYRIC_TAG = "load_lyric_tag"

		private const val SUFFIX_WAV = ".wav"
		private const val SUFFIX_BAK = ".bak"

		private const val TAG = "InputMusicComponent"
	}
}
