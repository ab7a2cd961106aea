/*
 * Shows a horizontal strip of play banners and keeps a matching list of content entries, both
 * ordered so items tied to the current deeplink tag come first. Once the view exists, it gets a
 * PlayHeadViewModel, observes its banner and entrance lists, and binds the RecyclerView. When
 * PlayEntryConfig is enabled, it loads cached or bundled JSON and then asks the view model for
 * remote data. Every list, local or remote, passes through update, which prepares the banners one
 * by one off the main thread and then, on the main thread, refills playBannerItems or playItems.
 * Sly and the disposables are released in onDestroy.
 */
package com.template.list.home.playhead

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.module.home.play.JumpHelper
import app.base.module.home.play.PlayEntryConfig
import app.base.module.home.play.report.BannerReporter
import app.base.router.Router
import app.base.util.BitmapUtils
import app.base.util.ClickUtils
import app.base.util.DimensUtils
import app.base.util.FileUtil
import app.base.util.StringUtils
import com.ai.fly.material.home.bean.MaterialBanner
import com.template.common.deeplink.HandleDeeplinkTagEvent
import com.template.list.R
import com.template.list.home.playhead.viewmodel.PlayHeadViewModel
import com.template.util.JsonParser
import com.yy.mobile.util.pref.SharedPrefUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import lib.log.api.core.Logger
import mt.service.appsflyer.IDeeplinkService
import tv.athena.annotation.MessageBinding
import tv.athena.core.axis.Axis
import tv.athena.core.sly.Sly

class PlayHeadFragmentNew : Fragment() {

    /**
     * Null until onViewCreated, so initListener and fetchRemoteData only work after it is
     * assigned; their safe calls would otherwise skip silently.
     */
    private var mViewModel: PlayHeadViewModel? = null
    /**
     * Holds every update chain. Once disposed in onDestroy, any chain added later is disposed at
     * once.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var bannerRecyclerView: RecyclerView
    private var bannerAdapter = PlayBannerRecyclerAdapter()

    private val playItems = ArrayList<MaterialBanner>()
    /**
     * Backing list given to bannerAdapter. Click positions index straight into it, so it must stay
     * in the order the adapter shows.
     */
    private val playBannerItems = ArrayList<MaterialBanner>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_play_head_new, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must come before initListener, which observes the view model's lists.
        mViewModel = ViewModelProvider(this).get(PlayHeadViewModel::class.java)
        initListener()
        Sly.subscribe(this)
        // The !! throws if the layout has no view with this id.
        view.findViewById<RecyclerView>(R.id.play_banner_new)!!.run {
            bannerRecyclerView = this
            setupBannerRecyclerView(this)
        }

        // When disabled, nothing is loaded and the strip stays empty.
        if(PlayEntryConfig.isEnabled()) {
            fetchLocalData()
            // Local and remote updates run independently. Each reload clears and refills its list,
            // so whichever update finishes last decides the contents.
            fetchRemoteData()
        }
    }

    private fun fetchLocalData() {
        // When nothing is stored under the key, the bundled JSON file is used as the source.
        // Stored text that is not a JSON list, such as "null", gives no list.
        SharedPrefUtils.getString(PREF_PLAY_BANNER, "").run {
            runCatching { JsonParser.parseList(
                if (isBlank()) FileUtil.readText("play_banner_info.json") else this,
                MaterialBanner::class.java
            ) }.getOrNull().also { items ->
                update(items, {
                    Logger.debug(TAG, "update local banner info")
                    reloadBannerData(items)
                }, {
                    Logger.info(TAG, "update local banner info error: $it")
                })
            }
        }
        SharedPrefUtils.getString(PREF_PLAY_CONTENT, "").run {
            runCatching { JsonParser.parseList(
                if (isBlank()) FileUtil.readText("play_content_info.json") else this,
                MaterialBanner::class.java
            ) }.getOrNull().also { items ->
                update(items, {
                    Logger.debug(TAG, "update local content info")
                    reloadContentData(items)
                }, {
                    Logger.info(TAG, "update local content info error: $it")
                })
            }
        }
    }

    private fun fetchRemoteData() {
        mViewModel?.loadBannerData()
        mViewModel?.loadEntranceData()
    }

    private fun initListener() {
        // Observers follow the view lifecycle, and null values are ignored.
        mViewModel?.materialBannerList?.observe(viewLifecycleOwner, Observer {
            it?.let { banners ->
                // 在这之前对banner处理一遍
                update(banners, {
                    Logger.info(TAG, "update play_banner_info, reloadData")
                    reloadBannerData(banners)
                }, {
                    Logger.info(TAG, "update play_banner_info error: ${it}, ${it.stackTraceToString()}")
                    reloadBannerData(banners)
                })
            }
        })

        mViewModel?.materialEntranceList?.observe(viewLifecycleOwner, Observer {
            it?.let { entrances ->
                // 在这之前对badge和banner处理一遍
                update(entrances, {
                    Logger.info(TAG, "update play_content_info,  reloadData")
                    reloadContentData(entrances)
                }, {
                    Logger.info(TAG, "update play_content_info error : ${it}, ${it.stackTraceToString()}")
                    reloadContentData(entrances)
                }
                )

            }
        })
    }

    /**
     * A null list keeps what is currently shown.
     */
    private fun reloadBannerData(items: List<MaterialBanner>?) {
        items?.let {
            playBannerItems.clear()
            playBannerItems.addAll(it)
            // Resorting happens before setNewData so the adapter receives items that match the tag
            // first.
            resortItem()

            bannerAdapter.setNewData(playBannerItems)
            bannerAdapter.notifyDataSetChanged()
        }
    }

    private fun reloadContentData(items : List<MaterialBanner>?) {
        items?.let { items ->
            playItems.clear()
            playItems.addAll(items)
            resortItem()
        }
    }


    private fun setupBannerRecyclerView(recyclerView: RecyclerView) {
        // Returning here leaves the RecyclerView without an adapter or layout manager.
        if (context == null) return
        bannerAdapter.apply {
            setNewData(playBannerItems)
            // The adapter position i is used as an index into playBannerItems.
            setOnItemClickListener { _, _, i ->
                if (ClickUtils.isFastClick()) {
                    return@setOnItemClickListener
                }
                playBannerItems[i].let {
                    BannerReporter.reportClick(it)
                    jumpWithDialogIfNeed(it, i, "banner")
                }
            }
        }
        recyclerView.adapter = bannerAdapter
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL).also {
            // The divider drawable comes from a bitmap built with 12dp converted to pixels, which
            // spaces the banners apart.
            val width = DimensUtils.dp2px(12f)
            it.setDrawable(BitmapUtils.createBitmap(0, width, 1).toDrawable(resources))
            recyclerView.addItemDecoration(it)
        }
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        Sly.unSubscribe(this)
        compositeDisposable.dispose()
    }


    /**
     * Completable.concat starts each banner only after the previous one completes. A Maybe that
     * ends empty or with a value counts as done. When a banner still fails after its retries, the
     * chain stops, later banners are not prepared, and onError runs. Null data gives an empty
     * concat, so onSuccess runs at once and the reload does nothing.
     */
    private fun update(data: List<MaterialBanner>?, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        // Each banner is prepared in turn, retrying up to three times
        compositeDisposable.add(Completable.concat((data ?: emptyList()).map { banner ->
            Completable.create { emitter ->
                emitter.setDisposable(banner.bannerCompletable(this).subscribe({ emitter.onComplete() }, { emitter.onError(it) }, { emitter.onComplete() }))
            }.retry(3)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(onSuccess, onError))
    }

    private fun jump(url: String) {
        activity?.let { activity ->
            Router.jump(activity, url)
        }
    }

    private fun jumpWithDialogIfNeed(material: MaterialBanner, idx: Int, whereFrom: String) {
        JumpHelper.jumpWithDialogIfNeed(this, material, idx, whereFrom)
    }

    @MessageBinding
    fun handleDeeplinkTag(event: HandleDeeplinkTagEvent?) {
        // Null events are ignored.
        if (event == null) return
        Logger.info(TAG, "handleDeeplinkTag : ${event.tag}")
        // Reorders the current lists against the new tag and rebinds the banners. playItems is
        // reordered but not rebound here.
        resortItem()

        bannerAdapter.setNewData(playBannerItems)
        bannerAdapter.notifyDataSetChanged()
    }

    /**
     * Moves to the front each item whose comma-split, lowercased keyword list contains the
     * lowercased tag. Example: with tag "Music", items A "pop,music" and B "music" match, and C
     * "rock" does not. [A, C, B] becomes [B, A, C], because matches are moved to index 0 one at a
     * time, which reverses their order. Tokens are not trimmed, so " music" does not match. With
     * no service or an empty tag, both lists are left as they are.
     */
    fun resortItem() {
        Axis.getService(IDeeplinkService::class.java)?.apply {
            if (!StringUtils.isEmpty(tag)) {
                Logger.info(TAG, "filter item with tag : $tag")
                val tagStr = tag!!.toLowerCase()
                playBannerItems.filter {
                    it.keyword.toLowerCase().split(",").contains(tagStr)
                }.forEach {
                    playBannerItems.remove(it)
                    playBannerItems.add(0, it)
                }

                playItems.filter {
                    it.keyword.toLowerCase().split(",").contains(tagStr)
                }.forEach {
                    playItems.remove(it)
                    playItems.add(0, it)
                }
            }
        }
    }



    /**
     * Only logs the event.
     */
    @Suppress("UNUSED_PARAMETER")
    @MessageBinding
    fun handleNestedScrollStarted(event: PlayHeadDidStartNestedScrollEvent?) {
        Logger.info(TAG, "received PlayHeadDidStartNestedScrollEvent")
    }

    @Suppress("UNUSED_PARAMETER")
    @MessageBinding
    fun handleScrollToBottomStoped(event: PlayHeadScrollToBottomEvent?) {
        Logger.info(TAG, "received PlayHeadScrollToBottomEvent")
    }

    companion object {
        private const val TAG = "PlayHeadFragment"

        /**
         * SharedPreferences keys that fetchLocalData reads. A blank value falls back to the
         * bundled JSON file.
         */
        private const val PREF_PLAY_BANNER = "PREF_PLAY_BANNER_NEW"

        private const val PREF_PLAY_CONTENT = "PREF_PLAY_CONTENT_NEW"
    }

}
