/*
 * Lazily creates one MusicApi through HttpMasterV2 on the first getApi call, then reuses it.
 */
package app.music.network;

import com.template.common.network.http.HttpMasterV2;

public class ApiProvider {

    public static MusicApi api;

    public static MusicApi getApi() {
        if (api == null) {
            api = HttpMasterV2.INSTANCE.createApi(MusicApi.class);
        }
        return api;
    }

}
