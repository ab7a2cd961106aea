/*
 * Requests the configuration of a single material by its id through the shared API. The call
 * carries the app's version, language and country.
 */
package template.list.upload.detail;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.common.network.http.respon.HttpResponse;

import app.music.network.BaseApiTask;
import app.sdk.base.api.AppInfo;

import retrofit2.Call;

public class MaterialDetailRequest extends BaseApiTask<MaterialItem> {

    public String materialId;

    public MaterialDetailRequest(String materialId, String smallType) {
        this.materialId = materialId;
    }

    @Override
    public Call<HttpResponse<MaterialItem>> createCall() {
        // The product name is fixed in the request, and each call to createCall builds a new
        // Retrofit Call from the stored id.
        return getApi()
                .getMaterialConfig("BIUGOLITE", materialId
                        , AppInfo.getAppVersion(), AppInfo.getLanguage(), AppInfo.getCountry());
    }
}
