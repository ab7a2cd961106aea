/*
 * Retrofit interface for material endpoints: each method builds a GET call from its annotated
 * query keys, and the body is parsed as an HttpResponse wrapping either a recommend list or a
 * single MaterialItem. Nothing is sent until the caller executes or enqueues the returned Call.
 */
package app.music.network;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.common.network.http.respon.HttpResponse;
import com.template.list.edit.net.MaterialRecommendListRsp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface MusicApi {

    /**
     * The parameter named type is sent under the biId key. Because the path starts with a slash,
     * Retrofit resolves it against the host root of the base URL.
     */
    @GET("/biugo-material/getRecommendList")
    Call<HttpResponse<MaterialRecommendListRsp>> getRecommendList(@Query("biCateType") String biCateType,
                                                                  @Query("biId") String type,
                                                                  @Query("country") String country,
                                                                  @Query("version") String version,
                                                                  @Query("language") String language);

    /**
     * Fetches one material config by biId and channel, returning a single MaterialItem rather than
     * a list.
     */
    @GET("/biugo-material/getBiuMaterialConfViewByBiIdForMj")
    Call<HttpResponse<MaterialItem>> getMaterialConfig(@Query("channel") String channel,
                                                       @Query("biId") String biId,
                                                       @Query("country") String country,
                                                       @Query("version") String version,
                                                       @Query("language") String language);

    /**
     * Query keys differ from the parameter names: type goes out as biId, smallType as type, and
     * channel as smallType, while count is sent as a number.
     */
    @GET("/biugo-material/getRecommendListV2")
    Call<HttpResponse<MaterialRecommendListRsp>> getRecommendListV2(@Query("biId") String type,
                                                                    @Query("type") String smallType,
                                                                    @Query("smallType") String channel,
                                                                    @Query("count") int count,
                                                                    @Query("country") String country,
                                                                    @Query("version") String version,
                                                                    @Query("language") String language);

}
