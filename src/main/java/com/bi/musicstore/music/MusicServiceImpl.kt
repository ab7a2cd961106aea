/*
 * Music-store client backed by a server reached through a Retrofit instance that Axis's
 * CommonService supplies. The blocking methods build a request tagged with a copy of the logged-in
 * user's id, run the call synchronously, and turn every outcome into a MusicResult: an empty body
 * gives -1001, a negative server code gives an error result, an HTTP failure gives its status, and
 * any exception gives -1000. The Rx variants map the response the same way but signal errors by
 * throwing IOException. uploadFile drives an upload Observable, reports progress on the main
 * thread and hands only the final emission to the listener.
 */
package com.bi.musicstore.music

import android.annotation.SuppressLint
import android.text.TextUtils
import com.ai.fly.base.service.FileUploadService
import com.ai.fly.base.wup.ZCOMM.UserId
import com.ai.fly.login.LoginService
import com.bi.musicstore.music.ZCOMM.Music
import com.bi.musicstore.music.ZCOMM.MusicListReq
import com.bi.musicstore.music.ZCOMM.MusicListRsp
import com.bi.musicstore.music.ZCOMM.MusicMenuReq
import com.bi.musicstore.music.ZCOMM.MusicMenuRsp
import com.bi.musicstore.music.ZCOMM.PostMusicReq
import com.bi.musicstore.music.ZCOMM.SearchMusicReq
import com.bi.musicstore.music.ZCOMM.SearchMusicRsp
import app.music.biz.MusicMapper
import com.bi.musicstorewrapper.MusicServerApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import java.io.IOException
import com.dralavo.storage.upload.core.UploadResult
import tv.athena.core.axis.Axis
import com.ai.fly.base.repository.ServerApiType
import com.ai.fly.base.service.CommonService

class MusicServiceImpl : IMusicService {

    /**
     * Thrown inside uploadFile's progress step when the listener reports cancellation; the error
     * handler recognises it and stays silent instead of calling onFailed.
     */
    class CancelledException() : Exception("operation has been cancelled")

    /**
     * Built on first access; the !! throws if CommonService or its Retrofit is missing, and inside
     * the blocking methods that exception is caught and becomes -1000.
     */
    private val mServiceApi: MusicServerApi by lazy {
        Axis.getService(CommonService::class.java)?.getRetrofit(ServerApiType.WUP)?.create(
            MusicServerApi::class.java)!!
    }

    /**
     *  Obtain user account information.
     */
    private fun getUserIdByZCOMM(): UserId? {
        // Returns null when LoginService is not registered or has no user id, so requests then
        // carry a null tId.
        var userId = Axis.getService(LoginService::class.java)?.getUserId()?: return null

        // A fresh UserId is built and four fields are copied into it, so the request holds its own
        // object rather than the one LoginService returned.
        var uid = UserId()
        uid.sVersion = userId.sVersion
        uid.sGuid = userId.sGuid
        uid.lUid = userId.lUid
        uid.sCountry = userId.sCountry
        return uid
    }

    private fun uploadMusicFile(filePath: String): Observable<UploadResult> {
        if (TextUtils.isEmpty(filePath)){
            // An empty path skips the upload service and emits one ready-made result at once,
            // which uploadFile then treats like a finished upload.
            return Observable.just(UploadResult("", "", false, 0 , 1))
        }
        // This runs before the Rx chain is subscribed, so a missing FileUploadService throws
        // directly to uploadFile's caller rather than reaching onFailed.
        val uploadService = Axis.getService(FileUploadService::class.java)!!
        return uploadService.uploadFileWithProgress(filePath)
    }

    override fun fetchCategory(): MusicResult<List<MusicCategory>> {
        try {
            val req = MusicMenuReq()
            req.tId = getUserIdByZCOMM()
            // execute() blocks the calling thread until the server answers or the call fails.
            val rsp = mServiceApi.getMusicMenu(req).execute()
            if (rsp.isSuccessful) {
                val wrapper = rsp.body()
                // Example: a code of 0 yields a success carrying the mapped categories, while a
                // code of -5 yields MusicResult(-5, server message or "Server data error").
                return if (wrapper == null) {
                    MusicResult(-1001, "Server data error")
                } else if(wrapper.code >= 0) {
                    // If data is null, the cast throws; the catch below then turns that into -1000
                    // rather than -1001.
                    MusicResult(wrapper.code, wrapper.data?.sMsg, data = MusicMapper.converter.fromMusicMenuRsp(wrapper.data as MusicMenuRsp))
                } else {
                    MusicResult(wrapper.code, wrapper.data?.sMsg?: "Server data error")
                }
            } else {
                // HTTP-level failure, e.g. status 500, is passed through with its status message.
                return MusicResult(rsp.code(), rsp.message())
            }
        } catch (t: Exception) {
            t.printStackTrace()
            return MusicResult(-1000, "Network unavailable.")
        }
    }

    fun fetchCategoryRx(): Observable<List<MusicCategory>> {
        val req = MusicMenuReq()
        // Unlike fetchCategory, errors reach the subscriber through onError, and the caller
        // chooses the schedulers.
        return mServiceApi.getMusicMenuRx(req).map { rsp ->
            if (rsp == null) {
                throw IOException("Server data error(-1001)")
            } else if(rsp.code >= 0){
                return@map MusicMapper.converter.fromMusicMenuRsp(rsp.data as MusicMenuRsp)
            } else {
                throw IOException("Server data error")
            }
        }
    }

    override fun fetchMusicList(iType: Int, nextId: Long?): MusicResult<MusicListData> {
        try {
            val req = MusicListReq()
            req.iType = iType
            req.tId = getUserIdByZCOMM()
            // A null nextId becomes 0, which requests the list from its start.
            req.lNextId = nextId ?: 0

            val rsp = mServiceApi.getMusicList(req).execute()
            if (rsp.isSuccessful) {
                val wrapper = rsp.body()
                return if (wrapper == null) {
                    MusicResult(-1001, "Server data error")
                } else if(wrapper.code >= 0) {
                    // Success is reported as 1 and any negative server code as -1002, unlike
                    // fetchCategory, which passes the server code through.
                    MusicResult(1, wrapper.data?.sMsg, data = MusicMapper.converter.fromMusicListRsp(wrapper.data as MusicListRsp))
                } else {
                    MusicResult(-1002, wrapper.data?.sMsg?:"Server data error")
                }
            } else {
                return MusicResult(rsp.code(), rsp.message())
            }
        } catch (t: Exception) {
            t.printStackTrace()
            return MusicResult(-1000, "Network unavailable.")
        }
    }

    fun fetchMusicListRx(iType: Int, nextId: Long?): Observable<MusicListData> {
        val req = MusicListReq()
        req.iType = iType
        req.lNextId = nextId ?: 0
        return mServiceApi.getMusicListRx(req).map { rsp ->
            if (rsp == null) {
                throw IOException("Server data error(-1001)")
            } else if (rsp.code >= 0) {
                return@map MusicMapper.converter.fromMusicListRsp(rsp.data as MusicListRsp)
            } else {
                throw IOException("Server data error")
            }
        }
    }

    override fun postMusic(musicItem: MusicItem, uploadUrl: String): MusicResult<PostData> {
        try {
            val music = Music()
            // The duration is converted with toInt before being sent.
            music.iDuration = musicItem.musicDuration.toInt()
            music.sMusicUrl = uploadUrl
            music.iSize = musicItem.musicSize
            music.sName = musicItem.name
            music.sMD5 = musicItem.musicMd5
            music.sSinger = musicItem.singer
            music.sLyricUrl = musicItem.lyricUrl

            val req = PostMusicReq()
            req.tMusic = music
            req.tId = getUserIdByZCOMM()

            val rsp = mServiceApi.postMusic(req).execute()
            // The success result carries this new PostData; from the response body only sMsg is
            // read.
            var musicData = PostData()
            return if (rsp.isSuccessful) {
                val wrapper = rsp.body()
                if (wrapper == null) {
                    MusicResult(-1001, "Server data error.")
                } else if (wrapper.code >= 0) {
                    MusicResult(wrapper.code, wrapper.data?.sMsg, data = musicData)
                } else {
                    MusicResult(wrapper.code, wrapper.data?.sMsg?: "Server data error")
                }
            } else {
                MusicResult(rsp.code(), rsp.message())
            }
        } catch (t: Exception) {
            t.printStackTrace()
            return MusicResult(-1000, "Network unavailable.")
        }
    }

    override fun searchMusic(searchKeyword: String, nextId: Long?): MusicResult<MusicListData> {
        try {
            val req = SearchMusicReq()
            // Only the keyword and user id are sent; nextId is not placed on the request.
            req.sKeyword = searchKeyword
            req.tId = getUserIdByZCOMM()
            val rsp = mServiceApi.searchMusic(req).execute()
            if (rsp.isSuccessful) {
                val wrapper = rsp.body()
                if (wrapper == null) {
                    return MusicResult(-1001, "Server data error")
                } else if (wrapper.code >= 0) {
                    // Same 1 / -1002 convention as fetchMusicList.
                    return MusicResult(
                        1,
                        wrapper.data?.sMsg,
                        data = MusicMapper.converter.fromSearchMusicRsp(wrapper.data as SearchMusicRsp)
                    )
                } else {
                    return MusicResult(
                        -1002,
                        wrapper.data?.sMsg ?: "Server data error"
                    )
                }
            } else {
                return MusicResult(rsp.code(), rsp.message())
            }
        } catch (t: Exception) {
            t.printStackTrace()
            return MusicResult(-1000, "Network unavailable.")
        }
    }


    @SuppressLint("CheckResult")
    override fun uploadFile(filepath: String, listener: MSUploadListener) {
        val observable = uploadMusicFile(filepath)

        // The upload runs on the io scheduler, and every later step, including the listener
        // callbacks, runs on the main thread.
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { data ->
                if (listener.isCancel()) {
                    throw CancelledException()
                }
                // Float division gives a fraction, e.g. 512 of 1024 bytes reports 0.5.
                listener.onProgress(data.currSize.toFloat() / data.totalSize)
            }
            .lastElement()
            .toObservable()
            .subscribe(
                { data -> listener.onSuccess(data.filePath ?: "", data.url ?: "") },
                {
                    // Cancellation ends silently, and every other error is reported as -1088
                    // together with the throwable.
                    if (it !is CancelledException) {
                        listener.onFailed(-1088, "Network error", it)
                    }
                }
            )
    }
}
