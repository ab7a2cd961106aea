/*
 * Sends user feedback and app error reports to a PHP endpoint, optionally uploading one image
 * first. feedback gets the image through uploadImage, which reuses a per-instance path-to-URL
 * cache. uploadAndFeedback then checks the upload result and posts the parameters built by
 * buildRequestParams. The feedbackAppError overloads funnel into one fire-and-forget chain that
 * posts with source 4 and no image. Upload and request errors become results instead of reaching
 * subscribers.
 */
package app.cache.cleaner;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.cache.CommonServiceBase;
import app.mediastore.CommonUtils2;

import com.ai.fly.base.bean.BasicRestResponse;
import com.ai.fly.base.bean.FeedbackRequestParams;
import com.ai.fly.base.bean.FeedbackResult;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.FileUploadService;
import com.ai.fly.base.wup.VF.UserProfile;
import com.ai.fly.login.LoginService;
import com.ai.fly.settings.FeedbackService;

import common.log.Logger;
import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

/**
 * 意见反馈实现
 */
@ServiceRegister(serviceInterface = FeedbackService.class)
public class FeedbackServiceImpl extends CommonServiceBase implements FeedbackService {

    /**
     * Maps a local image path to its uploaded remote URL. cacheUploadResult fills it and
     * uploadImage reads it, so this instance does not upload a path twice.
     */
    public Map<String, String> uploadedPaths = new ConcurrentHashMap<>();

    public FileUploadService fileUploadService = Axis.Companion.getService(FileUploadService.class);

    public FeedbackApi feedbackApi = getRetrofit(ServerApiType.PHP).create(FeedbackApi.class);

    public interface FeedbackApi {

        @FormUrlEncoded
        @POST("/index.php?r=Index/feedBack")
        Observable<BasicRestResponse> postFeedback(@FieldMap Map<String, String> params);
    }

    private ObservableSource<FeedbackResult> uploadAndFeedback(int from, String content, int problemType, String contactWay, String materialId, UploadResult postItem) throws Exception {
        // A result counts as failed only when it is unsuccessful and its URL is non-empty, and
        // then -11111 is returned without posting. Otherwise the feedback is posted with
        // getRemoteUrl() as the image and an empty log URL.
        int errCode = postItem.isSuccess() || TextUtils.isEmpty(postItem.getUrl()) ? 0 : -11111; // 素材上传失败
        if (errCode == -11111) {
            return Observable.just(new FeedbackResult(errCode, "upload image fail"));
        } else {
            Map<String, String> params = buildRequestParams(from, content, problemType, contactWay, materialId, postItem.getRemoteUrl(), "");
            return feedbackApi.postFeedback(params)
                    .map(response -> new FeedbackResult(response.code, response.msg));
        }
    }


    private ObservableSource<FeedbackResult> feedbackFromAppError(String content, int problemType, String materialId, String trigger) throws Exception {
        // Calls feedback with source 4, an empty contact and an empty image path, so uploadImage
        // skips uploading. trigger is not passed on.
        return feedback(4, content, problemType, "", materialId, "");
    }


    private UploadResult cacheUploadResult(String originPath, UploadResult postItem) throws Exception {
        // ConcurrentHashMap rejects null values, so a null remote URL makes put throw. Inside the
        // upload chain that error reaches onErrorReturn in uploadImage and becomes an unsuccessful
        // result.
        uploadedPaths.put(originPath, postItem.getRemoteUrl());
        return postItem;
    }

    /**
     * 缓存上传结果，受检异常原样抛出
     */
    public UploadResult cacheUpload(String originPath, UploadResult postItem) {
        try {
            cacheUploadResult(originPath, postItem);
            return postItem;
        } catch (Throwable thrown) {
            // rethrow never returns. The throw keyword here only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    /**
     * 构建反馈请求参数
     */
    public final Map<String, String> buildRequestParams(int from, @NonNull String content, int problemType, @Nullable String contactWay, @Nullable String materialId, @Nullable String imageUrl, @Nullable String logUrl) {
        FeedbackRequestParams feedback = new FeedbackRequestParams();
        feedback.appId = 77;
        feedback.appName = "VFly";
        feedback.appVer = CommonUtils2.getAppVersionName();
        feedback.from = from;
        feedback.problemType = problemType;
        feedback.content = content;
        feedback.materialId = materialId;
        LoginService service = Axis.Companion.getService(LoginService.class);
        feedback.userId = String.valueOf(service.getUid());
        UserProfile userProfile = service.getUserProfile();
        // userName is set only when profile, tBase and nickname are all non-null, and otherwise
        // keeps its default.
        if (userProfile != null && userProfile.tBase != null && userProfile.tBase.sNickname != null) {
            feedback.userName = userProfile.tBase.sNickname;
        }
        feedback.deviceId = CommonUtils2.getDeviceId();
        feedback.phone = contactWay;
        feedback.osVer = CommonUtils2.getOsVersion();
        feedback.deviceModel = CommonUtils2.getDeviceModel();
        feedback.screen = CommonUtils2.getScreenResolution();
        feedback.language = CommonUtils2.getLanguage();
        feedback.image = imageUrl;
        feedback.logUrl = logUrl;
        return feedback.getParams();
    }

    @Override
    public Observable<FeedbackResult> feedback(int from, @NonNull String content, int problemType, @Nullable String contactWay, @Nullable String materialId, @Nullable String imagePath) {
        // A null or empty imagePath becomes "", so uploadImage returns at once. onErrorReturn
        // turns any error in the chain, including the HTTP call, into a FeedbackResult, so
        // subscribers never get onError.
        return uploadImage(TextUtils.isEmpty(imagePath) ? "" : imagePath)
                .flatMap(postItem -> uploadAndFeedback(from, content, problemType, contactWay, materialId, postItem))
                .onErrorReturn(FeedbackResult::new);
    }


    @Override
    public void feedbackAppError(@NonNull String content, int problemType) {
        feedbackAppError(content, problemType, "");
    }

    @SuppressLint("CheckResult")
    @Override
    public void feedbackAppError(@NonNull String content, int problemType, @Nullable String materialId) {
        // Runs on the io scheduler after a 200 ms delay. Both subscribe callbacks are empty, so
        // the result and any error are dropped.
        Observable.just("feedbackAppError")
                .subscribeOn(Schedulers.io())
                .delay(200, TimeUnit.MILLISECONDS)
                .flatMap(trigger -> feedbackFromAppError(content, problemType, materialId, trigger))
                .subscribe((result) -> {
                }, (e) -> {
                });
    }

    @Override
    public void feedbackAppError(Map<String, String> params, int problemType) {
        feedbackAppError(params, problemType, "");
    }

    @Override
    public void feedbackAppError(Map<String, String> params, int problemType, @Nullable String materialId) {
        // A null map sends "{}". An entry whose put throws JSONException is printed and left out.
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> kv : params.entrySet()) {
                try {
                    json.put(kv.getKey(), kv.getValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        feedbackAppError(json.toString(), problemType, materialId);

    }

    /**
     * 图片上传缓存，key原始路径。value上传的远程路径
     */
    public final Observable<UploadResult> uploadImage(String originPath) {
        // This is computed before the empty check. File.length() gives 0 for a path that does not
        // exist, including "".
        final long fileSize = new File(originPath).length();
        if (TextUtils.isEmpty(originPath)) {
            return Observable.just(new UploadResult(originPath, null, false, 0, fileSize));
        } else {
            // On a cache hit, a successful result carrying the cached URL is returned without
            // uploading.
            String remoteUrl = uploadedPaths.get(originPath);
            if (!TextUtils.isEmpty(remoteUrl)) {
                return Observable.just(new UploadResult(originPath, remoteUrl, true, fileSize, fileSize));
            } else {
                // On a cache miss, the file is uploaded and the result recorded through
                // FeedbackCacheMapper. Any error is logged and emitted as an unsuccessful result.
                return fileUploadService.uploadFile(originPath)
                        .map(new FeedbackCacheMapper(FeedbackServiceImpl.this, originPath))
                        .onErrorReturn(e -> {
                            Logger.tagged("Feedback").logError(e,"uploadFile error");
                            return new UploadResult(originPath, null, false, 0, fileSize);
                        });
            }
        }
    }

    /**
     * The unchecked cast lets a checked exception escape unwrapped and undeclared. The return type
     * only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
