/*
 * Turns a list of font names into FontItems with CDN URLs and local .ttf paths. Each subscription
 * sends one FontUrlRequest through HttpMasterV2 with CachePolicy.CACHE_NET, subscribes on
 * Schedulers.io() and delivers the list on the Android main thread. A response is used only when
 * it is non-null and has exactly as many results as names requested. Otherwise the stream
 * completes without emitting.
 */
package template.list.fonts.task;

import android.text.TextUtils;

import com.template.common.network.http.HttpMasterV2;
import com.template.common.network.util.CachePolicy;
import com.template.common.network.util.DataFrom;
import com.template.list.materialresources.net.GetFontByNameResult;
import com.template.list.materialresources.net.GetFontByNameRsp;

import app.network.callback.ResultCallback;
import app.network.error.ApiError;
import app.util3.FileUtil2;
import template.list.fonts.model.FontItem;
import template.list.fonts.request.FontUrlRequest;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ Description: 请求字体接口
 *  1. 获取所有的字体文件cdn地址
 *  2. 返回该字体的本地文件路径，下载后用作字体文件
 */
public class MaterialFontLoader {

    public static Observable<ArrayList<FontItem>> loadFonts(String fontDir, List<String> fontNames) {

        return Observable.create((ObservableOnSubscribe<GetFontByNameRsp>) emitter -> {

            FontUrlRequest request = new FontUrlRequest(fontNames);
            HttpMasterV2.INSTANCE.request(request, CachePolicy.CACHE_NET, new ResultCallback() {

                @Override
                public void onSuccess(DataFrom dataFrom, Object getFontByNameRsp) {
                    emitter.onNext((GetFontByNameRsp) getFontByNameRsp);
                    emitter.onComplete();
                }

                @Override
                public void onError(DataFrom dataFrom, ApiError apiError) {
                    // API failures reach the subscriber as a Throwable carrying apiError.message.
                    emitter.onError(new Throwable(apiError.message));
                }
            });
        }).filter(getFontByNameRsp -> getFontByNameRsp != null)
                .filter(getFontByNameRsp -> getFontByNameRsp.size() == fontNames.size())
                .map(getFontByNameRsp -> {
                    ArrayList<FontItem> fontItems = new ArrayList<>();
                    // Results pair with names by index, so the count filter above keeps names and
                    // results aligned.
                    for (int i = 0; i < getFontByNameRsp.size(); i++) {
                        GetFontByNameResult result = getFontByNameRsp.get(i);
                        FontItem newItem = new FontItem();
                        newItem.name = fontNames.get(i);
                        // With fontDir "/data/fonts" and name "Roboto", the path is
                        // "/data/fonts/Roboto.ttf" on Android, whose separator is "/".
                        newItem.localPath = fontDir + File.separator + newItem.name + ".ttf";
                        // Entries with a null result or an empty cdnUrl are dropped, so the list
                        // can be shorter than fontNames. For names A and B where B has no URL,
                        // only A is returned.
                        if (result != null && !TextUtils.isEmpty(result.cdnUrl)) {
                            newItem.cdnUrl = result.cdnUrl;
                            FileUtil2.fileExistsAt(newItem.localPath);
                            fontItems.add(newItem);
                        }
                    }
                    return fontItems;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
