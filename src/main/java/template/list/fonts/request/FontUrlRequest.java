/*
 * Requests download URLs for a list of font ids. The constructor joins the ids once into fontIds,
 * and createCall passes that string to FontApiClient.instance.getFontUrls.
 */
package template.list.fonts.request;

import app.music.network.BaseApiTask;
import com.template.common.network.http.respon.HttpResponse;
import com.template.list.materialresources.net.GetFontByNameRsp;

import java.util.List;

import retrofit2.Call;

/**
 * @ Description: 按字体id请求字体的下载地址
 */
public class FontUrlRequest extends BaseApiTask<GetFontByNameRsp> {

    public String fontIds;


    public FontUrlRequest(List<String> itemFontIds) {
        fontIds = joinIds(itemFontIds);
    }

    @Override
    public Call<HttpResponse<GetFontByNameRsp>> createCall() {
        return FontApiClient.instance.getFontUrls(fontIds);
    }

    /**
     * Puts "|" between entries but not after the last, so ["a", "b", "c"] gives "a|b|c"; a null or
     * empty list gives "".
     */
    public final String joinIds(List<String> itemFontIds) {
        if (itemFontIds == null || itemFontIds.size() <= 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (String name : itemFontIds) {
            sb.append(name);
            if (index != itemFontIds.size() - 1) {
                sb.append("|");
            }
            ++index;
        }
        return sb.toString();
    }
}
