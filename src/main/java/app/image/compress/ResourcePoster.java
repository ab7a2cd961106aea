/*
 * Sends resources to the server through the PostApi client supplied by ApiService. Each post first
 * creates a fresh trace id in the static headerParam, then signs the uid with that id, so
 * headerParam must be set before signHeader runs. The two upload methods save the returned id into
 * the static resId and map the response to a success flag. postResourceSigned later sends that id,
 * and resetResId clears it.
 */
package app.image.compress;

import app.net.api.ApiService;
import app.sdk.api.AppInfo;
import app.util.CommonUtils;
import com.app.crypto.RSAUtility;
import com.bi.basesdk.pojo.MaterialItem;
import com.template.util.http.HttpResult;

import io.reactivex.Observable;

import mt.service.billing.IBillingProxyService;
import mt.service.billing.IBillingService;

import tv.athena.core.axis.Axis;

/**
 * 投放资源到服务器
 */
public final class ResourcePoster extends ApiService<PostApi> {

    @Override
    public Class<PostApi> getServiceClass() {
        return PostApi.class;
    }

    /**
     * 生成新的 traceId，并带签名提交当前 resId
     * */
    public final Observable<HttpResult<Object>> postResourceSigned() {
        headerParam = CommonUtils.getCommonTraceId();
        return api.postResourceId(headerParam, signHeader(), resId);
    }

    /**
     * 上传资源
     * @param resUrl 资源URL
     * @param material 原素材下发数据
     * @param md5 文件MD5
     * */
    public final Observable<Boolean> forcePostResourceAnnoy(
        String resUrl,
        MaterialItem material,
        String md5
    ) {
        headerParam = CommonUtils.getCommonTraceId();
        IBillingService service = (IBillingProxyService) Axis.Companion.getService(IBillingProxyService.class);
        // isVip is 1 only when the billing service exists and reports a purchase; a missing
        // service counts as 0.
        int isVip = service != null ? (service.isPurchased() ? 1 : 0) : 0;
        PostApi api = ResourcePoster.this.api;
        // This is read after the new trace id was assigned above, so the header sent equals the
        // value signHeader signs.
        String headerParam = ResourcePoster.this.headerParam;
        String signature = signHeader();
        String name = material.biId;
        String category = material.getVideoSource();
        Observable<Boolean> map = api
            .forcePostResourceAnnoy("BIUGOLITE", isVip, headerParam, signature, resUrl, name, category, getExtraInfo(), md5)
            .doOnNext(ResIdSaver.INSTANCE)
            .map(SuccessMapper.INSTANCE);
        return map;
    }

    /**
     * 上传资源
     * @param resUrl 资源URL
     * @param material 原素材下发数据
     * @param md5 文件MD5
     * */
    public final Observable<Boolean> postResourceAnnoy(
        String resUrl,
        MaterialItem material,
        String md5
    ) {
        headerParam = CommonUtils.getCommonTraceId();
        IBillingService service = (IBillingProxyService) Axis.Companion.getService(IBillingProxyService.class);
        int isVip = service != null ? (service.isPurchased() ? 1 : 0) : 0;
        PostApi api = ResourcePoster.this.api;
        String headerParam = ResourcePoster.this.headerParam;
        String signature = signHeader();
        // Differs from forcePostResourceAnnoy only in the API endpoint and in using the Annoy
        // saver and mapper, which behave the same.
        Observable<Boolean> map = api
            .postResourceAnnoy("BIUGOLITE", isVip, headerParam, signature, resUrl, material.biId, material.getVideoSource(), getExtraInfo(), md5)
            .doOnNext(AnnoyResIdSaver.INSTANCE)
            .map(AnnoySuccessMapper.INSTANCE);
        return map;
    }

    /**
     * 用私钥对 "uid____headerParam" 签名
     * */
    public final String signHeader() {
        String pri_key = "RSA_PRIVATE_KEY_PLACEHOLDER";
        return RSAUtility.sign(pri_key, AppInfo.getUid() + "____" + headerParam);

    }

    /**
     * Zero is the starting value of resId, so after a reset postResourceSigned sends 0 until a new
     * upload saves an id.
     */
    public final void resetResId() {
        resId = 0L;
    }

    public final String getExtraInfo() {
        return "";
    }

    public final long getResId() {
        return resId;
    }

    public static String headerParam = "";

    public static long resId = 0L;

    public static final ResourcePoster INSTANCE = new ResourcePoster();
}
