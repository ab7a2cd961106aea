/*
 * Loads a recommendation list page by page and publishes each page through dataPage. Subclasses
 * supply the request object, how each field is written into it, the network call and how a page is
 * built. This base keeps one request object and refills it before every call. It serializes the
 * object to JSON with Gson, runs the call on the IO scheduler and handles the result on the main
 * thread. dispatchId is the paging cursor: empty means a first-page request, and each successful
 * response replaces it with the server's value. When setFirstTimeLoadData is called before a
 * request, that request's outcome drives the three onCreate flags; later failures show a toast
 * instead.
 */
package com.template.edit.videoeditor.base.app.baselistviewmodel

import android.app.Application
import androidx.databinding.ObservableField
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.template.edit.R
import com.template.edit.videoeditor.base.app.basedata.BaseDataPage
import com.template.edit.videoeditor.base.app.basedata.BaseRecommendData
import com.template.util.http.Result
import framework.common.network.http.HttpParamHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.toast.ToastUtils
import tv.athena.klog.api.KLog as Logger

/**
 * The type parameters link the request object, the list item, the server payload (which must
 * expose list, dispatchId, strategy and serverTime), the result wrapper with its code, and the
 * page type sent to observers.
 */
abstract class BaseRecommendListViewModel<requestObjType,
                                          listItemType,
                                          netDataType : BaseRecommendData<listItemType>,
                                          netApiResultType : Result<netDataType>,
                                          dataPageType : BaseDataPage<listItemType>>
    (application: Application): AndroidViewModel(application) {

    /**
     * Holds the subscription of the request in flight. It is disposed before a new request starts,
     * after the single result or error arrives, and in onCleared.
     */
    private var dataPageDisposable: Disposable? = null
    /**
     * Built on the first request only, then refilled with the current state before every later
     * request.
     */
    private var persistentRequestObj: requestObjType? = null
    /**
     * Holds the last JSON that was sent. If Gson fails, the previous value stays; on a first
     * request it stays null, so an empty string is sent.
     */
    var requestParamsString: String? = null
    var onRequestDataReportListener: RequestDataReportListener? = null
    /**
     * Set only by setFirstTimeLoadData and cleared after the next result or error, so only one
     * response updates the onCreate flags.
     */
    private var firstTimeLoadData = false
    /**
     * Blocks overlapping requests and is cleared in both onNext and onError. noMoreData, when
     * true, stops requestNewDataPage entirely.
     */
    var isRequesting = false
    var noMoreData = false
    var city = ""
    var longitude = 0L
    var latitude = 0L
    /**
     * Uses GENDER_NOT_SELECT until a caller assigns a gender.
     */
    var gender = GENDER_NOT_SELECT
    var uid = 0L
    var scene = 0

    /**
     * The three flags start true and change only while firstTimeLoadData is set.
     */
    val onCreateLoading by lazy { ObservableField<Boolean>(true) }
    val onCreateLoadDataSuccess by lazy { ObservableField<Boolean>(true) }
    val onCreateDataExist by lazy { ObservableField<Boolean>(true) }

    /**
     * requestFirstDataPage saves the cursor here so onError can restore it if the refresh fails.
     */
    var oldDispatchId = ""
    var dispatchId = ""

    /**
     * The page size sent with every request.
     */
    val itemCount = 20

    companion object {
        const val GENDER_NOT_SELECT = 4
        const val TAG = "BaseRecommendListViewModel"
    }

    val dataPage: MutableLiveData<dataPageType> by lazy { MutableLiveData<dataPageType>() }
    val gson: Gson by lazy { Gson() }

    abstract fun constructPersistentRequestTypeObj(): requestObjType

    abstract fun networkApiInvoke(requestParamsString: String): Observable<netApiResultType>

    /**
     * requestNewDataPage calls this and the other setters it uses once per request, each passing
     * the current field value into the shared request object.
     */
    abstract fun setRequestTypeObjIsFirstReq(reqObj: requestObjType?,
                                             isFirstReq: Boolean)

    abstract fun setRequestTypeObjDispatchIdAndCount(reqObj: requestObjType?,
                                                     dispatchId: String,
                                                     count: Int)

    abstract fun setRequestTypeObjLongitudeAndLatitude(reqObj: requestObjType?,
                                                       longitude: Long,
                                                       latitude: Long,
                                                       city: String)

    abstract fun setRequestTypeObjDeeplinkUri(reqObj: requestObjType?,
                                              deeplinkUri: String)

    abstract fun setRequestTypeObjScene(reqObj: requestObjType?,
                                        scene: Int)

    abstract fun setGender(reqObj: requestObjType?,
                           gender: Int)

    abstract fun setRequestTypeObjForceRefresh(reqObj: requestObjType?,
                                               forceRefresh: Int)

    abstract fun setRequestTypeObjCachePhotoGps(reqObj: requestObjType?,
                                                  cacheLongitude: Long,
                                                  cacheLatitude: Long,
                                                  cacheCity: String)
    abstract fun setRequestTypeObjCacheShareLink(reqObj: requestObjType?,
                                                  cacheSharelink: String)
    abstract fun setRequestTypeObjCacheDeeplinkUri(reqObj: requestObjType?,
                                                   cacheDeeplinkUri: String)

    abstract fun setRequestTypeObjGuardModel(reqObj: requestObjType?, guardModel: Int)

    abstract fun setRequestTypeObjShareLink(reqObj: requestObjType?,
                                            sharelink: String)

    abstract fun setRequestTypeObj(reqObj: requestObjType?,
                                   reqType: Int)

    abstract fun setBirthday(reqObj: requestObjType?,
                             strBirthDay: String?)

    /**
     * The failure paths call this with no list, success false and serverTime 0.
     */
    abstract fun constructDataPage(data: List<listItemType>? = null,
                                   success: Boolean = false,
                                   noMoreData: Boolean = false,
                                   firstPage: Boolean = false,
                                   dispatchId: String = "",
                                   strategy: String,
                                   serverTime: Long): dataPageType

    /**
     * Disposing the subscription keeps a late response from writing into dataPage after the view
     * model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        dataPageDisposable?.dispose()
        dataPageDisposable = null
        if(onRequestDataReportListener != null)
            onRequestDataReportListener = null
    }

    /**
     * Clearing isRequesting lets a refresh proceed even while a load-more is pending.
     * requestNewDataPage then disposes the old subscription, so its result never arrives.
     */
    fun requestFirstDataPage() {
        oldDispatchId = dispatchId
        dispatchId = ""
        isRequesting = false
        noMoreData = false
        requestNewDataPage()
    }
    /**
     * get more data
     */
    fun requestNewDataPage() {
        // noMoreData is checked before isRequesting, so both guards return without touching the
        // subscription.
        if (noMoreData){
            Logger.warn(TAG,"no more data")
            return
        } else if (isRequesting){
            Logger.warn(TAG,"loading")
            return
        }
        isRequesting = true
        // Disposes any earlier subscription so at most one response is handled at a time.
        dataPageDisposable?.dispose()
        Logger.debug(TAG,"requestDataPage begin")

        // construct the request object only once, then update its properties on every request
        if(persistentRequestObj == null){
            persistentRequestObj = constructPersistentRequestTypeObj()
        }
        // The lambda ignores its receiver and passes persistentRequestObj to each setter. The
        // first-request flag is true exactly when dispatchId is empty.
        persistentRequestObj.also {
            // is first request
            setRequestTypeObjIsFirstReq(persistentRequestObj, dispatchId.isEmpty())
            // 请求数据时，传入dispatchId
            setRequestTypeObjDispatchIdAndCount(persistentRequestObj, dispatchId, itemCount)
            // 设置经纬度
            setRequestTypeObjLongitudeAndLatitude(persistentRequestObj, longitude, latitude, city)
            // 设置 deeplink uri
            setRequestTypeObjDeeplinkUri(persistentRequestObj, HttpParamHelper.getDeeplinkUri())
            setRequestTypeObjScene(persistentRequestObj, scene)
            setGender(persistentRequestObj, gender)
        }
        // A serialization failure is only logged, and the request still goes out with the previous
        // JSON string.
        try {
            requestParamsString = gson.toJson(persistentRequestObj)
        } catch (throwable: Throwable) {
            Logger.error(TAG, "requestNewDataPage Gson Converting Obj to String error, cause=" +
                    "${throwable.cause}, message=${throwable.message}")
        }

        // The API call runs on the IO scheduler, and the callbacks below run on the main thread,
        // where dataPage.value may be set.
        networkApiInvoke(requestParamsString?:"")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<netApiResultType> {
                // The API emits a result wrapper, and its code decides between the success and
                // failure branches below.
                override fun onNext(t: netApiResultType) {
                    // Sends loadType "1" for a first page and "2" otherwise. If data is null, the
                    // code becomes "-99" and the size "0"; for example, a first-page response with
                    // code 5 and no data reports ("1", "-99", "0").
                    onRequestDataReportListener?.reportRequestResult(if(dispatchId.isNotEmpty()) "2" else "1",
                        t.data?.let{t.code.toString()} ?: "-99",
                        "${t.data?.list?.size ?: 0}")

                    // Only code 0 counts as success; any other code builds a failed page.
                    when (t.code) {
                        0 -> {
                            noMoreData = false
                            // firstPage is computed from the cursor before it is replaced at the
                            // end of this branch. A first call with dispatchId "" yields firstPage
                            // true, even though the page carries the server's new cursor.
                            dataPage.value = constructDataPage(t.data?.list, true, noMoreData,
                                dispatchId.isEmpty(), t.data?.dispatchId ?: "", t.data?.strategy ?: "", t.data?.serverTime ?: 0L)
                            Logger.infoFormat(TAG,"request dispatchId %s success, item size = %d", dispatchId, t.data?.list?.size ?: 0)

                            //有无数据
                            if((t.data?.list?.size ?: 0) > 0){
                                // onCreateDataExist tracks whether the initial successful load
                                // returned any items.
                                if(firstTimeLoadData){
                                    if(onCreateDataExist.get() == false){
                                        onCreateDataExist.set(true)
                                    }
                                }
                            } else{
                                if(firstTimeLoadData){
                                    if(onCreateDataExist.get() == true){
                                        onCreateDataExist.set(false)
                                    }
                                }
                            }

                            //请求成功
                            if(firstTimeLoadData){
                                if(onCreateLoadDataSuccess.get() == false){
                                    onCreateLoadDataSuccess.set(true)
                                }
                            }

                            // Advances the cursor for the next load-more. If the server sends no
                            // dispatchId, it resets to "", so the next request is marked first.
                            dispatchId = t.data?.dispatchId ?: ""
                        }
                        else -> {
                            // The cursor stays unchanged on a non-zero code, so a retry asks for
                            // the same page again.
                            dataPage.value = constructDataPage(success = false,
                                noMoreData = false,
                                firstPage = dispatchId.isEmpty(),
                                dispatchId = dispatchId,
                                strategy = "",
                                serverTime = 0)
                            Logger.infoFormat(TAG,"request dispatch %s failed, code = %d, item size = %d",
                                dispatchId, t.code, t.data?.list?.size ?: 0)

                            // A failed initial load sets data-exist to true and load-success to
                            // false, which tells it apart from an empty successful load.
                            if(firstTimeLoadData){
                                if(onCreateDataExist.get() == false){
                                    onCreateDataExist.set(true)
                                }
                            }

                            if(firstTimeLoadData){
                                if(onCreateLoadDataSuccess.get() == true){
                                    onCreateLoadDataSuccess.set(false)
                                }
                            } else{
                                // The toast appears only for failures after the initial load.
                                ToastUtils.showShortRes(R.string.load_failed_biugo)
                            }
                        }
                    }
                    // Cleared before the flag bookkeeping, so observers of dataPage may already
                    // start a new request.
                    isRequesting = false

                    if(firstTimeLoadData){
                        if(onCreateLoading.get() == true){
                            onCreateLoading.set(false)
                        }
                    }

                    // Consumes the first-load flag, so later results leave the onCreate flags
                    // alone.
                    if(firstTimeLoadData)
                        firstTimeLoadData = false
                    // The observer handles a single result, so it drops its own subscription here;
                    // onComplete does nothing.
                    dataPageDisposable?.dispose()
                    dataPageDisposable = null
                }

                // Network or stream errors build a failed page the same way as a non-zero code,
                // with the current cursor.
                override fun onError(e: Throwable) {
                    dataPage.value = constructDataPage(success = false,
                        noMoreData = false,
                        firstPage = dispatchId.isEmpty(),
                        dispatchId = dispatchId,
                        strategy = "",
                        serverTime = 0)
                    isRequesting = false
                    // Restores the cursor when a refresh fails. For example, paging at "p3" then
                    // refreshing saves "p3" and clears dispatchId; an error restores "p3", so
                    // load-more continues from there.
                    if (dispatchId.isEmpty()) {
                        dispatchId = oldDispatchId
                    }

                    if(firstTimeLoadData){
                        if(onCreateDataExist.get() == false){
                            onCreateDataExist.set(true)
                        }
                    }

                    if(firstTimeLoadData){
                        if(onCreateLoadDataSuccess.get() == true){
                            onCreateLoadDataSuccess.set(false)
                        }
                    } else{
                        ToastUtils.showShortRes(R.string.load_failed_biugo)
                    }

                    if(firstTimeLoadData){
                        if(onCreateLoading.get() == true){
                            onCreateLoading.set(false)
                        }
                    }

                    if(firstTimeLoadData)
                        firstTimeLoadData = false
                    dataPageDisposable?.dispose()
                    dataPageDisposable = null
                    // Logs the cursor in use after any restoration, together with the throwable.
                    Logger.errorWithThrowable(TAG, "list request dispatchId %s error, cause=%s, message=%s",
                        e, dispatchId, e.cause, e.message)
                }

                override fun onComplete() {
                }

                // Stores the disposable so a later request, requestFirstDataPage or onCleared can
                // dispose it.
                override fun onSubscribe(d: Disposable) {
                    dataPageDisposable = d
                }
            })
    }

    /**
     * Must be called before the request whose outcome should set the onCreate flags.
     */
    fun setFirstTimeLoadData() {
        firstTimeLoadData = true
    }

    fun setOnRequestDataReportListenerFun(listener: RequestDataReportListener) {
        onRequestDataReportListener = listener
    }

    /**
     * All three values are strings: the load type ("1" or "2"), the result code or "-99", and the
     * item count.
     */
    interface RequestDataReportListener {
        fun reportRequestResult(loadType: String, code: String, dataSize: String)
    }
}
