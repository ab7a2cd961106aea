/*
 * Manages one editing session in which effect packages are copied into a session workspace,
 * optionally background-segmented, and placed on a timeline as named video tracks. addEffect runs
 * a reactive chain that parses the package, prepares the user input, builds the track and then
 * records the effect in three places: mEffectContextList, proEditInputBeanMap and the resBeans of
 * skyInputConfig. updateEffectTransform, removeEffect and the save methods find effects by their
 * sky effect track id and keep those records in step. open must succeed before effects are added,
 * because skyInputConfig is loaded there; restoreCustomEffect rebuilds contexts from the saved
 * configuration files and a saved timeline. Positions are kept as ratios of the timeline size held
 * in mSkyTimelineInfo.
 */
package com.ai.material.pro.session;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.Nullable;

import com.ai.material.pro.bean.EffectConfig;
import com.ai.material.pro.bean.EffectContext;
import com.ai.material.pro.bean.EffectItem;
import com.ai.material.pro.bean.EffectTransformInfo;
import com.ai.material.pro.bean.EffectWrapper;
import com.ai.material.pro.bean.ProEditExportParam;
import com.ai.material.pro.bean.ProSessionConfig;
import com.ai.material.pro.util.EffectDataParser;
import com.ai.material.pro.util.Version;
import com.ai.material.pro.util.ZipUtilNoRootDir;
import com.ai.material.videoeditor3.timeline.EditTimeline;
import com.ai.material.videoeditor3.util.LyricUtil;
import com.google.gson.reflect.TypeToken;
import com.dralavo.commonutil.json.JsonHelper;
import com.dralavo.commonutil.util.BitmapUtil;
import com.dralavo.commonutil.util.FileUtil;
import com.yy.bi.videoeditor.interfaces.IVenus;
import com.yy.bi.videoeditor.interfaces.VeServices;
import com.yy.bi.videoeditor.pojo.InputBean;
import com.yy.bi.videoeditor.pojo.timeline.EffectBean;
import com.yy.bi.videoeditor.pojo.timeline.TimelineResource;
import com.yy.bi.videoeditor.pojo.timeline.TimelineResource.ResBean;
import com.yy.bi.videoeditor.utils.FileUtils2;
import com.yy.bi.videoeditor.utils.JsonUtils;
import com.yy.skymedia.SkyEffectDescriptor;
import com.yy.skymedia.SkyResource;
import com.yy.skymedia.SkyTimeRange;
import com.yy.skymedia.SkyTimeline;
import com.yy.skymedia.SkyTrack;
import com.yy.skymedia.SkyTrackLayout;
import com.yy.skymedia.SkyTransform2D;
import com.yy.skymedia.SkyVec2D;
import com.yy.skymedia.SkyVideoClip;
import com.yy.skymedia.SkyVideoTrack;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import tv.athena.klog.api.KLog;
import tv.athena.util.CollectionUtils;
import tv.athena.util.RuntimeInfo;

/**
 * Effect bookkeeping is touched from both the io scheduler and the main thread, so the compound
 * walks over mEffectContextList in most methods hold that list's own lock.
 */
public class ProEditSession {

    private static final String TAG = "ProEditSession";
    private final int mSessionId;

    /**
     * Holds every effect currently on the timeline, in the order it was added or restored;
     * getTopInputEffect depends on that order to find the newest input effect. A synchronized list
     * only guards single calls, so iteration here is wrapped in synchronized on the list itself.
     */
    private final List<EffectContext> mEffectContextList = Collections.synchronizedList(new ArrayList<>());

    /**
     * 特效目录对应的输入列表
     */
    private final LinkedHashMap<String, List<InputBean>> proEditInputBeanMap = new LinkedHashMap<>();

    /**
     * 当前会话对应的工作空间
     */
    private SessionWorkSpace mSessionWorkSpace;
    /**
     * EffectDataParser实例
     */
    private final EffectDataParser mEffectDataParser = new EffectDataParser();

    /**
     * 会话是否处于打开状态？
     */
    private AtomicBoolean mOpenState = new AtomicBoolean(false);

    /**
     * 素材id
     */
    private String mMaterialId;

    /**
     * 样式id
     */
    private String mPatternId;

    /**
     * 天幕配置文件
     */
    private com.yy.bi.videoeditor.pojo.timeline.TimelineResource skyInputConfig;

    /**
     * 当前编辑的时间线参数，用于动态变换特效的时候用到
     */
    private SkyTimelineInfo mSkyTimelineInfo;

    /************************************** public interfaces *************************************/
    public ProEditSession(int sessionId, String rootDir) {
        mSessionId = sessionId;
        // The workspace resolves the paths used below for copied effect packages, segmentation
        // caches and the saved configuration files.
        mSessionWorkSpace = new SessionWorkSpace(rootDir);
    }


    /**
     * 打开专业版编辑会话
     *
     * @param config 会话配置
     * @return 0 表示成功，-1表示失败，否则返回相应的错误码
     */
    public int open(final ProSessionConfig config) {
        // compareAndSet lets exactly one caller move the session from closed to open; a second
        // call, even from another thread, returns -1 without touching the configuration.
        if (!mOpenState.compareAndSet(false, true)) {
            KLog.info(TAG, "open() failed, 该会话已经打开");
            return -1;
        }
        // 判断of版本是否支持
        // 传入的最小版本 不空 并且 比 OF SDK的版本大（传入的最小版本为过低时）
        if (!TextUtils.isEmpty(config.minVersion)) {
            // A positive compareTo result means the package demands a newer version than
            // LyricUtil.getOfVersion reports, so -4 is returned before the ids or the
            // configuration are stored.
            Version minOfVersion = new Version(config.minVersion);
            Version ofVersion = new Version(LyricUtil.getOfVersion(RuntimeInfo.appContext));
            if (minOfVersion.compareTo(ofVersion) > 0) {
                KLog.errorFormat(TAG, "open() failed, 当前App的of版本过低 配置版本:%s 当前版本：%s",
                        minOfVersion.get(), ofVersion.get());
                return -4;
            }
        }
        // The ids are read back by exportPostParam, which copies them into the export parameters.
        mMaterialId = config.materialId;
        mPatternId = config.patternId;
        // Parse errors are only logged; the null check below turns them into -1, so open fails
        // whenever the sky input file cannot be parsed into a resource.
        try {
            // skyInputConfig
            skyInputConfig = com.yy.bi.videoeditor.pojo.timeline.TimelineResource.parse(mSessionWorkSpace.getSkyInputConfigFile());
        } catch (Exception e) {
            KLog.errorWithThrowable(TAG, "open() failed, parse skyInputConfig failed.", e);
        }
        if (skyInputConfig == null) {
            KLog.info(TAG, "open() failed, skyInputConfig is null.");
            return -1;
        }
        return 0;
    }

    /**
     * 关闭会话并删除当前会话的一些中间文件
     */
    public void close() {
        //检查是否已经打开
        if (!mOpenState.compareAndSet(true, false)) {
            return;
        }
        // 删除当前会话工作目录下所有的抠图缓存
        mSessionWorkSpace.removeAllSegmentCache();
    }

    /**
     * 判断是否打开
     */
    public boolean isOpen() {
        return mOpenState.get();
    }

    /**
     * 复制特效资源包，再进行抠图，最后写入时间线
     *
     * @param timelineSession 当前编辑的时间线
     * @param config          特效配置
     */
    public z<EffectContext> addEffect(EditTimeline timelineSession, EffectConfig config) {
        // This object carries the context between the stages of the chain below. skyInputResType
        // is copied from config.inputType here, so a config with inputType 0 later gets a gap clip
        // flagged as having no user input.
        AddEffectParams params = new AddEffectParams();
        params.timelineSession = timelineSession;
        params.config = config;
        params.skyInputResType = config.inputType;
        // The timeline size is captured only when nothing has set it yet, either here or in
        // restoreCustomEffect. The ratio conversions in this chain and in updateEffectTransform
        // divide or multiply by these values, so they must be set before any conversion runs; a
        // later timeline of another size keeps the first values.
        if (mSkyTimelineInfo == null) {
            mSkyTimelineInfo = new SkyTimelineInfo();
            mSkyTimelineInfo.duration = (int) timelineSession.getTimeline().getVideoDuration();
            mSkyTimelineInfo.width = timelineSession.getTimeline().getVideoParams().width;
            mSkyTimelineInfo.height = timelineSession.getTimeline().getVideoParams().height;
        }

        // Copying, parsing and segmentation run on the Schedulers.io() scheduler. The maps after
        // observeOn(AndroidSchedulers.mainThread()) change the timeline on the main thread.
        return z.just(params)
                .observeOn(Schedulers.io())
                // 解析资源包结构，暂时未校验资源包的合法性，返回effect解析的数据
                .map(effectParams -> {
                    effectParams.context = new EffectContext();
                    // The builder starts from the caller's config; only the inner and outer
                    // transforms may be replaced below before build() produces context.config.
                    EffectConfig.Builder configBuilder = new EffectConfig.Builder(effectParams.config);

                    // 拷贝资源包
                    File outputDir = mSessionWorkSpace.addEffectPacket(effectParams.config.item);
                    if (!outputDir.exists()) {
                        throw new RuntimeException("拷贝资源包到工作目录失败");
                    }
                    // 解析特效数据
                    effectParams.context.wrapper = mEffectDataParser.parse(outputDir.getAbsolutePath(),
                            (int) timelineSession.getTimeline().getVideoDuration(),
                            timelineSession.getTimeline().getVideoParams().width,
                            timelineSession.getTimeline().getVideoParams().height);
                    // 这里临时处理一下，以此确定使用config中的位置信息还是特效的位置信息
                    if (effectParams.config.inner != null) {
                        // A transform given by the caller wins: its ratios are turned into pixels
                        // and overwrite the package's own position, e.g. an inner x of 0.5 on a
                        // 720-wide timeline becomes 360. Otherwise the package's pixel transform
                        // is converted to ratios and written into the config, so wrapper and
                        // config describe the same position in their own units.
                        effectParams.context.wrapper.setInnerTransformInfo(convertTransformInfoFromRatio(true, effectParams.config.inner));
                    }
                    // 重设置输入的占比信息，为和配置文件的数据信息一致
                    else {
                        configBuilder.setInnerTransformInfo(convertTransformInfoToRatio(effectParams.context.wrapper.getInnerTransformInfo()));
                    }
                    // Same rule for the outer transform; convertTransformInfoFromRatio marks it
                    // with type 0 instead of the inner type 1.
                    if (effectParams.config.outer != null) {
                        effectParams.context.wrapper.setOuterTransformInfo(convertTransformInfoFromRatio(false, effectParams.config.outer));
                    }
                    // 重设置输入的占比信息，为和配置文件的数据信息一致
                    else {
                        configBuilder.setOuterTransformInfo(convertTransformInfoToRatio(effectParams.context.wrapper.getOuterTransformInfo()));
                    }
                    // 设置配置信息
                    effectParams.context.config = configBuilder.build();
                    return effectParams;
                })
                // 抠图处理，原地替换用户输入资源为抠图结果
                .map(effectParams -> {
                    // Only the first entry of the item's input list drives segmentation, text
                    // replacement and font copying.
                    EffectItem srcItem = effectParams.config.item;
                    InputBean inputBean = null;

                    if (srcItem != null && srcItem.getInputList() != null && srcItem.getInputList().size() > 0) {
                        inputBean = srcItem.getInputList().get(0);
                    }
                    // cutoutStatus 0 means undecided: the three segmentation input types become 1
                    // (segment the input) and any other type, or no input at all, becomes 2 (use
                    // it as is). A value of 1 or 2 already in the config is kept.
                    if (effectParams.context.config.cutoutStatus == 0) {
                        if (inputBean != null && ("segmentimage".equals(inputBean.type) ||
                                "headsegmentimage".equals(inputBean.type) || "catdogsegment".equals(inputBean.type))) {
                            effectParams.context.config.cutoutStatus = 1;
                        } else {
                            effectParams.context.config.cutoutStatus = 2;
                        }
                    }
                    if (effectParams.context.config.cutoutStatus == 1) {// 需要抠图
                        // processSegment falls back to the original path on every failure, so
                        // processedInputPath is non-null whenever inputPath was set.
                        effectParams.context.processedInputPath = processSegment(effectParams.config.inputPath, inputBean);
                    } else {
                        effectParams.context.processedInputPath = effectParams.config.inputPath;
                    }

                    // inputType 1 is an image: the processed file is copied over the package's
                    // image slot and then a sky or hair mask is generated beside it. inputType 3
                    // rewrites text inside the package instead; other types skip both steps.
                    if (effectParams.context.config.inputType == 1) {
                        // 替换原始图片
                        String inputFileName = mSessionWorkSpace.getImageAbsolutePath(effectParams.context.wrapper.getEffectDir(),
                                effectParams.context.config.item.getInputList());
                        // getImageAbsolutePath returns null when no slot matches, and copy errors
                        // only print a stack trace, so the effect is still added, showing the
                        // package's own image.
                        if (inputFileName != null) {
                            try {
                                FileUtils2.copyFile(effectParams.context.processedInputPath, inputFileName);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Masks are computed from the raw inputPath, not from the segmented
                        // result.
                        processMaskSegment(effectParams.config.inputPath, effectParams.context.wrapper.getEffectDir(), inputBean);

                    } else if (effectParams.context.config.inputType == 3) {
                        // 替换特效中的文本
                        if (inputBean != null) {
                            mEffectDataParser.replaceEffectText(inputBean, effectParams.context.wrapper.getEffectDir(), effectParams.config.inputText);
                        }
                    }
                    //需要处理字体文件
                    if (srcItem != null && srcItem.getFontPath() != null && inputBean != null && inputBean.fontPath != null
                            && effectParams.context.wrapper.getEffectDir() != null) {
                        // The item's font file is copied into the package at the relative path
                        // named by the first input; a copy error is logged and does not stop the
                        // chain.
                        File externalDir = new File(srcItem.getFontPath());
                        File workspaceDir = new File(effectParams.context.wrapper.getEffectDir(), inputBean.fontPath);
                        try {
                            FileUtil.copyFile(externalDir, workspaceDir);
                        } catch (IOException e) {
                            KLog.info(TAG, "copy font file failed.[" + inputBean.fontPath + "],[" + srcItem.getFontPath() + "]");
                        }
                    }
                    return effectParams;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .map((effectParams) -> {

                    String hidenEffectPath;
                    // The item's video input may name the effect file to load; when it does not,
                    // the default file name below is resolved inside the package directory.
                    if (effectParams.config != null && effectParams.config.item != null &&
                            effectParams.config.item.getVideoInput() != null) {
                        hidenEffectPath = effectParams.config.item.getVideoInput().videoEffect;
                    } else {
                        hidenEffectPath = null;
                    }
                    if (hidenEffectPath == null) {
                        // 提供默认的视频特效操作档
                        hidenEffectPath = "effect0.ofeffect";
                    }
                    // 添加特效
                    File effectDir = new File(effectParams.context.wrapper.getEffectDir());
                    File effectFile = new File(effectDir, hidenEffectPath);

                    // 分配唯一标识符
                    String videoTrackName = UUID.randomUUID().toString();
                    // Three fresh UUIDs name the track, its clip and the clip's effect. Index 0 of
                    // skyNames is what updateEffectTransformInternal and removeEffect use to find
                    // the track, and the same track name doubles as the sky effect track id, the
                    // lookup key used everywhere else.
                    String amixClipName = UUID.randomUUID().toString();
                    String amixEffectName = UUID.randomUUID().toString();

                    String[] skyNames = new String[]{videoTrackName, amixClipName, amixEffectName};
                    // 记录名字，删除时用名字查找时间线中的Track
                    effectParams.context.wrapper.setSkyInputNames(skyNames);
                    // 设置特效id（即天幕配置中Effect中的Id字段）
                    effectParams.context.wrapper.setSkyEffectTrackId(videoTrackName);

                    // The track is appended hidden and only made visible once its layout, clip and
                    // effect are attached.
                    SkyVideoTrack track = timelineSession.getTimeline().appendVideoTrack();
                    track.setHidden(true);
                    track.setName(videoTrackName);
                    track.setMute(false);

                    // 计算特效区域的宽、高
                    SkyTrackLayout layout = new SkyTrackLayout();
                    // Layout width is the package's effect width; height is that width divided by
                    // the effect aspect and then multiplied by the timeline's width-to-height
                    // ratio. The track is centered on the package's effect center.
                    double scaleWidth = effectParams.context.wrapper.getEffectWidth();
                    double scaleHeight = effectParams.context.wrapper.getEffectWidth() /
                            effectParams.context.wrapper.getEffectAspect() * (timelineSession.getVideoWidth() / timelineSession.getVideoHeight());
                    layout.size = new SkyVec2D(scaleWidth, scaleHeight);
                    layout.position = new SkyVec2D(effectParams.context.wrapper.getEffectCenterX(), effectParams.context.wrapper.getEffectCenterY());
                    layout.contentMode = 0;
                    layout.clipsToBounds = false;
                    track.setLayout(layout);

                    // The same image path lookup as in the previous stage, now used as the clip
                    // resource.
                    String effectImagePath = mSessionWorkSpace.getImageAbsolutePath(effectParams.context.wrapper.getEffectDir(),
                            effectParams.context.config.item.getInputList());

                    // A nonzero input type gets a clip spanning the whole duration that shows the
                    // package image, or a gap when none is found, and the effect is flagged as
                    // having user input. Type 0 uses a gap clip and flags no user input.
                    if (params.skyInputResType != 0) {
                        SkyVideoClip clip = track.appendClip(
                                !TextUtils.isEmpty(effectImagePath) ? new SkyResource(effectImagePath) : SkyResource.makeGap(),
                                new SkyTimeRange(0, timelineSession.getTimeline().getVideoDuration()));

                        EffectBean effect = new EffectBean();
                        // Both branches build the effect bean from the parsed wrapper:
                        // editability, the package's video list and the sky input configuration of
                        // its UI settings.
                        effect.editable = effectParams.context.wrapper.getEditable();
                        effect.videoList = mEffectDataParser.getEffectVideoList(effectParams.context.wrapper.getUiInfoConf(),
                                effectDir.getAbsolutePath(), "");
                        //设置有用户输入
                        effect.hasUserInput = true;
                        effect.skyEffectInputConf = effectParams.context.wrapper.getUiInfoConf().skyEffectInputConf;
                        // The timeline duration is multiplied by 1000 and truncated to long, e.g.
                        // 5.5 gives 5500.
                        effect.duration = (long) (timelineSession.getTimeline().getVideoDuration() * 1000d);

                        SkyEffectDescriptor descriptor = timelineSession.createEffectDescriptor(effectFile.getAbsolutePath(), effect);
                        // When appendClip yields no clip, the effect is attached to the track
                        // itself so the descriptor is still used.
                        if (clip != null) {
                            clip.setName(amixClipName);
                            clip.addEffect(descriptor).setName(amixEffectName);
                        } else {
                            track.addEffect(descriptor).setName(amixEffectName);
                        }
                    } else {
                        SkyVideoClip clip = track.appendClip(SkyResource.makeGap(),
                                new SkyTimeRange(0, timelineSession.getTimeline().getVideoDuration()));

                        EffectBean effect = new EffectBean();
                        effect.editable = effectParams.context.wrapper.getEditable();
                        effect.videoList = mEffectDataParser.getEffectVideoList(effectParams.context.wrapper.getUiInfoConf(),
                                effectDir.getAbsolutePath(), "");
                        effect.duration = (long) (timelineSession.getTimeline().getVideoDuration() * 1000d);
                        //设置没用户输入
                        effect.hasUserInput = false;
                        effect.skyEffectInputConf = effectParams.context.wrapper.getUiInfoConf().skyEffectInputConf;
                        SkyEffectDescriptor descriptor = timelineSession.createEffectDescriptor(effectFile.getAbsolutePath(), effect);
                        if (clip != null) {
                            clip.setName(amixClipName);
                            clip.addEffect(descriptor).setName(amixEffectName);
                        }
                    }
                    // Made visible only after everything above is in place.
                    track.setHidden(false);

                    // The inputs are stored under the package directory, the key that removeEffect
                    // later uses to drop them.
                    addProEffectInputList(effectParams.context.wrapper.getEffectDir(), effectParams.config.item.getInputList());
                    if (!CollectionUtils.isEmpty(effectParams.context.config.item.getInputList())) {
                        // The stored path is "pro/" plus the package directory name plus the first
                        // input's path, with no separator added, e.g. directory abc and path
                        // /a.png give pro/abc/a.png.
                        String inputPath = "pro/" + new File(effectParams.context.wrapper.getEffectDir()).getName()
                                + effectParams.context.config.item.getInputList().get(0).path;
                        effectParams.context.wrapper.setSkyInputPath(inputPath);
                    }
                    // Must follow setSkyInputPath and setSkyInputNames, because addSkyInputConf
                    // copies both into the new resBean.
                    addSkyInputConf(effectParams.context);

                    return effectParams;
                })
                .map(effectParams -> {
                    // The context must be in mEffectContextList before
                    // updateEffectTransformInternal runs, since that method finds the effect by
                    // searching this list; the call then applies the initial inner and outer
                    // transform to the new track.
                    mEffectContextList.add(effectParams.context);
                    // 将变换信息应用到该特效的轨道上
                    updateEffectTransformInternal(timelineSession, params.context.wrapper);

                    return effectParams.context;
                });
    }


    /**
     * A list stored earlier for the same directory is replaced; an empty directory or an empty
     * list leaves the map unchanged. The live map is returned, not a copy.
     */
    public LinkedHashMap<String, List<InputBean>> addProEffectInputList(String effectDir, List<InputBean> inputBeans) {
        if (!TextUtils.isEmpty(effectDir) && !CollectionUtils.isEmpty(inputBeans)) {
            proEditInputBeanMap.put(effectDir, inputBeans);
        }
        return proEditInputBeanMap;
    }

    /**
     * Concatenates every stored list in the insertion order of their directories; returns null
     * rather than an empty list when nothing is stored.
     */
    public List<InputBean> getProEffectInputList() {
        List<InputBean> inputBeans = null;
        if (!proEditInputBeanMap.isEmpty()) {
            inputBeans = new ArrayList();
            for (List<InputBean> list : proEditInputBeanMap.values()) {
                inputBeans.addAll(list);
            }
        }
        return inputBeans;
    }

    /**
     * 加入skyinput
     */
    public void addSkyInputConf(EffectContext effectContext) {
        KLog.debug(TAG, "skyInput path:" + effectContext.wrapper.getSkyInputPath());
        KLog.debug(TAG, "skyInput sky_names:" + effectContext.wrapper.getSkyInputNames());
        // A resBean is appended only when resBeans already has entries; with an empty or null list
        // nothing is recorded for this effect. Its index is one past the current maximum, e.g. a
        // maximum of 3 gives 4.
        if (!CollectionUtils.isEmpty(skyInputConfig.resBeans)) {
            int maxIndex = skyInputConfig.getMaxIndex() + 1;
            com.yy.bi.videoeditor.pojo.timeline.TimelineResource.ResBean resBean =
                    new com.yy.bi.videoeditor.pojo.timeline.TimelineResource.ResBean();
            resBean.index = maxIndex;
            resBean.skyInputPath = effectContext.wrapper.getSkyInputPath();
            resBean.skyEffectTrackId = effectContext.wrapper.getSkyEffectTrackId();
            resBean.effId = effectContext.config.item.getEffId();
            resBean.effectRelativePath = mSessionWorkSpace.getEffectRelativePath(effectContext.wrapper.getEffectDir());
            if (!CollectionUtils.isEmpty(effectContext.config.item.getInputList())) {
                resBean.type = effectContext.config.item.getInputList().get(0).type;
            }
            // The ratio transforms are stored as arrays so generateEffectTransformInfo can rebuild
            // them in restoreCustomEffect.
            resBean.innerArrays = effectContext.config.inner.toArrays();
            resBean.outerArrays = effectContext.config.outer.toArrays();
            // Arrays.asList returns a list backed by the wrapper's names array, not an independent
            // copy.
            resBean.skyNames = Arrays.asList(effectContext.wrapper.getSkyInputNames());
            skyInputConfig.resBeans.add(resBean);
        }
    }

    /**
     * Only the directory key is removed; an unknown key leaves the map as it was.
     */
    public void removeProEffectInputList(String effectDir) {
        if (!proEditInputBeanMap.isEmpty()) {
            proEditInputBeanMap.remove(effectDir);
        }
    }

    /**
     * 动态更新某一个特效的变换信息
     *
     * @param timeline   当前编辑的时间线
     * @param newWrapper 特效的包装的对象
     */
    public boolean updateEffectTransform(EditTimeline timeline, EffectWrapper newWrapper) {
        // Any exception from the update, such as from a missing track, is logged and reported as
        // false, the same answer as for an unknown effect.
        try {
            return updateEffectTransformInternal(timeline, newWrapper);
        } catch (Exception e) {
            KLog.debugFormat(TAG, "updateTransformInfo fail", e);
        }
        return false;
    }

    private boolean updateEffectTransformInternal(EditTimeline timeline, EffectWrapper newWrapper) {
        // Holding the list lock keeps lookup and update consistent with concurrent adds and
        // removals, which lock the same list.
        synchronized (mEffectContextList) {
            EffectContext context = null;
            boolean hasEffect = false;

            // 验证新的特效在内部列表中是否存在
            for (EffectContext effectContext : mEffectContextList) {
                // isEqual only matches two non-null Strings or Integers, so a wrapper with a null
                // track id never matches any effect.
                if (isEqual(effectContext.wrapper.getSkyEffectTrackId(), newWrapper.getSkyEffectTrackId())) {
                    context = effectContext;
                    hasEffect = true;
                    break;
                }
            }

            if (hasEffect) {
                // 传递transformInfo，更新effectContext配置
                convertTransformInfoToRatio(newWrapper.getInnerTransformInfo(), context.config.inner);
                convertTransformInfoToRatio(newWrapper.getOuterTransformInfo(), context.config.outer);
                // 更新skyInput
                if (skyInputConfig.resBeans != null && skyInputConfig.resBeans.size() > 0) {
                    for (com.yy.bi.videoeditor.pojo.timeline.TimelineResource.ResBean resBean : skyInputConfig.resBeans) {
                        if (isEqual(resBean.skyEffectTrackId, newWrapper.getSkyEffectTrackId())) {
                            resBean.innerArrays = context.config.inner.toArrays();
                            resBean.outerArrays = context.config.outer.toArrays();
                        }
                    }
                }
                KLog.debug(TAG, "context.config.outer-->" + context.config.outer.toString());
                KLog.debug(TAG, "context.config.inner-->" + context.config.inner.toString());
                // The track is found by skyNames[0], the name assigned in addEffect.
                SkyTrack trackEffect = timeline.getTimeline().findTrackByName(newWrapper.getSkyInputNames()[0]);
                SkyTransform2D transformF = new SkyTransform2D();
                // The outer transform is applied to the whole track: translation is the stored
                // position minus the package's effect center, rotation is converted from degrees
                // to radians (90 gives π/2, about 1.571) and one scale value is used for both
                // axes.
                transformF.translation = new SkyVec2D(context.config.outer.x - newWrapper.getEffectCenterX(), context.config.outer.y - newWrapper.getEffectCenterY());
                transformF.rotation = (context.config.outer.rotate * 2 * Math.PI) / 360;
                transformF.scale = new SkyVec2D(context.config.outer.scale, context.config.outer.scale);
                trackEffect.setTransform(transformF);
                // 内部内容的变换
                SkyTransform2D contentTransformF = new SkyTransform2D();
                // The inner values go through the same rules and are applied with
                // setContentTransform instead of setTransform.
                contentTransformF.translation = new SkyVec2D(context.config.inner.x - newWrapper.getEffectCenterX(), context.config.inner.y - newWrapper.getEffectCenterY());
                contentTransformF.rotation = (context.config.inner.rotate * 2 * Math.PI) / 360;
                contentTransformF.scale = new SkyVec2D(context.config.inner.scale, context.config.inner.scale);
                trackEffect.setContentTransform(contentTransformF);
            }
            return hasEffect;
        }
    }


    /**
     * 移除某个effect
     */
    public com.ai.material.pro.bean.EffectWrapper removeEffect(EditTimeline timeline, com.ai.material.pro.bean.EffectWrapper wrapper) {
        synchronized (mEffectContextList) {
            // 验证新的特效在内部列表中是否存在
            Iterator<EffectContext> iter = mEffectContextList.iterator();
            while (iter.hasNext()) {
                EffectContext effectContext = iter.next();
                // Cleanup order matters: removeSkyInputConf searches mEffectContextList for this
                // context, so iter.remove must run last. The loop stops at the first match, so a
                // second context with the same id stays.
                if (isEqual(effectContext.wrapper.getSkyEffectTrackId(), wrapper.getSkyEffectTrackId())) {
                    removeProEffectInputList(effectContext.wrapper.getEffectDir());
                    removeSkyInputConf(effectContext.wrapper);
                    removeProTrack(timeline, effectContext.wrapper.getSkyInputNames()[0]);
                    // The copied package is dropped from the workspace together with the
                    // bookkeeping.
                    mSessionWorkSpace.removeEffectPacket(effectContext.wrapper.getEffectDir());
                    iter.remove();
                    break;
                }
            }
            // The passed wrapper comes back whether or not it matched, so the result cannot tell a
            // caller that nothing was removed.
            return wrapper;
        }
    }

    /**
     * 批量移除特效
     */

    public List<com.ai.material.pro.bean.EffectWrapper> removeEffects(EditTimeline timeline, List<com.ai.material.pro.bean.EffectWrapper> wraperList) {
        List<com.ai.material.pro.bean.EffectWrapper> results = new ArrayList<>();
        synchronized (mEffectContextList) {

            // Each wrapper is removed by the same steps as removeEffect while the lock is held
            // once for the whole batch; only wrappers that matched appear in results, so unknown
            // ones are simply absent.
            for (com.ai.material.pro.bean.EffectWrapper wrapper : wraperList) {

                boolean hasEffect = false;
                // 验证新的特效在内部列表中是否存在
                Iterator<EffectContext> iter = mEffectContextList.iterator();
                while (iter.hasNext()) {
                    EffectContext effectContext = iter.next();
                    if (isEqual(effectContext.wrapper.getSkyEffectTrackId(), wrapper.getSkyEffectTrackId())) {
                        hasEffect = true;
                        removeProEffectInputList(effectContext.wrapper.getEffectDir());
                        removeSkyInputConf(effectContext.wrapper);
                        removeProTrack(timeline, effectContext.wrapper.getSkyInputNames()[0]);
                        mSessionWorkSpace.removeEffectPacket(effectContext.wrapper.getEffectDir());
                        iter.remove();
                        break;
                    }
                }
                if (hasEffect) {
                    results.add(wrapper);
                }
            }
            return results;
        }
    }

    /**
     * 删除缓存目录下的所有文件
     */
    public boolean removeProMaterialPkg() {
        // Only direct children of the cache directory are deleted, failures are ignored, and the
        // result is true in every case. Archives made by zipProMaterialPkg are written to this
        // same directory.
        File cacheDir = VeServices.getInstance().getCache().getDir();
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                if (file != null && file.exists()) {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * 移除指定的Track
     */
    public void removeProTrack(EditTimeline timeline, String trackName) {
        // An empty name skips removal; otherwise the result of findTrackByName is handed straight
        // to removeTrack.
        if (!TextUtils.isEmpty(trackName)) {
            SkyTimeline timelineIns = timeline.getTimeline();
            SkyTrack track = timelineIns.findTrackByName(trackName);
            timelineIns.removeTrack(track);
        }
    }

    public void removeSkyInputConf(com.ai.material.pro.bean.EffectWrapper wrapper) {
        // The outer loop only confirms that the wrapper's track id belongs to a known effect; the
        // entries removed are matched against the wrapper passed in.
        for (EffectContext effectContext : mEffectContextList) {
            KLog.debug(TAG, "skyInput path:" + effectContext.wrapper.getSkyInputPath());
            KLog.debug(TAG, "skyInput sky_names:" + effectContext.wrapper.getSkyInputNames());
            if (isEqual(effectContext.wrapper.getSkyEffectTrackId(), wrapper.getSkyEffectTrackId())) {
                if (CollectionUtils.isEmpty(skyInputConfig.resBeans)) {
                    continue;
                }
                Iterator<ResBean> iter = skyInputConfig.resBeans.iterator();
                while (iter.hasNext()) {
                    ResBean resBean = iter.next();
                    // An entry is removed when either its skyInputPath or its skyEffectTrackId
                    // matches, and at most one entry is removed per call. A null input path never
                    // matches, so such entries are found by their skyEffectTrackId.
                    if (isEqual(resBean.skyInputPath, wrapper.getSkyInputPath())) {
                        iter.remove();
                        return;
                    }
                    if (!TextUtils.isEmpty(resBean.skyEffectTrackId)) {
                        if (isEqual(resBean.skyEffectTrackId, wrapper.getSkyEffectTrackId())) {
                            iter.remove();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the live synchronized list, not a copy; callers that iterate it should hold its lock
     * as the methods here do.
     */
    @Nullable
    public List<EffectContext> getAllEffects() {
        return mEffectContextList;

    }

    /**
     * 移动指定名字的track
     */
    public boolean moveProTrack(EditTimeline timeline, String trackName) {
        if (!TextUtils.isEmpty(trackName)) {
            if (timeline.getTimeline() == null) {
                return false;
            }
            SkyTrack track = timeline.getTimeline().findTrackByName(trackName);
            if (track != null) {
                // Returns the timeline's moveTrack result; an empty name, a missing timeline or an
                // unknown track gives false.
                return timeline.getTimeline().moveTrack(track, -1);
            }

        }
        return false;

    }

    /**
     * Carries only the ids and the highest package version; exportSaveConfAndZip adds the local
     * archive path.
     */
    public ProEditExportParam exportPostParam() {
        ProEditExportParam param = new ProEditExportParam();

        param.setPatternId(mPatternId);
        param.setMaterialId(mMaterialId);
        param.setMinVersion(getRequiredOfVersion());
        return param;
    }

    public ProEditExportParam exportSaveConfAndZip(EditTimeline timeline) {
        ProEditExportParam param = exportPostParam();
        synchronized (mEffectContextList) {
            // prepareSave runs before anything is serialized, and all three configuration files
            // are written before the workspace is zipped, so the archive includes them. Write
            // failures are only logged and do not stop the export.
            timeline.prepareSave();
            //生成配置文件
            String inputJson = generateProEffectInputListConf();
            KLog.debug(TAG, "exportSaveConf() inputJson-->" + inputJson);

            String skyInputJson = generateSaveSkyInputConf();
            KLog.debug(TAG, "exportSaveConf() skyInputJson-->" + skyInputJson);
            if (skyInputJson != null) {
                File file = mSessionWorkSpace.getSkyInputConfigFile();
                // Parent directories are created before each write.
                FileUtils2.ensureDir(file.getParentFile());
                if (!FileUtils2.writeString(file.getAbsolutePath(), skyInputJson)) {
                    KLog.info(TAG, "exportSaveConf() failed to save skyinput0.conf. ");
                }
            }
            String customEffectsJson = generateSaveCustomEffects(mEffectContextList);
            KLog.debug(TAG, "exportSaveConf() skyInputJson-->" + customEffectsJson);
            if (customEffectsJson != null) {
                File file = mSessionWorkSpace.getCustomEffectsConfigFile();
                FileUtils2.ensureDir(file.getParentFile());
                if (!FileUtils2.writeString(file.getAbsolutePath(), customEffectsJson)) {
                    KLog.info(TAG, "exportSaveConf() failed to save custom_effects.conf. ");
                }
            }
            String timelineJson = timeline.getTimeline().saveToJson(timeline.getSaveDir());
            if (timelineJson != null) {
                File file = mSessionWorkSpace.getSkyTimelineJsonFile();
                FileUtils2.ensureDir(file.getParentFile());
                if (!FileUtils2.writeString(file.getAbsolutePath(), timelineJson)) {
                    KLog.info(TAG, "exportSaveConf() failed to save timeline0.sky. ");
                }
            }
            // The archive path is null when zipping failed.
            param.setProMaterialLocalPath(zipProMaterialPkg());
            return param;
        }
    }

    public String zipProMaterialPkg() {
        File rootDir = mSessionWorkSpace.getRootDir();
        File cacheDir = VeServices.getInstance().getCache().getDir();
        // The name embeds System.currentTimeMillis, so exports made in different milliseconds
        // never share an archive name.
        File outZip = new File(cacheDir, "effect_" + System.currentTimeMillis() + ".zip");
        try {
            // The whole workspace root is zipped; any exception is printed and turns into a null
            // return.
            ZipUtilNoRootDir.INSTANCE.zipFolder(rootDir.getAbsolutePath(), outZip.getAbsolutePath());
            return outZip.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String generateProEffectInputListConf() {
        List<InputBean> inputBeanList = getProEffectInputList();
        // Null is returned when no inputs are stored, so callers must handle null rather than an
        // empty string.
        if (!CollectionUtils.isEmpty(inputBeanList)) {
            String inputJson = JsonHelper.toJson(inputBeanList);
            return inputJson;
        }
        return null;
    }

    public String generateSaveCustomEffects(List<EffectContext> effectContexts) {
        // A null or empty list returns null, which the save paths treat as "skip this file".
        if (effectContexts == null || effectContexts.size() <= 0) {
            return null;
        }
        List<EffectItem> items = new ArrayList<>();
        for (EffectContext context : effectContexts) {
            // Only each context's EffectItem is saved; positions live in the sky input resBeans
            // and are joined back by effect id in restoreCustomEffect.
            items.add(context.config.item);
        }
        String conf = JsonUtils.toJson(items);
        KLog.debug(TAG, "generateSaveCustomEffects:" + conf);
        return conf;
    }

    /**
     * 生成保存的配置
     */
    public String generateSaveSkyInputConf() {
        // Only the resBeans list is serialized; null is returned while no configuration has been
        // loaded.
        if (skyInputConfig != null) {
            String conf = JsonUtils.toJson(skyInputConfig.resBeans);
            KLog.debug(TAG, "modifySkyInputConf:" + conf);
            return conf;
        }
        return null;
    }

    /**
     * 获取指定轨道id的特效
     *
     * @param trackId
     */
    public EffectContext getEffectContext(String trackId) {
        synchronized (mEffectContextList) {
            for (EffectContext context : mEffectContextList) {
                // Returns the first context whose track id matches; a null id never matches.
                if (isEqual(context.wrapper.getSkyEffectTrackId(), trackId)) {
                    return context;
                }
            }
            return null;
        }
    }

    public String getPatternId() {
        return mPatternId;
    }

    /**
     * 还原自定义特效,传进来的时间线必须是构造好特效以后保存的时间线
     *
     * @param skyTimeline
     */
    public boolean restoreCustomEffect(SkyTimeline skyTimeline) {
        // Sets the timeline size used by the ratio conversions below, unless addEffect or an
        // earlier restore already set it.
        if (mSkyTimelineInfo == null) {
            mSkyTimelineInfo = new SkyTimelineInfo();
            mSkyTimelineInfo.duration = (int) skyTimeline.getDuration();
            mSkyTimelineInfo.width = skyTimeline.getVideoParams().width;
            mSkyTimelineInfo.height = skyTimeline.getVideoParams().height;
        }
        // The configuration is parsed only when open did not already load a usable one.
        if (skyInputConfig == null || skyInputConfig.resBeans == null) {
            try {
                // skyInputConfig
                skyInputConfig = com.yy.bi.videoeditor.pojo.timeline.TimelineResource.parse(mSessionWorkSpace.getSkyInputConfigFile());
            } catch (Exception e) {
                KLog.errorWithThrowable(TAG, "restoreEffectContext() failed, parse skyInputConfig failed.", e);
            }
        }
        if (skyInputConfig == null || skyInputConfig.resBeans == null) {
            KLog.info(TAG, "restoreEffectContext() failed, skyInputConfig is null.");
            return false;
        }

        String customEffectsStr = FileUtils2.readString(mSessionWorkSpace.getCustomEffectsConfigFile().getAbsolutePath());
        List<EffectItem> customEffectList = null;
        // The anonymous TypeToken subclass keeps the generic element type, so the JSON array is
        // read back as EffectItem objects.
        if (customEffectsStr != null) {
            Type stereotype = new TypeToken<List<EffectItem>>() {
            }.getType();
            customEffectList = (List<EffectItem>) JsonUtils.fromJson(customEffectsStr, stereotype);
        }

        // 遍历skyInputList，来重构effectcontext
        if (customEffectList == null || customEffectList.size() <= 0) {
            KLog.info(TAG, "restoreEffectContext() failed. failed to read customeffects.conf");
            return false;
        }
        // Each resBean is joined to the saved item with the same effect id; an entry with no id,
        // with no matching item, or whose track is missing from the given timeline is skipped with
        // a log.
        for (ResBean resBean : skyInputConfig.resBeans) {
            // 无效的特效id
            if (TextUtils.isEmpty(resBean.effId)) {
                continue;
            }
            // 从customeffects.conf中找到id对应的特效
            EffectItem effectItem = null;
            for (int i = 0; i < customEffectList.size(); i++) {
                EffectItem item = customEffectList.get(i);
                if (TextUtils.equals(resBean.effId, item.getEffId())) {
                    effectItem = item;
                    break;
                }
            }
            if (effectItem == null) {
                KLog.error(TAG, "restoreEffectContext() 找不到id=" + resBean.effId + "的特效");
                continue;
            }
            // 找到了id对应的effect，根据时间线的内容重构特效数据
            if (skyTimeline.findTrackByName(resBean.skyEffectTrackId) == null) {
                KLog.error(TAG, "restoreEffectContext() 找不到id=" + resBean.skyEffectTrackId + "的Track");
                continue;
            }
            // to restore the effect
            EffectContext effectContext = new EffectContext();
            // context.config
            // 将位置信息先写进去
            effectContext.config = convertToEffectConfig(effectItem,
                    generateEffectTransformInfo(resBean.outerArrays), // 从sky input restore outer transform info
                    generateEffectTransformInfo(resBean.innerArrays), // 从sky input restore inner transform info
                    null); // text信息目前不用
            // context.wrapper
            File effectAbsolutePathfile = mSessionWorkSpace.getEffectAbsolutePath(resBean.effectRelativePath);
            // A missing package directory, empty skyNames or empty track id throws; contexts
            // restored before that entry stay in mEffectContextList.
            if (effectAbsolutePathfile == null || !effectAbsolutePathfile.exists()) {
                throw new RuntimeException("restoreEffectContext() 特效目录不存在");
            }
            // The package is parsed against the given timeline's duration and size, then its pixel
            // transforms are recomputed from the saved ratios using mSkyTimelineInfo.
            effectContext.wrapper = mEffectDataParser.parse(effectAbsolutePathfile.getAbsolutePath(),
                    (int) skyTimeline.getDuration(),
                    skyTimeline.getVideoParams().width,
                    skyTimeline.getVideoParams().height);
            effectContext.wrapper.setOuterTransformInfo(convertTransformInfoFromRatio(false, effectContext.config.outer));
            effectContext.wrapper.setInnerTransformInfo(convertTransformInfoFromRatio(true, effectContext.config.inner));
            // 设置天幕中的名称
            if (resBean.skyNames == null || resBean.skyNames.size() <= 0) {
                throw new RuntimeException("restoreEffectContext() skyNames不能为空");
            }
            // Copies the saved names into an array so skyNames[0] again finds the track.
            String[] skyNames = new String[resBean.skyNames.size()];
            for (int i = 0; i < resBean.skyNames.size(); i++) {
                skyNames[i] = resBean.skyNames.get(i);
            }
            effectContext.wrapper.setSkyInputNames(skyNames);
            // 设置特效id（即天幕配置中Effect中的Id字段）
            if (TextUtils.isEmpty(resBean.skyEffectTrackId)) {
                throw new RuntimeException("restoreEffectContext() skyEffectTrackId不能为空");
            }
            effectContext.wrapper.setSkyEffectTrackId(resBean.skyEffectTrackId);

            mEffectContextList.add(effectContext);
        }
        // True even when every entry was skipped.
        return true;
    }

    public boolean saveCustomEffect() {
        KLog.verbose(TAG, "saveCustomEffect() call.");
        // Unlike exportSaveConfAndZip this writes without creating parent directories and returns
        // false at the first failed write; content that is null skips its file and still counts as
        // success.
        String savedSkyInputConf = generateSaveSkyInputConf();
        if (savedSkyInputConf != null) {
            if (!FileUtils2.writeString(mSessionWorkSpace.getSkyInputConfigFile().getAbsolutePath(), savedSkyInputConf)) {
                KLog.info(TAG, "saveCustomEffect() failed. can't save skyinput0.conf");
                return false;
            }
        }
        String savedCustomEffectConf = generateSaveCustomEffects(mEffectContextList);
        if (savedCustomEffectConf != null) {
            if (!FileUtils2.writeString(mSessionWorkSpace.getCustomEffectsConfigFile().getAbsolutePath(), savedCustomEffectConf)) {
                KLog.info(TAG, "saveCustomEffect() failed. can't save customeffect.conf");
                return false;
            }
        }
        KLog.verbose(TAG, "saveCustomEffect() success.");
        return true;
    }

    public EffectTransformInfo generateEffectTransformInfo(float[] arrays) {
        try {
            // Any exception thrown while building from the array yields null instead of
            // propagating.
            return new EffectTransformInfo(arrays);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Ratios become pixels by multiplying by the stored timeline width and height, e.g. x 0.5 on a
     * 720-wide timeline gives 360; rotation and scale pass through unchanged, and the type is 1
     * for inner and 0 for outer.
     */
    private EffectWrapper.TransformInfo convertTransformInfoFromRatio(boolean isInner, EffectTransformInfo inputTransformInfo) {
        if (inputTransformInfo == null) {
            return null;
        }
        EffectWrapper.TransformInfo outputTransformInfo = new EffectWrapper.TransformInfo();
        outputTransformInfo.setX(inputTransformInfo.x * mSkyTimelineInfo.width);
        outputTransformInfo.setY(inputTransformInfo.y * mSkyTimelineInfo.height);
        // 角度
        outputTransformInfo.setRotate(inputTransformInfo.rotate);
        // 缩放是一个比率
        outputTransformInfo.setScale(inputTransformInfo.scale);
        outputTransformInfo.setType(isInner ? 1 : 0);

        return outputTransformInfo;
    }

    /**
     * Inverse of convertTransformInfoFromRatio: x and y are divided by the stored width and
     * height, e.g. y 640 on a 1280-high timeline gives 0.5. Null in gives null out, and the type
     * is not carried over.
     */
    private EffectTransformInfo convertTransformInfoToRatio(com.ai.material.pro.bean.EffectWrapper.TransformInfo inputTransformInfo) {
        if (inputTransformInfo == null) {
            return null;
        }
        EffectTransformInfo outputTransformInfo = new EffectTransformInfo();
        outputTransformInfo.x = inputTransformInfo.getX() / mSkyTimelineInfo.width;
        outputTransformInfo.y = inputTransformInfo.getY() / mSkyTimelineInfo.height;
        // 角度
        outputTransformInfo.rotate = inputTransformInfo.getRotate();
        // 缩放是一个比率
        outputTransformInfo.scale = inputTransformInfo.getScale();
        return outputTransformInfo;
    }

    /**
     * 将像素坐标的变换信息按比例写入已有的对象
     */
    private void convertTransformInfoToRatio(com.ai.material.pro.bean.EffectWrapper.TransformInfo inputTransformInfo,
                                             EffectTransformInfo outputTransformInfo) {
        // Same conversion, but written into an existing object so every holder of it sees the
        // change; a null input leaves the target untouched.
        if (inputTransformInfo == null) {
            return;
        }
        outputTransformInfo.x = inputTransformInfo.getX() / mSkyTimelineInfo.width;
        outputTransformInfo.y = inputTransformInfo.getY() / mSkyTimelineInfo.height;
        // 角度
        outputTransformInfo.rotate = inputTransformInfo.getRotate();
        // 缩放是一个比率
        outputTransformInfo.scale = inputTransformInfo.getScale();
    }

    /**
     * Yields a segmented PNG fitted to the input's width and height, or the original path whenever
     * any step fails.
     */
    private String processSegment(String inputPath, InputBean inputBean) {
        if (inputPath == null || inputBean == null) {
            KLog.info(TAG, "processSegment inputPath == null or effectDir == null or inputBean == null");
            return inputPath;
        }
        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            KLog.info(TAG, "processSegment " + inputPath + " is not exists");
            return inputPath;
        }
        // 检查缓存目录中是否存在记录
        File cachedFile = mSessionWorkSpace.getSegmentCacheFile(inputBean.type, inputFile);
        if (cachedFile.exists()) {
            return fitSegmentSize(cachedFile, inputBean.width, inputBean.height);
        }
        DisplayMetrics metrics = RuntimeInfo.appContext.getResources().getDisplayMetrics();
        // Decoding is bounded by the screen's pixel size.
        Bitmap srcBitmap = BitmapUtil.decodeBitmap(inputFile, metrics.widthPixels, metrics.heightPixels);
        Bitmap retBitmap = null;
        if (srcBitmap == null) {
            KLog.info(TAG, "processSegment decodeBitmap failed." + inputPath);
            return inputPath;
        }
        // 根据type类型选择不同的抠图方式
        IVenus venus = VeServices.getInstance().getVenus();
        // headsegmentimage uses fetchHead, catdogsegment uses fetchCatDogMask, and every other
        // type, segmentimage included, uses removeBackground; these checks ignore case, while the
        // check in addEffect does not.
        if ("headsegmentimage".equalsIgnoreCase(inputBean.type)) {
            retBitmap = venus.fetchHead(srcBitmap);
            if (retBitmap == null) {
                KLog.info(TAG, "processSegment fetchHead failed." + inputPath);
                return inputPath;
            }
        } else if ("catdogsegment".equalsIgnoreCase(inputBean.type)) {
            retBitmap = venus.fetchCatDogMask(srcBitmap, true);
            if (retBitmap == null) {
                KLog.info(TAG, "processSegment fetchCatDogMask failed." + inputPath);
                return inputPath;
            }
        } else {
            retBitmap = venus.removeBackground(srcBitmap);
            if (retBitmap == null) {
                KLog.info(TAG, "processSegment removeBackground failed." + inputPath);
                return inputPath;
            }
        }
        // 将结果保存在特定目录，下次可以直接使用
        try (FileOutputStream out = new FileOutputStream(cachedFile)) {
            retBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            return inputPath;
        }

        return fitSegmentSize(cachedFile, inputBean.width, inputBean.height);
    }

    /**
     * Draws the image centered and scaled to fit inside width × height without cropping, saved
     * beside the source with a .fitsize suffix. E.g. 800×400 into 400×400: scale is min(0.5, 1.0)
     * = 0.5, the drawn rect is 400×200 offset to (0, 100), leaving empty transparent bands above
     * and below.
     */
    private String fitSegmentSize(File srcFile, int width, int height) {
        String localPath = srcFile.getAbsolutePath() + ".fitsize";
        File desFile = new File(localPath);
        // A stale fitted file is deleted first; if that fails the unfitted source path is
        // returned.
        if (desFile.exists()) {
            if (!desFile.delete()) {
                return srcFile.getAbsolutePath();
            }
        }
        try (FileOutputStream out = new FileOutputStream(desFile)) {
            Bitmap srcBitmap = BitmapUtil.decodeBitmap(srcFile, width,
                    height);
            // 创建需要的尺寸的Bitmap
            Bitmap desBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(desBitmap);
            // The smaller of the two axis ratios makes the whole image fit on both axes.
            float scale = Math.min(desBitmap.getWidth() * 1.0f / srcBitmap.getWidth(),
                    desBitmap.getHeight() * 1.0f / srcBitmap.getHeight());
            Rect srcRect = new Rect(0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
            Rect desRect = new Rect(0, 0, (int) (srcBitmap.getWidth() * scale), (int) (srcBitmap.getHeight() * scale));
            desRect.offsetTo(desBitmap.getWidth() / 2 - desRect.width() / 2, desBitmap.getHeight() / 2 - desRect.height() / 2);
            canvas.drawBitmap(srcBitmap, srcRect, desRect, null);
            desBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Throwable e) {
            return srcFile.getAbsolutePath();
        }
        return localPath;
    }

    /**
     * mask 抠图处理
     */
    private void processMaskSegment(String inputPath, String effectDir, InputBean inputBean) {
        if (inputPath == null || effectDir == null || inputBean == null) {
            KLog.info(TAG, "processMaskSegment inputPath == null or effectDir == null or inputBean == null");
            return;
        }
        // sky takes precedence over hair; with neither set the method returns without doing any
        // work.
        String maskFlag = null;
        if (!TextUtils.isEmpty(inputBean.sky)) {
            maskFlag = "mask_sky";
        } else if (!TextUtils.isEmpty(inputBean.hair)) {
            maskFlag = "mask_hair";
        }

        if (maskFlag == null) {
            return;
        }

        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            KLog.info(TAG, "processMaskSegment " + inputPath + " is not exists");
            return;
        }
        File desDir = new File(effectDir);
        if (!desDir.exists() || !desDir.isDirectory()) {
            KLog.info(TAG, "processMaskSegment " + effectDir + " is not exists or is not directory");
            return;
        }
        // 检查缓存目录中是否存在记录
        File cachedFile = mSessionWorkSpace.getSegmentCacheFile(maskFlag, inputFile);
        Bitmap srcBitmap = null;
        Bitmap mask = null;
        if (!cachedFile.exists()) {
            DisplayMetrics metrics = RuntimeInfo.appContext.getResources().getDisplayMetrics();
            srcBitmap = BitmapUtil.decodeBitmap(inputFile, metrics.widthPixels,
                    metrics.heightPixels);
        }
        IVenus venus = VeServices.getInstance().getVenus();
        if (!TextUtils.isEmpty(inputBean.sky) && !cachedFile.exists()) {
            mask = venus.fetchSky(srcBitmap);
            if (mask == null) {
                Log.d(TAG, "processMaskSegment fetchSky failed!");
            }
        } else if (!TextUtils.isEmpty(inputBean.hair) && !cachedFile.exists()) {
            mask = venus.fetchHair(srcBitmap);

            if (mask == null) {
                Log.d(TAG, "processMaskSegment fetchHair failed!");
            }
        } else if (!TextUtils.isEmpty(inputBean.clothes) && !cachedFile.exists()) {
            mask = venus.fetchClothes(srcBitmap);
            if (mask == null) {
                Log.d(TAG, "processMaskSegment fetchHair failed!");
            }
        }
        // A new cache file is written only when a mask was just produced.
        if (mask != null) {
            try (FileOutputStream out = new FileOutputStream(cachedFile)) {
                mask.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (cachedFile.exists()) {
            // The cached mask is copied into the package directory under the file name held in
            // inputBean.sky, or in inputBean.hair when sky is empty.
            String maskFile = !TextUtils.isEmpty(inputBean.sky) ? inputBean.sky : inputBean.hair;
            try {
                FileUtil.copyFile(cachedFile, new File(desDir, maskFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the first input's type to path, input type and cutout status: image gives type 1, video
     * type 2, the three segmentation types type 1 with status 1, and anything else type 0 with a
     * null path. A null item returns null.
     */
    public EffectConfig convertToEffectConfig(EffectItem selectedEffectItem, EffectTransformInfo outerInfo,
                                              EffectTransformInfo innerInfo, String inputText) {
        if (selectedEffectItem == null) {
            return null;
        }
        String inputPath = null;
        int inputType = 0;
        int cutoutSegmentStatus = 0;
        if (selectedEffectItem.getInputList() != null &&
                selectedEffectItem.getInputList().size() > 0) {
            InputBean inputBean = selectedEffectItem.getInputList().get(0);
            switch (inputBean.type) {
                case "image":
                    inputPath = inputBean.path;
                    inputType = 1;
                    break;
                case "video":
                    inputPath = inputBean.path;
                    inputType = 2;
                    break;
                // remove background
                case "catdogsegment":
                case "headsegmentimage":
                case "segmentimage":
                    inputPath = inputBean.path;
                    inputType = 1;
                    cutoutSegmentStatus = 1;
                    break;
                default:
                    break;
            }
        }
        EffectConfig config =
                new EffectConfig.Builder().setInputPath(inputPath).setInputType(inputType).setEffectItem(selectedEffectItem).setInnerTransformInfo(innerInfo).setOuterTransformInfo(outerInfo).setInputText(inputText).setCutoutStatus(cutoutSegmentStatus).build();
        return config;
    }

    /**
     * Only two Integers or two Strings can be equal; null, mixed types or any other class give
     * false.
     */
    private static boolean isEqual(Object o1, Object o2) {
        if ((o1 instanceof Integer) && (o2 instanceof Integer)) {
            return ((Integer) o1).intValue() == ((Integer) o2).intValue();
        } else if ((o1 instanceof String) && (o2 instanceof String)) {
            return o1.equals(o2);
        }
        return false;
    }

    /**
     * Returns the highest package version among all effects, or "0.0.0" when there are none or
     * when any version fails to parse.
     */
    public String getRequiredOfVersion() {
        synchronized (mEffectContextList) {
            if (mEffectContextList.isEmpty()) {
                return "0.0.0";
            }
            try {
                Version max = new Version(mEffectContextList.get(0).wrapper.getOfVersion());
                for (EffectContext context : mEffectContextList) {
                    Version newVersion = new Version(context.wrapper.getOfVersion());
                    max = max.compareTo(newVersion) >= 0 ? max : newVersion;
                }
                return max.get();
            } catch (Exception e) {
                return "0.0.0";
            }
        }
    }

    /**
     * 获取最后一个添加的需要输入的effect
     */
    @Nullable
    public EffectContext getTopInputEffect() {
        // Walks from the newest context back and returns the first whose input type is 1 (image)
        // or 2 (video); contexts without a config are skipped.
        if (mEffectContextList.size() <= 0) {
            return null;
        }
        synchronized (mEffectContextList) {
            for (int i = mEffectContextList.size() - 1; i >= 0; i--) {
                EffectContext context = mEffectContextList.get(i);
                if (context.config != null) {
                    if (context.config.inputType == 1 || context.config.inputType == 2) {
                        return context;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 添加特效流程中传递的参数
     */
    public static class AddEffectParams {
        /**
         * Filled by the first stage of addEffect and read by the later stages.
         */
        public EffectContext context;
        public EditTimeline timelineSession;
        public EffectConfig config;
        /**
         * 输入源的资源类型。0,无输入；默认为1
         */
        public int skyInputResType = 1;

        /**
         * 不允许外部传入
         */
        private AddEffectParams() {
        }
    }

    /**
     * 天幕原始数据的一个中间配置
     */
    public static class SkyTimelineInfo {
        /**
         * 总时长
         */
        public int duration;
        public File file;
        /**
         * 宽度
         */
        public int width;
        /**
         * 高度
         */
        public int height;

    }


}
