/*
 * Pages moment lists from several backends for a swipeable preview screen, merges every page into
 * one master list, and publishes the result through momentsLiveData while netStateLiveData carries
 * the paging state. Each page request goes through newCall with a map step that calls
 * mergeMoments, so each result handler receives the whole merged feed rather than just the new
 * page; the handler then stores the next cursor. Detail loads add one moment to the head of the
 * same master list, and deletes remove it, whether they come from the UI or from an EventBus
 * MomentDeleteEvent. The view model registers with EventBus on construction and unregisters in
 * onCleared; mFromSource and mEnterFrom are lateinit, so they must be assigned before
 * refreshMoments or their getters run.
 */
package com.ai.fly.video.preview

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.viewpager2.widget.ViewPager2
import com.ai.fly.base.service.CommonService
import com.ai.fly.base.wup.VF.CompositeMomReq
import com.ai.fly.base.wup.VF.CompositeMomRsp
import com.ai.fly.base.wup.VF.FavorMomentListRsp
import com.ai.fly.base.wup.VF.MomentDetailRsp
import com.ai.fly.base.wup.VF.MomentListRsp
import com.ai.fly.base.wup.VF.MomentWrap
import com.ai.fly.base.wup.VF.RemoveMomentRsp
import com.ai.fly.common.mvvm.LoadState
import com.ai.fly.common.mvvm.SingleLiveEvent
import com.ai.fly.utils.ContentFilterConfig
import com.ai.fly.video.MomentListMerger
import com.ai.fly.video.VideoService
import com.ai.fly.video.VideoServiceImpl
import com.ai.fly.video.bean.LoadEvent
import com.ai.fly.video.bean.VideoCategoryRsp
import com.ai.fly.video.event.MomentDeleteEvent
import com.ai.fly.video.event.MomentUpdateEvent
import com.ai.fly.video.preview.guide.GuideHelper
import com.template.util.http.ServerException
import com.dralavo.arch.repository.FetchResult2
import com.dralavo.arch.viewmodel.BaseAndroidViewModel
import com.dralavo.arch.viewmodel.CallResult
import com.dralavo.log.Logger
import com.dralavo.log.Logger2
import com.dralavo.net.wup.converter.WupResult
import com.dralavo.templatemaker.MaterialComponentService
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.HttpException
import tv.athena.core.axis.Axis
import java.net.ConnectException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException

class VideoPreviewViewModel(context: Application) : BaseAndroidViewModel(context) {
    val app = context
    val loadingLiveData = MutableLiveData<Boolean>()
    /**
     * Receives LOADING while a detail request is pending, then SUCCESS or an error carrying a
     * localized message.
     */
    val detailStateEvent = SingleLiveEvent<LoadState>()
    /**
     * Paging state for list loads; isNetSuccess reads its status and refreshMoments uses that to
     * decide whether to request.
     */
    val netStateLiveData = MutableLiveData<LoadEvent>()
    val deleteStateEvent = SingleLiveEvent<LoadState>()
    val updatedMomentLiveData = MutableLiveData<MomentWrap>()

    // 数据源
    lateinit var mFromSource: String
    lateinit var mEnterFrom: String
    val videoService = Axis.getService(VideoService::class.java) as VideoServiceImpl
    /**
     * Next page id from the last successful list response. It starts at -1, which isEndReached
     * treats as the end, so a caller must set a non-negative value before the first refreshMoments
     * for any request to go out.
     */
    var cursor = -1L
    val momentsLiveData = MutableLiveData<List<MomentWrap>>()
    /**
     * Master list including ad wraps (iWrapType 1 and 2). It is guarded by momentsLock together
     * with momentIds and adKeys, and the lists that get published are filtered copies of it.
     */
    var moments = mutableListOf<MomentWrap>()
    /**
     * Counts consecutive merges that added nothing; it returns to 0 as soon as a merge grows the
     * master list.
     */
    var noNewCount = 0
    /**
     * Dedup keys: feed moments are keyed by lMomId, operator ads by their jump URL and platform
     * ads by their hashCode as a string.
     */
    private val momentIds = hashSetOf<Long>()
    private val adKeys = hashSetOf<String>()
    private val momentsLock = Any()
    val positionLiveData = MutableLiveData<Int>()

    var guideHelper: GuideHelper? = null
    private var fragmentGuideHelper: PreviewShareController? = null
    var detailLoading = false
    var userId = 0L
    var topMomentId = 0L

    init {
        EventBus.getDefault().register(this)
    }

    /**
     * The controller is bound to the first activity passed in; later calls return that same
     * instance even when a different activity is given.
     */
    fun getOrCreateFragmentGuideHelper(fragAct: FragmentActivity): PreviewShareController? {
        if (fragmentGuideHelper == null) {
            fragmentGuideHelper = PreviewShareController(fragAct)
        }
        return fragmentGuideHelper
    }

    fun createWhatsAppShareHelper(fragAct: FragmentActivity): PreviewShareController? =
        getOrCreateFragmentGuideHelper(fragAct)

    fun getShareGuideManager(): GuideHelper? = guideHelper

    fun getEnterSource(): String = mFromSource

    fun getEnterFrom(): String = mEnterFrom

    /** The user whose list the screen was opened from. */
    fun getSourceId(): Long = userId

    /**
     * True only for a non-empty guid that equals the current CommonService guid; a missing service
     * yields null, so the result is false.
     */
    fun isMyGuid(guid: String?): Boolean =
        !guid.isNullOrEmpty() && guid == Axis.getService(CommonService::class.java)?.guid

    /**
     * detailLoading blocks overlapping requests: a second call while one is in flight only
     * re-posts LOADING and waits on the first request's result.
     */
    fun loadMomentDetail(id: Long) {
        if (!detailLoading) {
            detailLoading = true
            detailStateEvent.postValue(LoadState.LOADING)
            newCall(videoService.getMomentDetail(id)) { onMomentDetailResult(it) }
        } else {
            detailStateEvent.postValue(LoadState.LOADING)
        }
    }

    /**
     * The flag is cleared first so a later call can retry. A negative code sets loadingLiveData
     * and logs, and posts nothing to detailStateEvent. A null response counts as a failure, and
     * isNetworkError picks which localized message to use.
     */
    private fun onMomentDetailResult(e: CallResult<WupResult<MomentDetailRsp>>) {
        detailLoading = false
        val wupResult = e.data
        if (wupResult != null) {
            if (wupResult.code < 0) {
                loadingLiveData.setValue(true)
                Logger.tag("VideoPreviewViewModel").error(e.error, "getMomentDetail ${wupResult.code}")
            } else {
                wupResult.data?.tMomWrap?.also { loadMomentDetailInfo(it) }
                detailStateEvent.postValue(LoadState.SUCCESS)
            }
        } else {
            val errMsg = if (isNetworkError(e.error)) {
                app.resources.getString(com.ai.fly.video.R.string.net_error_tip)
            } else {
                app.getString(com.ai.fly.video.R.string.app_load_failed)
            }
            Logger.tag("VideoPreviewViewModel").error(e.error, "getMomentDetail $errMsg")
            detailStateEvent.postValue(LoadState.error(errMsg))
        }
    }

    /**
     * The prepend runs inside an Observable handed to newCall, and only a non-null feed-only list
     * is published.
     */
    private fun loadMomentDetailInfo(momentWrap: MomentWrap) {
        newCall(Observable.create(ObservableOnSubscribe<MutableList<MomentWrap>> {
            it.onNext(prependMoment(momentWrap))
            it.onComplete()
        })) {
            if (it.data != null) {
                momentsLiveData.value = it.data
            }
        }

    }

    /**
     * type selects the list kind (see refreshMoments). If the cast of the merged list fails,
     * vMomWrap falls back to an empty ArrayList.
     */
    fun getMomentList(userId: Long, type: Int, cursor: Long) {
        netStateLiveData.value = LoadEvent.loading()
        Logger2.debug("VideoPreviewViewModel", "获取热门视频成功" + this.cursor + ",类型:" + type + ",uid:" + userId)
        newCall(videoService.getMomentList(userId, type, cursor, true).map { momentListRspRepoResult ->
            momentListRspRepoResult.data?.apply { vMomWrap = mergeMoments(vMomWrap) as? ArrayList<MomentWrap> ?: ArrayList() }
            momentListRspRepoResult
        }) { onMomentListResult(it) }
    }

    /**
     * On success the whole displayed list is replaced by the merged feed, and the end flag follows
     * the new cursor: lNextId -1 gives ofEnd(true), while 25 gives ofEnd(false). On failure the
     * call error is used first, then the fetch result's own error.
     */
    private fun onMomentListResult(e: CallResult<FetchResult2<MomentListRsp>?>) {
        val result = e.data
        val fetchResult = result?.data
        if (fetchResult != null) {
            cursor = fetchResult.lNextId
            Logger2.debug("VideoPreviewViewModel", "获取热门视频成功" + cursor + ",更多数据个数:" + fetchResult.vMomWrap?.size)
            momentsLiveData.value = fetchResult.vMomWrap
            netStateLiveData.value = LoadEvent.ofEnd(cursor < 0)
        } else {
            val error = e.error ?: result?.error
            Logger2.error("VideoPreviewViewModel", "获取热门视频失败", error)
            if (isNetworkError(error)) {
                val netError = app.resources.getString(com.ai.fly.video.R.string.net_error_tip)
                netStateLiveData.value = LoadEvent.ofMessage(netError)
            } else {
                netStateLiveData.value = LoadEvent.ofError(error)
            }
        }
    }

    /**
     * lId carries the listed user and tId the current user from CommonService. If
     * MaterialComponentService is unavailable, newCall receives null instead of an Observable.
     */
    fun getCustomTmpMomentList(userId: Long, cursor: Long) {
        netStateLiveData.value = LoadEvent.loading()
        val req = CompositeMomReq()
        req.lId = userId
        req.lNextId = cursor
        req.tId = Axis.getService(CommonService::class.java)?.userId

        newCall(Axis.getService(MaterialComponentService::class.java)?.getCompositeMom(req)?.map { favorMomentListResult ->
            favorMomentListResult.data?.also { it.vMomWrap = mergeMoments(it.vMomWrap) as? ArrayList<MomentWrap> ?: ArrayList() }
            favorMomentListResult
        }) { onCompositeMomResult(it) }
    }

    /**
     * Unlike the other list handlers, this one looks only at the call error, because the WupResult
     * has no error field of its own here.
     */
    private fun onCompositeMomResult(e: CallResult<WupResult<CompositeMomRsp>?>) {
        val compositeMomRsp = e.data?.data
        if (compositeMomRsp != null) {
            cursor = compositeMomRsp.lNextId
            momentsLiveData.value = compositeMomRsp.vMomWrap
            netStateLiveData.value = LoadEvent.ofEnd(cursor < 0)
        } else {
            if (isNetworkError(e.error)) {
                val netError = app.resources.getString(com.ai.fly.video.R.string.net_error_tip)
                netStateLiveData.value = LoadEvent.ofMessage(netError)
            } else {
                netStateLiveData.value = LoadEvent.ofError(e.error)
            }
        }
    }

    /**
     * Liked-videos paging, with the same merge-then-publish flow as getMomentList.
     */
    fun getFavorMomentList(userId: Long, cursor: Long) {
        netStateLiveData.value = LoadEvent.loading()
        Logger2.debug("VideoPreviewViewModel", "获点赞视频成功" + this.cursor + ",uid:" + userId)
        newCall(videoService.getFavorMomentList(userId, cursor, true).map { favorMomentListResult ->
            if (favorMomentListResult.data != null) {
                val favorMomentListRsp = favorMomentListResult.data!!
                favorMomentListRsp.vMomWrap = mergeMoments(favorMomentListRsp.vMomWrap) as? ArrayList<MomentWrap> ?: ArrayList()
            }
            favorMomentListResult
        }) { onFavorMomentResult(it) }
    }

    private fun onFavorMomentResult(e: CallResult<FetchResult2<FavorMomentListRsp>?>) {
        val result = e.data
        val fetchResult = result?.data
        if (fetchResult != null) {
            cursor = fetchResult.lNextId
            Logger2.info("VideoPreviewViewModel", "获点赞视频成功" + cursor + ",更多数据个数:" + fetchResult.vMomWrap?.size)
            momentsLiveData.value = fetchResult.vMomWrap
            netStateLiveData.value = LoadEvent.ofEnd(cursor < 0)
        } else {
            val error = e.error ?: result?.error
            Logger2.error("VideoPreviewViewModel", "获点赞视频失败", error)
            if (isNetworkError(error)) {
                val netError = app.resources.getString(com.ai.fly.video.R.string.net_error_tip)
                netStateLiveData.value = LoadEvent.ofMessage(netError)
            } else {
                netStateLiveData.value = LoadEvent.ofError(error)
            }
        }
    }

    /**
     * The map step rebuilds VideoCategoryRsp with the merged items and keeps the original from and
     * error, so onVideoListByCateResult publishes the merged feed.
     */
    fun getVideoListByCate(cursor: Long, cateId: Int) {
        netStateLiveData.value = LoadEvent.loading()
        Logger2.info("VideoPreviewViewModel", "获取动态分类（视频合集）列表成功" + this.cursor + ",categoryId:" + cateId)
        newCall(videoService.getVideoListByCate(cursor, cateId, false).map { getVideoListRspResult ->
            val videoListRsp = getVideoListRspResult.data?.let { item ->
                val adapterItems = mergeMoments(item.items)
                VideoCategoryRsp(item.id, item.nextId, item.name, item.desc, adapterItems)
            }

            FetchResult2(getVideoListRspResult.from, videoListRsp, getVideoListRspResult.error)
        }) { onVideoListByCateResult(it) }
    }

    private fun onVideoListByCateResult(e: CallResult<FetchResult2<VideoCategoryRsp?>?>) {
        val result = e.data
        val fetchResult = result?.data
        if (fetchResult != null) {
            cursor = fetchResult.nextId
            Logger2.info("VideoPreviewViewModel", "获取动态分类（视频合集）列表" + cursor + ",更多数据个数:" + fetchResult.items?.size)
            momentsLiveData.value = fetchResult.items
            netStateLiveData.value = LoadEvent.ofEnd(cursor < 0)
        } else {
            val error = e.error ?: result?.error
            Logger2.error("VideoPreviewViewModel", "获取动态分类（视频合集）列表", error)
            if (isNetworkError(error)) {
                val netError = app.resources.getString(com.ai.fly.video.R.string.net_error_tip)
                netStateLiveData.value = LoadEvent.ofMessage(netError)
            } else {
                netStateLiveData.value = LoadEvent.ofError(error)
            }
        }
    }

    /**
     * Ends when the server cursor is negative or when three merges in a row brought nothing new;
     * for example, a third consecutive empty page raises noNewCount to 3.
     */
    fun isEndReached(): Boolean {
        return cursor < 0 || noNewCount >= 3
    }

    fun isNetSuccess(): Boolean {
        return netStateLiveData.value?.status == 0
    }

    /**
     * Failures of these types get the localized network tip; any other throwable, including null,
     * goes to LoadEvent.ofError unchanged.
     */
    private fun isNetworkError(e: Throwable?): Boolean {
        return e is HttpException || e is ServerException || e is ConnectException || e is SSLHandshakeException || e is UnknownHostException
    }

    fun shouldAllowFeature(): Boolean {
        return true
    }

    /**
     * A null or empty title returns false without consulting ContentFilterConfig.
     */
    fun containsHiddenKeyword(title: String?): Boolean {
        if (shouldAllowFeature() && !TextUtils.isEmpty(title)) {
            return title!!.contains(ContentFilterConfig.hiddenKeywords())
        }
        return false
    }

    /**
     * The checks run in order. An ended list re-posts ofEnd(true) instead of requesting. Next, the
     * call returns when isNetSuccess holds. Otherwise it dispatches on mFromSource: list types 1,
     * 2 and 3 for me, popular and customized effect. For the category source, userId holds the
     * category id and is narrowed to Int. Any other source string does nothing.
     */
    fun refreshMoments() {
        if (isEndReached()) {
            netStateLiveData.value = LoadEvent.ofEnd(true)
            return
        }
        if (isNetSuccess()) {
            return
        }
        when (mFromSource) {
            "source_from_me" -> getMomentList(userId, 1, cursor)
            "source_from_popular" -> getMomentList(userId, 2, cursor)
            "source_from_customized_effect" -> getMomentList(userId, 3, cursor)
            "source_from_custom_tmp" -> getCustomTmpMomentList(userId, cursor)
            "source_from_favor" -> getFavorMomentList(userId, cursor)
            "source_from_category" -> getVideoListByCate(cursor, userId.toInt())
        }
    }

    /**
     * indexOfFirst gives -1 when the selected id is missing, so the selection falls back to the
     * first page.
     */
    fun setPosition(position: Int) {
        this.positionLiveData.value = if (position < 0) 0 else position
    }

    /**
     * Rebuilds the master list from data. Keys are added to the existing momentIds and adKeys sets
     * without clearing them first, so an item whose key is already recorded is left out, as is any
     * wrap type other than 0 to 2. The published list keeps displayable items, so operator ads can
     * appear, and the pager moves to the moment whose lMomId equals selIndex.
     */
    fun updateMoments(data: List<MomentWrap>, selIndex: Long) {
        synchronized(momentsLock) {
            val set = arrayListOf<MomentWrap>()
            data.forEach {
                when (it.iWrapType) {
                    0 -> {
                        if (!momentIds.contains(it.lMomId)) {
                            momentIds.add(it.lMomId)
                            set.add(it)
                        }
                    }
                    1 -> {
                        if (it.tOperAd != null && !adKeys.contains(it.tOperAd.sJumpUrl)) {
                            adKeys.add(it.tOperAd.sJumpUrl)
                            set.add(it)
                        }
                    }
                    2 -> {
                        if (it.tPlatAd != null && !adKeys.contains(it.tPlatAd.hashCode().toString())) {
                            adKeys.add(it.tPlatAd.hashCode().toString())
                            set.add(it)
                        }
                    }
                }
            }
            moments = set
            val list = set.filter { isDisplayableAd(it) }.toMutableList()
            momentsLiveData.value = list
            val index = list.indexOfFirst { it.lMomId == selIndex }
            setPosition(index)
        }
    }

    fun initGuide(activity: FragmentActivity?, pager: ViewPager2?, layerId: String?) {
        guideHelper = GuideHelper(activity, pager, layerId)
    }

    /**
     * Feed moments are always shown, operator ads only when their iType is 2, and platform ads and
     * unknown types never.
     */
    fun isDisplayableAd(moment: MomentWrap): Boolean = when (moment.iWrapType) {
        0 -> {
            true
        }
        1 -> {
            moment.tOperAd?.iType == 2
        }
        else -> {
            false
        }
    }

    /**
     * MomentListMerger combines the page with the master list. If data is empty or the size does
     * not change, noNewCount grows. The key sets are then rebuilt from the merged list so they
     * match it exactly. The returned value is a feed-only copy in which a pinned moment is moved
     * to index 0. For example, if topMomentId sits at index 4, it moves to 0 and the items before
     * it shift down one place. The master list order is not changed.
     */
    private fun mergeMoments(data: List<MomentWrap>): MutableList<MomentWrap> {
        synchronized(momentsLock) {
            val curSize = moments.size
            moments = MomentListMerger.mergeMomentLists(false, data, moments, momentIds, adKeys)
            if (data.isEmpty() || curSize == moments.size) {
                noNewCount++
            } else {
                noNewCount = 0
            }
            momentIds.clear()
            adKeys.clear()
            moments.forEach {
                when (it.iWrapType) {
                    0 -> momentIds.add(it.lMomId)
                    1 -> it.tOperAd?.apply { adKeys.add(sJumpUrl) }
                    2 -> it.tPlatAd?.apply { adKeys.add(hashCode().toString()) }
                }
            }
            return filterFeedMoments(moments).apply {
                // move the pinned moment to the front
                if (topMomentId > 0) {
                    val topMom = firstOrNull { it.lMomId == topMomentId }
                    if (topMom != null) {
                        this.remove(topMom)
                        this.add(0, topMom)
                    }
                }
            }
        }
    }

    fun removeMoment(momentWrap: MomentWrap) {
        // skip while a delete is still in progress
        if (deleteStateEvent.value?.status == 3) return
        deleteStateEvent.setValue(LoadState.DELETING)
        // The wrap is captured by the callback so that, on success, this same object is removed
        // from the master list.
        newCall(videoService.removeMoment(momentWrap.lMomId)) {
            onRemoveMomentResult(momentWrap, it)
        }
    }

    /**
     * Success requires a non-null result with code 0. Otherwise the server's sMsg is preferred,
     * with the localized delete-failure text as the fallback.
     */
    private fun onRemoveMomentResult(momentWrap: MomentWrap, e: CallResult<WupResult<RemoveMomentRsp?>?>) {
        val wupResult = e.data
        if (wupResult != null && wupResult.code == 0) {
            deleteStateEvent.setValue(LoadState.SUCCESS)
            removeSelMoment(momentWrap)
        } else {
            val errorMsg = wupResult?.data?.sMsg
                    ?: app.getString(com.ai.fly.video.R.string.delete_failure)
            Logger.tag("VideoPreviewViewModel").error(e.error, "removeMoment$errorMsg")
            deleteStateEvent.setValue(LoadState.error(errorMsg))
        }
    }

    /**
     * The removal runs in an Observable through newCall. If the moment is not in the master list,
     * removeFromMoments throws, and onSelMomentRemoved republishes only when data is present.
     */
    private fun removeSelMoment(momentWrap: MomentWrap) {
        newCall(Observable.just(momentWrap).map { removeFromMoments(momentWrap) }) {
            onSelMomentRemoved(it)
        }
    }

    private fun onSelMomentRemoved(e: CallResult<MutableList<MomentWrap>>) {
        if (e.data != null) {
            momentsLiveData.value = e.data
        }
    }

    /**
     * remove matches by MomentWrap equality. Only the feed id key is dropped; adKeys are left as
     * they are.
     */
    private fun removeFromMoments(momentWrap: MomentWrap): MutableList<MomentWrap> {
        synchronized(momentsLock) {
            val isRemoved = moments.remove(momentWrap)
            if (isRemoved) {
                momentIds.remove(momentWrap.lMomId)
                return filterFeedMoments(moments)
            } else {
                throw Exception("remove error no find moment")
            }
        }
    }

    /**
     * Matches the registration in init, so the cleared view model no longer receives events.
     */
    override fun onCleared() {
        super.onCleared()
        EventBus.getDefault().unregister(this)
        fragmentGuideHelper?.stopShareAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MomentDeleteEvent) {
        // The handled flag lets another receiver claim the event. Otherwise the delete follows the
        // same removeMoment path as the UI.
        if (event.handled) return
        if (event.momentWrap != null) {
            removeMoment(event.momentWrap)
        }
    }

    fun getMomentsValue(): List<MomentWrap> {
        // Returns a fresh empty list when nothing has been published yet.
        return momentsLiveData.value ?: ArrayList()
    }

    /**
     * Inserts at the head and records the id; the returned copy is feed-only.
     */
    private fun prependMoment(momentWrap: MomentWrap): MutableList<MomentWrap> {
        synchronized(momentsLock) {
            moments.add(0, momentWrap)
            momentIds.add(momentWrap.lMomId)
            return filterFeedMoments(moments)
        }
    }

    /**
     * Builds a new list holding only iWrapType 0. Ads stay in the master list but never appear in
     * the lists published by merges, prepends or removals.
     */
    private fun filterFeedMoments(data: MutableList<MomentWrap>): MutableList<MomentWrap> =
            data.filter { it.iWrapType == 0 }.toMutableList()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: MomentUpdateEvent) {
        val moment = event.momentWrap
        // A null moment maps to -1 and a negative iType is below zero, so both cases return
        // without publishing.
        if ((moment?.iType ?: -1) < 0) return
        if (moment != null) {
            updatedMomentLiveData.value = moment
        }
    }
}
