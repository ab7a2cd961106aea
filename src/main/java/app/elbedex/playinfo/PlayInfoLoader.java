/*
 * Request that loads play information for playId through BaseRequest. It builds the Retrofit call
 * from a PlayInfoApi that is created on first use and reused afterwards.
 */
package app.elbedex.playinfo;

import com.template.common.network.http.HttpMasterV3;
import com.template.common.network.http.respon.HttpResponse;
import com.template.edit.videoeditor.elbedex.PlayInfoView;

import app.network.protocol.BaseRequest;

import retrofit2.Call;

public class PlayInfoLoader extends BaseRequest<PlayInfoView> {
    public String playId;

    public PlayInfoApi api;

    @Override
    public void prepare() {

    }

    @Override
    public Call<HttpResponse<PlayInfoView>> createCall() {
        return getApi().fetchPlayInfo(playId);
    }

    public final PlayInfoApi getApi() {
        // The API is created lazily through HttpMasterV3, so later calls get the same instance.
        if (api == null) {
            api = HttpMasterV3.INSTANCE.createApi(PlayInfoApi.class);
        }
        return api;
    }
}
