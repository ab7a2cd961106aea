/*
 * Hosts a tabbed music store screen: a ViewPager fed by MusicStorePagerAdapter, with its tabs
 * bound through slidingTabLayout, plus banner and interstitial ads taken from MSServices. Both
 * start and onCreate read MSServices.launchOption first and stop if that read throws. onCreate
 * then runs window, view, listener and data setup in that order, because setDefaultTab needs the
 * adapter already attached to the pager. Playback through MSAudioPlayer is stopped when the user
 * opens upload or search, or switches tabs when getPlayState reports 1, and the player is
 * destroyed in onDestroy. A RESULT_OK coming back from search is passed on to this screen's caller
 * and closes the screen.
 */
package com.bi.musicstore.music.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.app.ActivityOptionsCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bi.musicstore.R
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.MusicCategory
import com.bi.musicstore.music.player.MSAudioPlayer
import com.bi.musicstore.music.ui.adapter.MusicStorePagerAdapter
import java.security.InvalidParameterException
import kotlinx.android.synthetic.main.music_store_activity_main.*
import logging.AppLogger
import tv.athena.core.sly.Sly

class MusicStoreActivity : MSBaseActivity() {

	companion object {
		private const val TAG = "MusicStoreActivity"

		private const val REQ_CODE_UPLOAD = 33

		@JvmStatic
		fun start(fragmentOrActivity: Any, requestCode: Int) {
			// Reading launchOption works as a readiness check: if it throws, start returns without
			// launching anything.
			try {
				MSServices.launchOption
			} catch (e: Exception) {
				return
			}

			// Only an Activity or a Fragment is accepted; a Fragment with no context makes start
			// return quietly, and any other type throws InvalidParameterException.
			val isActivity = fragmentOrActivity is Activity
			val context = if (isActivity) {
				fragmentOrActivity as Context
			} else if (fragmentOrActivity is Fragment) {
				fragmentOrActivity.context ?: return
			} else {
				throw InvalidParameterException("必须是Fragment 或 Activity")
			}
			val intent = Intent(context, MusicStoreActivity::class.java)

			// The slide animations travel in the options bundle given to startActivityForResult.
			val compat = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.music_store_slide_in_from_right, R.anim.music_store_slide_out_from_left)
			val bundle = compat.toBundle()

			if (isActivity) {
				(fragmentOrActivity as Activity).startActivityForResult(intent, requestCode, bundle)
			} else if (fragmentOrActivity is Fragment) {
				fragmentOrActivity.startActivityForResult(intent, requestCode, bundle)
			}
		}
	}

	/**
	 * Lazy, so the adapter is first built in initViews, after setContentView has run.
	 */
	private val mAdapter: MusicStorePagerAdapter by lazy { MusicStorePagerAdapter(this, supportFragmentManager) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.music_store_activity_main)

		// If launchOption cannot be read, the activity finishes before any subscription, view
		// setup or ad loading.
		try {
			MSServices.launchOption
		} catch (e: Exception) {
			finish()
			return
		}

		Sly.subscribe(this)
		initWindowFeature()
		initViews()
		initListeners()
		initData()

		MSServices.interstitialAdService?.onAdLoad()
	}

	private fun initWindowFeature() {
		supportActionBar?.hide()

		// In the light theme the status bar is white, and on API 23 and later the light-status-bar
		// flag is added.
		if (MSServices.isLightTheme(this)) {// Light Theme
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				window.statusBarColor = Color.WHITE
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
			}
		} else {// Dark Theme
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				window.statusBarColor = Color.BLACK
			}
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				window.decorView.systemUiVisibility = window.decorView.systemUiVisibility
			}
		}
	}

	private fun initViews() {
		viewPager?.adapter = mAdapter
		// Keeps up to two pages on each side of the current one alive.
		viewPager?.offscreenPageLimit = 2
		slidingTabLayout?.setViewPager(viewPager)
		val launchOption = MSServices.launchOption

		// The upload button is visible unless launchOption explicitly sets showUploadEntry to
		// false, so a null option or a null flag both show it.
		findViewById<ImageView>(R.id.titleBarRightBtn)!!.visibility = if (launchOption?.showUploadEntry != false) {
			View.VISIBLE
		} else View.GONE

		// adContainer is hidden when there is no adService or createAdView returns null; the
		// returned view is added only when it has no parent yet.
		MSServices.adService?.run {
			val view = createAdView(this@MusicStoreActivity, adContainer)
			if (view != null) {
				if (view.parent == null) {
					adContainer.addView(view)
				}
			} else {
				adContainer.visibility = View.GONE
			}
		} ?: run {
			adContainer.visibility = View.GONE
		}
	}

	private fun initListeners() {
		titleBarLeftBtn?.setOnClickListener { finish() }
		titleBarRightBtn.setOnClickListener {
			MSAudioPlayer.stop()
			MusicUploadActivity.start(this)
		}

		searchLayout?.setOnClickListener {
			MSAudioPlayer.stop()
			// Search is started with REQ_CODE_UPLOAD, so its result is handled in
			// onActivityResult.
			MusicSearchActivity.start(this, REQ_CODE_UPLOAD)
		}

		viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
			override fun onPageScrollStateChanged(state: Int) {}

			override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

			}

			override fun onPageSelected(position: Int) {
				//切换分类之前停止播放
				if (MSAudioPlayer.getPlayState() == 1) {
					MSAudioPlayer.stop()
				}
			}
		})
	}

	private fun initData() {
		setDefaultTab(mAdapter.data)
	}

	/**
	 * Picks the first category whose id equals launchOption.selectTabId, else the first with id 1,
	 * else index 0, then moves one page past it when the list is not empty. Example: ids [5, 1, 7]
	 * with no matching selectTabId gives musicIndex 1, so the pager goes to item 2.
	 */
	private fun setDefaultTab(dataList: List<MusicCategory>) {
		var defaultIndex = -1
		var musicIndex = -1

		dataList.forEach {
			if (MSServices.launchOption?.selectTabId == it.id && defaultIndex < 0) {//默认选中的
				// The defaultIndex < 0 check keeps the first match; indexOf also returns the first
				// equal element.
				defaultIndex = dataList.indexOf(it)
			}
			// category id 1 is the fallback tab
			if (1 == it.id && musicIndex < 0) {
				musicIndex = dataList.indexOf(it)
			}
		}

		if (defaultIndex < 0) {
			if (musicIndex >= 0) {
				defaultIndex = musicIndex
			} else {
				defaultIndex = 0
			}
		}

		if (dataList.isNotEmpty()) {
			viewPager?.setCurrentItem(defaultIndex + 1, true)
		} else {
			viewPager?.setCurrentItem(defaultIndex, true)
		}
	}

	override fun onPause() {
		super.onPause()
		MSServices.adService?.pause()
	}

	override fun onResume() {
		super.onResume()
		MSServices.adService?.resume()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Releases the Sly subscription, stops and destroys the shared player, then tears down
		// both ad services.
		Sly.unSubscribe(this)
		MSAudioPlayer.run {
			stop()
			destroy()
		}
		MSServices.adService?.destroy()
		MSServices.interstitialAdService?.onAdDestroy()
	}

	/**
	 * Every finish call shows the interstitial ad first, including the back button and the
	 * search-result path.
	 */
	override fun finish() {
		MSServices.interstitialAdService?.onAdShow(this)
		super.finish()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// bizService sees every result before the local request-code check.
		MSServices.bizService?.onMusicStoreActivityResult(this, requestCode, resultCode, data)

		// On a successful search, the returned data is handed to this activity's caller and the
		// screen closes.
		if (requestCode == REQ_CODE_UPLOAD && resultCode == Activity.RESULT_OK) {
			AppLogger.i("MusicStoreActivity", "musicStoreActivityResult==")
			setResult(Activity.RESULT_OK, data)
			finish()
		}
	}

}
