/*
 * Static helpers for fetching and unpacking material resources: URL tweaks (size hint, query
 * stripping, config-driven host-to-IP swap), font lookup, and a download-then-unzip pipeline built
 * on RxJava. downloadWithCallback sends download results to a callback on the main thread, keeps
 * only the final download result, and then hands its file to unzipAndClean on an io thread.
 * unzipWithArgs runs the same unzip step on a file already on disk. Both paths finish by emitting
 * one array of url, local path and target directory. getFontInfos joins the requested names into
 * one service query and turns the matching results into FontInfo2 entries.
 */
package material.edit.helper.font;

import android.text.TextUtils;

import com.ai.fly.base.bean.GetFontByNameResult;
import com.ai.fly.base.bean.RestResponse;
import com.ai.fly.material.edit.MaterialEditService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ai.fly.biz.material.edit.bean.ResDomain;
import com.ixlevia.edit.biz.material.edit.localvideoedit.UnZipException;

import app.material.edit.service.ResultCallbackAdapter;

import app.util5.AppConfig2;

import app.klog.api.KLog;

import app.common.util.FileUtils;
import app.common.util.NameUtils;
import app.common.util.ZipUtils;
import com.dralavo.storage.downloader.FileDownloader;
import com.dralavo.storage.downloader.RequestResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;

public class MaterialResourceUtils {

    public static final String TAG = "MaterialUtils";

    private static final float DEFAULT_SIZE_KB = 20.0f;

    /**
     * Reads the number between the last "size=" and the last "kb", so "a.zip?size=35.5kb" gives
     * 35.5. The 20 KB default is returned when both markers are not present in that order, or when
     * the text between them is not a number, as in "size=abckb".
     */
    public static float parseSizeKb(String url) {

        float sizeKb = DEFAULT_SIZE_KB;

        if(!TextUtils.isEmpty(url)) {
            int start = url.lastIndexOf("size=");
            int end = url.lastIndexOf("kb");
            if(start >= 0 && end >= 0 && end < url.length()-1 && start < end) {
                String sizeStr = url.substring(start+"size=".length(), end);
                try {
                    sizeKb = Float.parseFloat(sizeStr);
                } catch(NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }

        return sizeKb;
    }

    /**
     * Reads the JSON array stored under material_res_domain, each element a ResDomain with a
     * domain and an ip. The first entry whose non-empty domain occurs in the URL has every
     * occurrence replaced by its ip, and the search stops there. With an empty config or no match,
     * the URL is returned unchanged.
     */
    public static String replaceDomainWithIp(String originUrl) {

        String materialResDomain = AppConfig2.ConfigStore.getString("material_res_domain", "");

        String retUrl = originUrl;

        if (!TextUtils.isEmpty(materialResDomain)) {
            JsonParser parser = new JsonParser();
            // A config value that is not a JSON array makes this call throw, and the exception
            // reaches the caller.
            JsonArray array = parser.parse(materialResDomain).getAsJsonArray();
            Gson gson = new Gson();
            List<ResDomain> list = new ArrayList<>();
            for (JsonElement elem : array) {
                list.add(gson.fromJson(elem, ResDomain.class));
            }

            if (list.isEmpty()) {
                return retUrl;
            }

            for (ResDomain domain : list) {
                if (domain == null) continue;

                // host
                String host = domain.getDomain();
                String ip = domain.getIp();

                if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(ip)) {
                    if (originUrl.contains(host)) {
                        retUrl = originUrl.replace(host, ip);
                        break;
                    }
                }
            }
            return retUrl;
        }
        return originUrl;
    }

    /**
     * Null or empty names become an empty string instead of going to NameUtils.
     */
    public static String normalizeName(String name) {
        if (!TextUtils.isEmpty(name)) return NameUtils.normalize(name);
        return "";
    }

    /**
     * Cuts at the last question mark, so "a/b.zip?x=1" becomes "a/b.zip"; null or empty input
     * comes back as given.
     */
    public static String stripQuery(String url) {
        String u1 = url;
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf("?");
            if (index > -1) {
                u1 = url.substring(0, index);
            }
        }
        return u1;
    }

    /**
     * Applies the host-to-IP swap. For any non-empty result it then reports both URLs as
     * Crashlytics keys with a non-fatal "MaterialIp" exception, whether or not the URL changed,
     * and logs them.
     */
    public static String resolveUrl(String url) {

        String resUrl = replaceDomainWithIp(url);

        if(!TextUtils.isEmpty(resUrl)) {
            FirebaseCrashlytics.getInstance().setCustomKey("originUrl", url);
            FirebaseCrashlytics.getInstance().setCustomKey("resultUrl", resUrl);
            FirebaseCrashlytics.getInstance().recordException(new Exception("MaterialIp"));
        }

        KLog.info(TAG, "originUrl:" + url);
        KLog.info(TAG, "resultUrl:" + resUrl);

        return resUrl;
    }

    /**
     * Downloads the file and then unzips it into targetDir, clearing that directory first; see
     * downloadWithCallback.
     */
    public static Observable<Object[]> download(
            String url,
            String localPath,
            String targetDir,
            final ResultCallbackAdapter<RequestResult> callback) {

        return downloadWithCallback(url, localPath, targetDir, true, callback);
    }

    /**
     * Unzips a file already at localPath into a cleared targetDir; url is only carried into the
     * emitted array.
     */
    public static Observable<?> unzipResources(
            String url,
            String localPath,
            String targetDir) {

        return unzipWithArgs(url, localPath, targetDir, true);
    }

    /**
     * Emits the font infos for the given names from one service call made after switching to the
     * io scheduler; a null name list becomes an empty one.
     */
    public static Observable<ArrayList<FontInfo2>> getFontInfos(
            String fontDir,
            List<String> fontNames) {

        return Observable.just(fontNames == null? new ArrayList<String>(): fontNames)
                .observeOn(Schedulers.io())
                .flatMap(new Function<List<String>, ObservableSource<ArrayList<FontInfo2>>>() {
                    @Override
                    public ObservableSource<ArrayList<FontInfo2>>
                    apply(final List<String> nameList) throws Exception {
                        String param;
                        // Names are joined with "|" and no trailing separator, so [A, B, C] gives
                        // "A|B|C"; an empty or null list sends an empty string.
                        if(fontNames != null && fontNames.size()>0){
                            StringBuilder sb = new StringBuilder();
                            int i = 0;
                            for(String fname:fontNames){
                                sb.append(fname);
                                if( i != fontNames.size() -1) {
                                    sb.append("|");
                                }
                                i++;
                            }
                            param = sb.toString();
                        } else {
                            param = "";
                        }

                        return Axis.Companion.getService(MaterialEditService.class)
                                .getFontByNamesList(param)
                                .map(new Function<RestResponse<List<GetFontByNameResult>>, ArrayList<FontInfo2>>() {
                                    @Override
                                    public ArrayList<FontInfo2> apply(RestResponse<List<GetFontByNameResult>> restResponse) throws Exception {
                                        ArrayList<FontInfo2> fontInfos = new ArrayList<>();
                                        // Result i is paired with requested name i, so the
                                        // response must keep the request's order and be no longer
                                        // than the name list, otherwise get(i) throws.
                                        if(restResponse.data != null) {
                                            for (int i = 0; i < restResponse.data.size(); i++) {
                                                GetFontByNameResult getFontByNameResult = restResponse.data.get(i);
                                                FontInfo2 fontInfo = new FontInfo2();
                                                // Only results that exist and whose code is not -1
                                                // are added to the returned list. The local path is
                                                // fontDir/<name>.ttf, and downloaded reflects
                                                // whether that file already exists.
                                                if (getFontByNameResult != null && getFontByNameResult.code != -1) {
                                                    fontInfo.fontName = nameList.get(i);
                                                    fontInfo.fontPath = getFontByNameResult.fontPath;
                                                    fontInfo.localPath = fontDir + File.separator + fontInfo.fontName + ".ttf";
                                                    fontInfo.downloaded = new File(fontInfo.localPath).exists();

                                                    fontInfos.add(fontInfo);
                                                } else {
                                                    fontInfo.fontName = nameList.get(i);
                                                    fontInfo.localPath = fontDir + File.separator + fontInfo.fontName + ".ttf";
                                                    fontInfo.downloaded = true;
                                                }
                                            }
                                        }
                                        return fontInfos;
                                    }
                                });
                    }
                });
    }

    /**
     * Emissions whose status is 0 go to callback.onLoading on the main thread. takeLast(1) then
     * waits for the download to complete and passes only its final result to DownloadMapper on the
     * io scheduler. A download error skips the unzip and reaches the subscriber.
     */
    public static Observable<Object[]> downloadWithCallback(
            final String url,
            final String localPath,
            final String targetDir,
            final boolean clean,
            final ResultCallbackAdapter<RequestResult> callback) {

        return FileDownloader.download(url, localPath)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<RequestResult>() {
                    @Override
                    public void accept(RequestResult downloadResult) throws Exception {
                            if (callback != null && downloadResult.status == 0) {
                                callback.onLoading(null, downloadResult);
                            }
                    }
                })
                .observeOn(Schedulers.io())
                .takeLast(1)
                .flatMap(new DownloadMapper(targetDir, clean, url, localPath));
    }

    /**
     * Runs on the io scheduler, unzips zipPath into targetDir, then emits one placeholder object
     * and completes.
     */
    public static Observable<?> unzipAndClean(final String zipPath, final String targetDir, final boolean clean) {

        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // When clean is set, everything inside targetDir except paths ending in .nomedia
                // is deleted, or targetDir itself is deleted if it is a plain file. Any exception
                // here is swallowed, so the unzip still runs.
                if(clean) {
                    try {
                        File targetFile = new File(targetDir);
                        if (targetFile.exists()) {
                            if (targetFile.isDirectory()) {
                                File[] files = targetFile.listFiles();
                                if (files != null) {
                                    for (File f : files) {
                                        if (!f.getAbsolutePath().endsWith(".nomedia")){ // keep .nomedia files
                                            FileUtils.deleteRecursively(f);
                                        }
                                    }
                                }
                            } else {
                                targetFile.delete();
                            }
                        }
                    } catch (Exception e) {}
                }

                try {
                    ZipUtils.unzip(zipPath, targetDir);
                } catch (Exception e){
                    throw new UnZipException("Failed to unzip resources", e);
                }

                emitter.onNext(new Object());
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the same unzip step as unzipAndClean, but replaces its placeholder with the array url,
     * localPath, targetDir.
     */
    public static Observable<?> unzipWithArgs(
            final String url,
            final String localPath,
            final String targetDir,
            final boolean clean) {

        return unzipAndClean(localPath, targetDir, clean)
                .map(new Function<Object, Object[]>() {
                    @Override
                    public Object[] apply(Object o) throws Exception {
                        return new Object[]{url, localPath, targetDir};
                    }
                });
    }

    /**
     * Turns the final download result into the unzip stage. It unzips result.filePath rather than
     * the requested localPath, yet emits the requested values in the array.
     */
    static private final class DownloadMapper implements Function<RequestResult, ObservableSource<Object[]>> {

        private final String targetDir;
        private final boolean clean;
        private final String url;
        private final String localPath;

        DownloadMapper(String targetDir, boolean clean, String url, String localPath) {
            this.targetDir = targetDir;
            this.clean = clean;
            this.url = url;
            this.localPath = localPath;
        }

        @Override
        public ObservableSource<Object[]> apply(RequestResult result) throws Exception {
            return MaterialResourceUtils.unzipAndClean(result.filePath, targetDir, clean)
                    .map(new DownloadMapper.ResultMapper(this));
        }

        /**
         * Builds the same three-element array as unzipWithArgs from the owning mapper's fields.
         */
        private final class ResultMapper implements Function<Object, Object[]> {

            private DownloadMapper owner;

            ResultMapper(DownloadMapper owner) {
                this.owner = owner;
            }

            @Override
            public Object[] apply(Object o) throws Exception {
                return new Object[]{this.owner.url, this.owner.localPath, this.owner.targetDir};
            }
        }
    }
}
