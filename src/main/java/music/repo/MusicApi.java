/*
 * Declares the Retrofit endpoints for music search, menu listing, per-category listing, favourite
 * toggling and the favourites list. Each one is a GET that returns an RxJava Observable. Paging
 * uses a cursor string plus a count, and several calls also send a sign value.
 */
package music.repo;

import com.template.list.music.data.MusicNavDataResult;
import com.template.list.music.data.MusicTypeListDataResult;
import com.template.list.music.repo.CollectResult;
import com.template.list.music.repo.SearchMusicResponse;
import com.template.util.http.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 音乐 API 接口。
 * - 使用 Retrofit 访问音乐列表、搜索接口。
 */
public interface MusicApi {
    /**
     * type selects the search scope; MusicRepository always sends "all", a count of 20 and an
     * empty sign.
     */
    @GET("/biugo-search/searchMusic")
    Observable<SearchMusicResponse> searchMusic(@Query("text") String text, @Query("type") String type, @Query("cursor") String cursor, @Query("count") int count, @Query("sign") String sign);

    @GET("/biugo-music/music/listMusicMenus")
    Observable<MusicNavDataResult> listMusicMenus();

    @GET("/biugo-music/music/getMusicByClassifyId")
    Observable<MusicTypeListDataResult> listMusicByClassify(@Query("classifyId") int classifyId, @Query("nextCursor") String nextCursor, @Query("count") int count, @Query("sign") String sign);

    /**
     * action 1 adds the track to the user's favourites, 0 removes it.
     */
    @GET("/biugo-music/music/collectMusic")
    Observable<HttpResult<CollectResult>> collectMusic(@Query("musicId") long musicId, @Query("action") int action);

    @GET("/biugo-music/music/getFavoriteList")
    Observable<MusicTypeListDataResult> getFavoriteList(@Query("nextCursor") String nextCursor, @Query("sign") String sign, @Query("count") int count);
}
