/*
 * Retrofit service with one GET call to /fonts/getFontUrlByIds, passing the ids as the fontIds
 * query parameter.
 */
package template.list.fonts;

import com.template.common.network.http.respon.HttpResponse;
import com.template.list.materialresources.net.GetFontByNameRsp;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface FontApi {

    @GET("/fonts/getFontUrlByIds")
    Call<HttpResponse<GetFontByNameRsp>> fetchFontUrls(@Query("fontIds") String fontIds);

}
