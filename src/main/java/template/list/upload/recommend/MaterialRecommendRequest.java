/*
 * Builds the request for a material's recommendation list, choosing between two endpoints
 * depending on whether the material has a type. materialItem must be set before createCall runs.
 */
package template.list.upload.recommend;

import com.bi.basesdk.pojo.MaterialItem;
import com.template.common.network.http.respon.HttpResponse;
import com.template.list.edit.net.MaterialRecommendListRsp;

import app.music.network.BaseApiTask;
import app.main.util.StringUtils;
import app.sdk.base.api.AppInfo;
import app.klog.api.KLog;

import retrofit2.Call;

public class MaterialRecommendRequest extends BaseApiTask<MaterialRecommendListRsp> {

    public MaterialItem materialItem;

    /**
     * 推荐列表请求处理
     *
     * @return Call
     */
    @Override
    public Call<HttpResponse<MaterialRecommendListRsp>> createCall() {
        // A non-blank type selects the V2 endpoint, which sends type and smallType and asks for 30
        // entries. Otherwise the older list endpoint is used, keyed by biCateType and biId.
        if (!StringUtils.isBlank(materialItem.type)) {
            KLog.info("ProGetMaterialRecommendList", "req /biugo-material/getRecommendListV2 type=" + materialItem.type + " smallType=" + materialItem.smallType);
            return getApi()
                    .getRecommendListV2(materialItem.biId
                            , materialItem.type, materialItem.smallType
                            , 30, AppInfo.getAppVersion(), AppInfo.getLanguage(), AppInfo.getCountry());

        }
        KLog.info("ProGetMaterialRecommendList", "req /biugo-material/getRecommendList");
        return getApi()
                .getRecommendList(materialItem.biCateType, materialItem.biId
                        , AppInfo.getAppVersion(), AppInfo.getLanguage(), AppInfo.getCountry());
    }
}
