/*
 * Declares the video feature's service contract: uploading files, fetching paged moment lists and
 * details, favoriting, posting and removing moments, and opening the share, viewer, preview, chat
 * and home screens. VideoServiceImpl implements it, and VideoService$$AxisBinder hands that
 * implementation to the axis framework. Uploading feeds posting. The six-argument postMoment
 * expects a VideoBase built from uploaded URLs, while the VideoPostParams overload runs thumbnail,
 * upload and post itself.
 */
package com.ai.fly.video;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ai.fly.base.wup.VF.FavorMomentListRsp;
import com.ai.fly.base.wup.VF.MaterialInfo;
import com.ai.fly.base.wup.VF.MomentDetailRsp;
import com.ai.fly.base.wup.VF.MomentListRsp;
import com.ai.fly.base.wup.VF.MomentWrap;
import com.ai.fly.base.wup.VF.MusicInfo;
import com.ai.fly.base.wup.VF.PostMomentFavorRsp;
import com.ai.fly.base.wup.VF.PostMomentRsp;
import com.ai.fly.base.wup.VF.RemoveMomentRsp;
import com.ai.fly.base.wup.VF.VideoBase;
import com.ai.fly.video.bean.VideoPostParams;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.net.wup.converter.WupResult;
import com.dralavo.storage.upload.core.UploadResult;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

import java.util.List;

@Keep
public interface VideoService {
    /**
     * 上传文件，上传成功的结果按文件路径缓存
     *
     * @param filePath 文件路径
     */
    Observable<UploadResult> uploadFileWithCache(String filePath);

    /**
     * 上传视频文件和封面
     *
     * @param videoPath 视频文件路径
     * @param coverPath 封面文件路径
     */
    Observable<Pair<UploadResult[], Float>> uploadVideoAndCover(final String videoPath, final String coverPath);

    /**
     * 获取视频列表
     *
     * @param lNextId        下一页标识
     * @param isCache        为 false 且是第一页时先读缓存
     */
    Observable<FetchResult2<MomentListRsp>> getMomentList(long lCateId, int iType, long lNextId, boolean isCache);

    /**
     * In the implementation the detail call is returned straight from the server API, with no
     * fetch or cache step.
     */
    Observable<WupResult<MomentDetailRsp>> getMomentDetail(long lMomId);

    /**
     * 喜欢列表
     */
    Observable<FetchResult2<FavorMomentListRsp>> getFavorMomentList(long lCateId, long lNextId, boolean isCache);

    /**
     * isFavor true sends op 1 and false sends op 2. As a Single it emits one response or an error.
     */
    Single<WupResult<PostMomentFavorRsp>> postMomentFavor(long lMomId, boolean isFavor);

    /**
     * 发布视频
     *
     * @param materialId   素材ID
     * @param materialType 素材类型
     * @param tVideo       由uploadVideoAndCover接口返回
     */
    Observable<WupResult<PostMomentRsp>> postMoment(String materialId, String materialType, int iType, VideoBase tVideo, MusicInfo tMusic, MaterialInfo materialInfo);

    /**
     * 删除一个发布的视频
     *
     * @param lMomId 后台返回的视频ID
     */
    Observable<WupResult<RemoveMomentRsp>> removeMoment(long lMomId);

    /**
     * 显示分享弹窗
     */
    void showVideoShareDialogFragment(FragmentManager fm, String sourceFrom, MomentWrap momentWrap);

    /**
     * 跳转到视频浏览页面
     */
    void startVideoLookActivity(Context context, View view, List<MomentWrap> momList, long lCurMomId, String from);

    /**
     * Same as the overload above but with no View. The implementation calls
     * VideoLookActivity.launchWithoutView.
     */
    void startVideoLookActivity(Context context, List<MomentWrap> momList, long lCurMomId, String from);

    /**
     * 跳转到视频预览页面
     */
    void startVideoPreviewActivity(Context context, List<MomentWrap> momList, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId);

    /**
     * Variant that takes a View and forwards to VideoPreviewActivity.launchWithList.
     */
    void startVideoPreviewActivity(Context context, View view, List<MomentWrap> momList, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId);

    /**
     * Opens the preview for lCurMomId alone, without a moment list. The next overload does the
     * same with a View.
     */
    void startVideoPreviewActivity(Context context, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId);

    void startVideoPreviewActivity(Context context, View view, long lCurMomId, long lExId, String sourceFrom, String enterFrom, long iMemoryId);

    /**
     * 跳转到lulu chat的短视频欣赏页面
     *
     * @param context   上下文
     * @param momentId  视频id
     */
    void toLuLuChatPlayVideo(Context context, long momentId);

    /**
     * 跳转到lulu chat
     *
     * @param context    上下文
     * @param channelId  频道id
     * @param sourceFrom 来源页面标识
     */
    void toLuLuChatChannelList(Context context, long channelId, String sourceFrom);

    /**
     * The implementation builds a new VideoHomeFragment on every call.
     */
    Fragment getVideoHomeFragment();

    /**
     * Runs the whole publish flow from params. It saves a video frame to params.coverPath, uploads
     * the video and then the cover, and posts. A non-null consumer gets progress from 0 up to 0.85
     * on the main thread.
     */
    Observable<WupResult<PostMomentRsp>> postMoment(VideoPostParams params, Consumer<Float> consumer);
}
