/*
 * Every method posts its request body to the root path, and the FuncName annotation names the
 * server function, so the path alone does not tell the calls apart. The menu and list requests
 * each come as a Retrofit Call, which the caller executes or enqueues, and as an RxJava
 * Observable. Every answer comes wrapped in a WupResult.
 */
package com.bi.musicstorewrapper

import com.bi.musicstore.music.ZCOMM.MusicListReq
import com.bi.musicstore.music.ZCOMM.MusicListRsp
import com.bi.musicstore.music.ZCOMM.MusicMenuReq
import com.bi.musicstore.music.ZCOMM.MusicMenuRsp
import com.bi.musicstore.music.ZCOMM.PostMusicReq
import com.bi.musicstore.music.ZCOMM.PostMusicRsp
import com.bi.musicstore.music.ZCOMM.SearchMusicReq
import com.bi.musicstore.music.ZCOMM.SearchMusicRsp
import com.dralavo.net.wup.converter.FuncName
import com.dralavo.net.wup.converter.WupResult
import io.reactivex.Observable
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The music store's server calls, sent through the WUP Retrofit of CommonService.
 */
interface MusicServerApi {
    @FuncName("getMusicMenu")
    @POST("/")
    fun getMusicMenu(@Body req: MusicMenuReq): Call<WupResult<MusicMenuRsp>>

    /**
     * This names the same server function as getMusicMenu, and the request type is the same; only
     * the return type differs.
     */
    @FuncName("getMusicMenu")
    @POST("/")
    fun getMusicMenuRx(@Body req: MusicMenuReq): Observable<WupResult<MusicMenuRsp>>

    @FuncName("getMusicList")
    @POST("/")
    fun getMusicList(@Body req: MusicListReq): Call<WupResult<MusicListRsp>>

    @FuncName("getMusicList")
    @POST("/")
    fun getMusicListRx(@Body req: MusicListReq): Observable<WupResult<MusicListRsp>>

    @FuncName("postMusic")
    @POST("/")
    fun postMusic(@Body req: PostMusicReq): Call<WupResult<PostMusicRsp>>

    @FuncName("searchMusic")
    @POST("/")
    fun searchMusic(@Body req: SearchMusicReq): Call<WupResult<SearchMusicRsp>>
}
