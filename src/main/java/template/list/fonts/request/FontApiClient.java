/*
 * One shared instance holds the FontApi. getFontUrls builds it through HttpMasterV2 on its first
 * call and reuses it afterwards. It returns an unexecuted Call that the caller runs with the
 * comma-free or listed font ids it passes.
 */
package template.list.fonts.request;

import com.template.common.network.http.HttpMasterV2;
import com.template.common.network.http.respon.HttpResponse;
import com.template.list.materialresources.net.GetFontByNameRsp;

import retrofit2.Call;
import template.list.fonts.FontApi;

/**
 * Holds the FontApi that the font requests call, built on first use.
 */
public final class FontApiClient {

    public static final FontApiClient instance = new FontApiClient();

    private FontApi api;

    private FontApiClient() {
    }

    public Call<HttpResponse<GetFontByNameRsp>> getFontUrls(String fontIds) {
        // The API is created lazily here, so nothing is built until the first font request.
        if (api == null) {
            api = HttpMasterV2.INSTANCE.createApi(FontApi.class);
        }
        return api.fetchFontUrls(fontIds);
    }
}
