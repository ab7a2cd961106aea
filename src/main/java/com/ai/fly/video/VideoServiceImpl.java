/*
 * Implements VideoService on top of BaseRepository. Each request method fills a request object and
 * sends it through the MomentServerApi proxy made in the constructor. First-page list calls may
 * also go through fetch with a cache task from repositoryCache. Uploads go through
 * FileUploadService, and finished results are remembered by path in uploadCache so a repeated path
 * skips the upload. Publishing chains the parts in order: generateThumbnail writes the cover,
 * uploadVideoAndCover uploads video then cover, combineUploadProgress turns both into one value,
 * buildVideoAndPost fills a VideoBase from the URLs and media info, and postSuccessEvent
 * broadcasts the new moment.
 */
package com.ai.fly.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ai.fly.base.event.MomentWrapEvent;
import com.ai.fly.base.repository.BaseRepository;
import com.ai.fly.base.repository.CacheType;
import com.ai.fly.base.repository.ServerApiType;
import com.ai.fly.base.service.FileUploadService;
import com.ai.fly.base.wup.VF.FavorMomentListReq;
import com.ai.fly.base.wup.VF.FavorMomentListRsp;
import com.ai.fly.base.wup.VF.MaterialInfo;
import com.ai.fly.base.wup.VF.MomListByCateReq;
import com.ai.fly.base.wup.VF.MomListByCateRsp;
import com.ai.fly.base.wup.VF.MomentDetailReq;
import com.ai.fly.base.wup.VF.MomentDetailRsp;
import com.ai.fly.base.wup.VF.MomentListReq;
import com.ai.fly.base.wup.VF.MomentListRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.MusicInfo;
import com.ai.fly.base.wup.VF.PostMomentFavorReq;
import com.ai.fly.base.wup.VF.PostMomentFavorRsp;
import com.ai.fly.base.wup.VF.PostMomentReq;
import com.ai.fly.base.wup.VF.PostMomentRsp;
import com.ai.fly.base.wup.VF.RemoveMomentReq;
import com.ai.fly.base.wup.VF.RemoveMomentRsp;
import com.ai.fly.base.wup.VF.VideoBase;
import com.ai.fly.utils.MediaInfo;
import com.ai.fly.utils.MediaInfoHelper;
import com.ai.fly.video.bean.VideoCategoryRsp;
import com.ai.fly.video.bean.VideoPostParams;
import com.ai.fly.video.home.VideoHomeFragment;
import com.ai.fly.video.look.VideoLookActivity;
import com.ai.fly.video.preview.VideoPreviewActivity;
import com.ai.fly.video.share.VideoShareBottomDialogFragment;
import com.ai.fly.video.util.LuLuChatNavigator;
import com.alibaba.sdk.android.oss.common.utils.BinaryUtil;
import com.bi.basesdk.util.FileUtils2;
import com.bi.utils.VideoFrameUtils;
import com.dralavo.arch.repository.DataSourceFactory;
import com.dralavo.arch.repository.FetchPolicy;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.arch.repository.FetchTask;
import com.dralavo.log.Logger;
import com.dralavo.net.wup.converter.FuncName;
import com.dralavo.net.wup.converter.WupResult;
import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.RetrofitService;

import tv.athena.annotation.ServiceRegister;
import tv.athena.core.axis.Axis;

/**
 * Registers this class under the VideoService interface.
 */
@ServiceRegister(serviceInterface = VideoService.class)
public class VideoServiceImpl extends BaseRepository implements VideoService {

    /**
     * Maps a local file path to its completed UploadResult. It is a concurrent map because it is
     * written inside the upload stream's map callback and read by any thread that calls
     * uploadFileWithCache. Only complete results with a non-empty path and URL are stored.
     */
    public Map<String, UploadResult> uploadCache = new ConcurrentHashMap<>();
    /**
     * Remote proxy for the moment functions. It is set once in the constructor and used by every
     * network method here.
     */
    public MomentServerApi momentApi;
    /**
     * Creates the per-key FetchTask objects used to cache first pages of lists.
     */
    public DataSourceFactory repositoryCache;

    @Override
    public Fragment getVideoHomeFragment() {
        // Returns a new fragment on every call.
        return VideoHomeFragment.newInstance();
    }

    public VideoServiceImpl() {
        // Both fields come from BaseRepository's WUP Retrofit and cache factory, and they must be
        // set before any request method runs.
        momentApi = getRetrofit(ServerApiType.WUP).create(MomentServerApi.class);
        repositoryCache = getCacheFactory(CacheType.WUP);
    }

    @Override
    public Observable<FetchResult2<MomentListRsp>> getMomentList(long lExId, int iType, long lNextId, boolean isCache) {
        MomentListReq req = new MomentListReq();
        req.iType = iType;
        req.lNextId = lNextId;
        req.lExtId = lExId;

        // Only the first page (lNextId 0) is cached here, and only when isCache is false.
        // getHomeVideoList and getVideoListByCate instead cache when isCache is true. Example:
        // iType 2 and lExId 7 give the key moment_list_2_7 under CACHE_NET.
        if (lNextId == 0 && !isCache) {
            String cacheKey = String.format("moment_list_%d_%d", iType, lExId);
            FetchTask<MomentListRsp> repositoryTask = repositoryCache.create(MomentListRsp.class, cacheKey);
            return fetch(FetchPolicy.CACHE_NET, repositoryTask, momentApi.getMomentList(req));
        } else {
            // Later pages, or any call with isCache true, go to the network with no cache task, so
            // they are not stored.
            return fetch(FetchPolicy.ONLY_NET, null, momentApi.getMomentList(req));
        }
    }

    @Override
    public Observable<WupResult<MomentDetailRsp>> getMomentDetail(long lMomId) {
        MomentDetailReq req = new MomentDetailReq();
        req.lMomId = lMomId;
        // Returned as-is from the API, without fetch or caching.
        return momentApi.getMomentDetail(req);
    }

    @Override
    public Observable<FetchResult2<FavorMomentListRsp>> getFavorMomentList(long lCateId, long lNextId, boolean isCache) {
        FavorMomentListReq req = new FavorMomentListReq();
        req.lNextId = lNextId;
        req.lExId = lCateId;

        // Same first-page rule as getMomentList. The key depends only on the category, so lCateId
        // 5 gives favor_moment_list_5.
        if (lNextId == 0 && !isCache) {
            String cacheKey = String.format("favor_moment_list_%d", lCateId);
            FetchTask<FavorMomentListRsp> repositoryTask = repositoryCache.create(FavorMomentListRsp.class, cacheKey);
            return fetch(FetchPolicy.CACHE_NET, repositoryTask, momentApi.getFavorMomentList(req));
        } else {
            return fetch(FetchPolicy.ONLY_NET, null, momentApi.getFavorMomentList(req));
        }
    }

    @Override
    public Single<WupResult<PostMomentFavorRsp>> postMomentFavor(long lMomId, boolean isFavor) {
        PostMomentFavorReq req = new PostMomentFavorReq();
        req.lMomId = lMomId;
        // Server op codes: 1 adds the favor, 2 removes it.
        req.iOp = isFavor ? 1 : 2;
        return momentApi.postMomentFavor(req);
    }

    /**
     * 获取首页视频列表
     *
     * @param lNextId        下一页标识
     * @param isCache        是否使用缓存
     */
    public Observable<FetchResult2<VideoCategoryRsp>> getHomeVideoList(long lNextId, boolean isCache) {
        Observable<FetchResult2<MomentListRsp>> baseResponse;
        // The home list is the type-2 moment list with no extra id, so its first page uses the one
        // fixed key below.
        int iType = 2;

        MomentListReq req = new MomentListReq();
        req.iType = iType;
        req.lNextId = lNextId;
        req.lExtId = 0;
        if (lNextId == 0 && isCache) {
            String cacheKey = "video_list_home";
            FetchTask<MomentListRsp> repositoryTask = repositoryCache.create(MomentListRsp.class, cacheKey);
            baseResponse = fetch(FetchPolicy.CACHE_NET, repositoryTask, momentApi.getMomentList(req));
        } else {
            baseResponse = fetch(FetchPolicy.ONLY_NET, null, momentApi.getMomentList(req));
        }
        // Turns every emission, whether from cache or network, into a VideoCategoryRsp tagged with
        // the requested lNextId.
        return baseResponse.map(new Function<FetchResult2<MomentListRsp>, FetchResult2<VideoCategoryRsp>>() {
            @Override
            public FetchResult2<VideoCategoryRsp> apply(FetchResult2<MomentListRsp> momentListRspFetchResult2) throws Exception {
                return wrapMomentList(lNextId, momentListRspFetchResult2);
            }
        });
    }

    /**
     * Keeps the source and error of the fetch result and wraps data only when present. A result
     * with null data becomes one with a null rsp, so error emissions pass through instead of
     * failing the map.
     */
    public static FetchResult2<VideoCategoryRsp> wrapMomentList(long lNextId, FetchResult2<MomentListRsp> momentListRspFetchResult2) throws Exception {
        VideoCategoryRsp rsp = null;
        if (momentListRspFetchResult2.data != null) {
            rsp = new VideoCategoryRsp(lNextId, momentListRspFetchResult2.data);
        }
        return new FetchResult2<>(momentListRspFetchResult2.from, rsp, momentListRspFetchResult2.error);
    }

    /**
     * 获取同分类视频列表
     *  @param lNextId        下一页标识
     * @param iCate          分类
     * @param isCache        是否使用缓存
     */
    public Observable<FetchResult2<VideoCategoryRsp>> getVideoListByCate(long lNextId, int iCate, boolean isCache) {
        Observable<FetchResult2<MomListByCateRsp>> baseResponse;
        MomListByCateReq req = new MomListByCateReq();
        req.iCate = iCate;
        req.lNextId = lNextId;
        // A first page with isCache true is cached per category, so iCate 3 gives the key
        // video_list_cate_3.
        if (lNextId == 0 && isCache) {
            String cacheKey = String.format("video_list_cate_%d", iCate);
            FetchTask<MomListByCateRsp> repositoryTask = repositoryCache.create(MomListByCateRsp.class, cacheKey);
            baseResponse = fetch(FetchPolicy.CACHE_NET, repositoryTask, momentApi.getMomListByCate(req));
        } else {
            baseResponse = fetch(FetchPolicy.ONLY_NET, null, momentApi.getMomListByCate(req));
        }
        return baseResponse.map(new Function<FetchResult2<MomListByCateRsp>, FetchResult2<VideoCategoryRsp>>() {
            @Override
            public FetchResult2<VideoCategoryRsp> apply(FetchResult2<MomListByCateRsp> momentListRspFetchResult2) throws Exception {
                return wrapMomListByCate(lNextId, momentListRspFetchResult2);
            }
        });
    }

    /**
     * Same wrapping as wrapMomentList, applied to the by-category response.
     */
    public static FetchResult2<VideoCategoryRsp> wrapMomListByCate(long lNextId, FetchResult2<MomListByCateRsp> momListByCateRspFetchResult2) throws Exception {
        VideoCategoryRsp rsp = null;
        if (momListByCateRspFetchResult2.data != null) {
            rsp = new VideoCategoryRsp(lNextId, momListByCateRspFetchResult2.data);
        }
        return new FetchResult2<>(momListByCateRspFetchResult2.from, rsp, momListByCateRspFetchResult2.error);
    }

    @Override
    public Observable<WupResult<PostMomentRsp>> postMoment(String materialId, String materialType, int iType, VideoBase tVideo, MusicInfo tMusic,MaterialInfo tMaterialInfo) {
        PostMomentReq req = new PostMomentReq();
        req.sMaterialId = materialId;
        // A null material type is sent as an empty string, while materialId is sent as given. This
        // method always sets iUploadSrc to 0.
        req.sMaterialType = materialType == null ? "" : materialType;
        req.iType = iType;
        req.iUploadSrc = 0;
        req.tVideo = tVideo;
        req.tMusic = tMusic;
        req.tMaterialInfo = tMaterialInfo;
        return momentApi.postMoment(req);
    }

    @Override
    public Observable<WupResult<RemoveMomentRsp>> removeMoment(long lMomId) {
        RemoveMomentReq req = new RemoveMomentReq();
        req.lMomId = lMomId;
        return momentApi.removeMoment(req);
    }

    @Override
    public void showVideoShareDialogFragment(FragmentManager fm, String source, MomentWrap videoWrap) {
        VideoShareBottomDialogFragment.Companion.show(fm, source, videoWrap);
    }

    /**
     * These launchers only forward to the activities' static helpers. Overloads with a View call
     * the View-taking helpers, and those without call the others.
     */
    @Override
    public void startVideoLookActivity(Context context, List<MomentWrap> momList, long curMomId, String from) {
        VideoLookActivity.launchWithoutView(context, momList, curMomId, from);
    }

    @Override
    public void startVideoPreviewActivity(Context context, List<MomentWrap> momList, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId) {
        VideoPreviewActivity.launchFromList(context, momList, lCurMomId, lExId, sourceFrom, enterFrom, iMemoryId);
    }

    @Override
    public void startVideoLookActivity(Context context, View view, List<MomentWrap> momList, long lCurMomId, String from) {
        VideoLookActivity.launch(context, view, momList, lCurMomId, from);
    }

    @Override
    public void startVideoPreviewActivity(Context context,  View view, List<MomentWrap> momList, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId) {
        VideoPreviewActivity.launchWithList(context, view, momList, lCurMomId, lExId, sourceFrom, enterFrom, iMemoryId);
    }

    @Override
    public void startVideoPreviewActivity(Context context, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId) {
        VideoPreviewActivity.launch(context, lCurMomId, lExId, sourceFrom, enterFrom, iMemoryId);
    }

    @Override
    public void startVideoPreviewActivity(Context context, View view, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId) {
        VideoPreviewActivity.launchWithView(context, view, lCurMomId, lExId, sourceFrom, enterFrom, iMemoryId);
    }


    @Override
    public Observable<UploadResult> uploadFileWithCache(String filePath) {
        // For a null or empty path it emits one fixed UploadResult without calling the uploader,
        // so uploadVideoAndCover still gets an emission for that slot.
        if (TextUtils.isEmpty(filePath)) {
            return Observable.just(new UploadResult("", "", false, 0L, 1L));
        } else if (uploadCache.containsKey(filePath)) {
            return Observable.just(uploadCache.get(filePath));
        } else {
            // For a new path, every progress emission from the uploader passes through
            // cacheUploadedFile, which keeps only the finished one.
            return Axis.Companion.getService(FileUploadService.class)
                    .uploadFileWithProgress(filePath)
                    .map(f -> cacheUploadedFile(f));
        }
    }

    private UploadResult cacheUploadedFile(UploadResult f) throws Exception {
        // Progress steps, incomplete results and results missing a path or URL pass through
        // without being stored. A later finished upload of the same path replaces the entry.
        if (f != null && f.getComplete() && !TextUtils.isEmpty(f.getFilePath()) && !TextUtils.isEmpty(f.getUrl())) {
            uploadCache.put(f.getFilePath(), f);
        }
        return f;
    }

    @Override
    public Observable<Pair<UploadResult[], Float>> uploadVideoAndCover(String videoPath, String coverPath) {
        // A new array per call, shared by both doOnNext lambdas: slot 0 holds the latest video
        // result and slot 1 the latest cover result.
        UploadResult[] results = new UploadResult[2];
        // concat subscribes to the cover upload only after the video stream completes, so the two
        // run one after the other. Each emission from either one recomputes the overall progress
        // from both slots.
        return Observable.concat(
                uploadFileWithCache(videoPath)
                        .doOnNext(f -> setVideoFile(results, f))
                , uploadFileWithCache(coverPath)
                        .doOnNext(f -> setCoverFile(results, f))
        ).map(f -> combineUploadProgress(results, f));
    }

    public static Pair<UploadResult[], Float> combineUploadProgress(UploadResult[] results, UploadResult f) throws Exception {
        // 视频占 30%，封面占 70%，整体进度最多到 85%
        float weightVideo = 0.3f;
        float weightCover = 0.7f;
        float weightAll = 0.85f;
        // Example: a complete video gives vp = 0.3, and a cover at 50 of 100 gives cp = 0.7 * 50 /
        // 100 = 0.35, so the result is 0.85 * 0.65 = 0.5525. A null slot, such as the cover before
        // its first emission, counts as 0.
        float vp = 0f, cp = 0f;
        UploadResult video = results[0];
        UploadResult cover = results[1];
        if (video != null)
            vp = video.getComplete() ? weightVideo : weightVideo * video.getCurrSize() / video.getTotalSize();
        if (cover != null)
            cp = cover.getComplete() ? weightCover : weightCover * cover.getCurrSize() / cover.getTotalSize();
        // Builds a new array holding the same two references, so later writes to results do not
        // change pairs already emitted.
        return new Pair<>(new UploadResult[]{video, cover}, weightAll * (vp + cp));
    }

    /**
     * This and setCoverFile overwrite their slot on each emission, so the array keeps the latest
     * result of each upload.
     */
    public static void setVideoFile(UploadResult[] results, UploadResult file) throws Exception {
        results[0] = file;
    }

    public static void setCoverFile(UploadResult[] results, UploadResult file) throws Exception {
        results[1] = file;
    }

    /**
     * Receives the last upload pair. It reads media info from the local video file and throws if
     * none is found, which ends the stream with that error. It then builds the VideoBase sent to
     * postMoment.
     */
    private ObservableSource<WupResult<PostMomentRsp>> buildVideoAndPost(String videoPath, String materialId, String materialType, int iType, MusicInfo tMusic, MaterialInfo tMaterialInfo, Pair<UploadResult[], Float> pair) throws Exception {
        MediaInfo mi = MediaInfoHelper.INSTANCE.getMediaInfo(videoPath);
        if (mi == null) {
            throw new Exception("videoMediaInfo is null");
        }
        String md5 = "";
        // An MD5 failure is only logged, and the post goes ahead with an empty sMD5.
        try {
            md5 = BinaryUtil.calculateBase64Md5(videoPath);
        } catch (IOException e) {
            Logger.tag("VideoRepositoryImpl").error("get oss md5 error", e);
        }
        VideoBase videoBase = new VideoBase();
        // The cover URL from slot 1 fills both the cover and original-picture fields, and slot 0
        // gives the video URL.
        videoBase.sCoverUrl = pair.first[1].getUrl();
        videoBase.sOrigPicUrl = pair.first[1].getUrl();
        videoBase.sVideoUrl = pair.first[0].getUrl();
        videoBase.iWidth = mi.getWidth();
        videoBase.iHeight = mi.getHeight();
        // The duration is cast to int to fit the iDuration field.
        videoBase.iDuration = (int) mi.getDuration();
        videoBase.lSize = mi.getSize();
        videoBase.sMD5 = md5;

        // 服务器上传
        return postMoment(materialId, materialType, iType, videoBase, tMusic, tMaterialInfo);
    }


    public final Observable<String> generateThumbnail(String videoPath, String thumbPath, String thumbSizeX, String thumbSizeY) {
        // Frame extraction blocks on get() and no scheduler is set here, so it runs on the
        // subscribing thread. A scaled frame is tried first, then an unscaled one.
        return Observable.create(emitter -> {
            Bitmap videoCover = VideoFrameUtils.getScaledFrame(new File(videoPath), thumbSizeX, thumbSizeY).get();
            if (videoCover == null) {
                videoCover = VideoFrameUtils.getFrame(new File(videoPath)).get();
            }
            if (videoCover != null) {
                // Saved as JPEG at quality 98. On success thumbPath is emitted once and the stream
                // completes.
                boolean isSuccess = FileUtils2.saveBitmap(videoCover, thumbPath, Bitmap.CompressFormat.JPEG, 98);
                if (isSuccess) {
                    emitter.onNext(thumbPath);
                    emitter.onComplete();
                } else {
                    // Errors are sent only while the subscriber is still attached.
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception("save thumbnail from " + videoPath + " null"));
                    }
                }
            } else {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception("get thumbnail from " + videoPath + " null"));
                }
            }
        });
    }

    public static void notifyUploadProgress(Consumer<Float> consumer, Pair<UploadResult[], Float> pair) throws Exception {
        // A null consumer just skips progress reporting. Values run from 0 up to 0.85.
        if (consumer != null) {
            consumer.accept(pair.second);
        }
    }

    public static void postSuccessEvent(WupResult<PostMomentRsp> uploadResult) throws Exception {
        // Only a response with code >= 0 and a moment id above 0 is announced, as a
        // MomentWrapEvent on the default EventBus. Failures and empty responses are skipped.
        if (uploadResult != null
                && uploadResult.code >= 0
                && uploadResult.data != null
                && uploadResult.data.tMomWrap != null && uploadResult.data.tMomWrap.lMomId > 0) {
            // 刷新momId
            MomentWrapEvent wrapEvent = new MomentWrapEvent(uploadResult.data.tMomWrap);
            EventBus.getDefault().post(wrapEvent);
        }
    }

    public final Observable<WupResult<PostMomentRsp>> uploadAndPostMoment(String materialId, String materialType, int iType, String videoPath, String coverPath, MusicInfo tMusic,MaterialInfo tMaterialInfo, Consumer<Float> consumer) {
        // Uploads run on io, progress is delivered on the main thread, then work moves back to io.
        // lastElement keeps only the final pair, after both uploads have stopped emitting, so at
        // most one post is sent, and none if the uploads emit nothing.
        return uploadVideoAndCover(videoPath, coverPath)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(pair -> notifyUploadProgress(consumer, pair))
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .lastElement()
                .toObservable()
                .flatMap(pair -> buildVideoAndPost(videoPath, materialId, materialType, iType, tMusic, tMaterialInfo, pair))
                .doOnNext(uploadResult -> postSuccessEvent(uploadResult));
    }

    private ObservableSource<WupResult<PostMomentRsp>> uploadAndPostParams(VideoPostParams params, Consumer<Float> consumer, String thumbPath) throws Exception {
        // Forwards the fields of params. When called from postMoment(params), coverPath is the
        // file generateThumbnail has just written.
        return uploadAndPostMoment(params.materialId, params.materialType,
                params.type, params.videoPath, params.coverPath, params.music,params.materialInfo, consumer);
    }

    @Override
    public Observable<WupResult<PostMomentRsp>> postMoment(VideoPostParams params, Consumer<Float> consumer) {
        // 先把视频帧存为封面，再上传视频和封面并发布
        return generateThumbnail(params.videoPath, params.coverPath, params.thumbSizeX, params.thumbSizeY)
                .flatMap(thumbPath -> uploadAndPostParams(params, consumer, thumbPath));
    }

    @Override
    public void toLuLuChatPlayVideo(Context context, long momentId) {
        // Chat navigation is handled entirely by LuLuChatNavigator.
        LuLuChatNavigator.INSTANCE.toPlayVideo(context, momentId);
    }

    @Override
    public void toLuLuChatChannelList(Context context, long channelId, String sourceFrom) {
        LuLuChatNavigator.INSTANCE.toChannelList(context, channelId, sourceFrom);
    }

    @RetrofitService
    public interface MomentServerApi {
        /**
         * 获取视频列表
         */
        @FuncName("getMomentList")
        Single<MomentListRsp> getMomentList(MomentListReq req);

        @FuncName("getMomentDetail")
        Observable<WupResult<MomentDetailRsp>> getMomentDetail(MomentDetailReq req);

        /**
         * 获取同分类视频列表.
         *
         * @return 同分类视频列表
         */
        @FuncName("getMomListByCate")
        Single<MomListByCateRsp> getMomListByCate(MomListByCateReq req);

        @FuncName("getFavorMomentList")
        Single<FavorMomentListRsp> getFavorMomentList(FavorMomentListReq req);

        @FuncName("postMomentFavor")
        Single<WupResult<PostMomentFavorRsp>> postMomentFavor(PostMomentFavorReq req);

        /**
         * 发布视频
         */
        @FuncName("postMoment")
        Observable<WupResult<PostMomentRsp>> postMoment(PostMomentReq req);

        /**
         * 移除视频
         */
        @FuncName("removeMoment")
        Observable<WupResult<RemoveMomentRsp>> removeMoment(RemoveMomentReq req);
    }
}
