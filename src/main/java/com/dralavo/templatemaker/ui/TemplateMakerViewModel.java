/*
 * Keeps the template editor's state for its screen: an EffectSession fetched by loadSession, a
 * FilterSession given through setPlayerSession, and LiveData fields the UI observes. Effect
 * additions and selections run the session's Observables through newCall, and the private handlers
 * turn each CallResult into a LiveData update, logging failures and clearing busy. loadSession
 * must return true before any method that delegates to effectSession is used, and addEffect and
 * addInitEffects do nothing until a player session is set. It also answers input-type questions
 * about effect configs and builds string maps of report parameters and input keys.
 */
package com.dralavo.templatemaker.ui;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.bi.basesdk.basic.SingleLiveEvent;
import com.ai.fly.login.LoginService;
import com.dralavo.arch.viewmodel.BaseViewModel;
import com.dralavo.arch.viewmodel.CallResult;
import com.dralavo.templatemaker.TemplateSessionManager;
import com.dralavo.templatemaker.bean.EffectConfig;
import com.dralavo.templatemaker.bean.EffectContext;
import com.dralavo.templatemaker.bean.EffectItem;
import com.dralavo.templatemaker.bean.EffectWrapper;
import com.dralavo.templatemaker.post.bean.CustomTmpPostParam;
import com.template.edit.videoeditor.media.MusicBean;
import com.yy.bi.videoeditor.pojo.InputBean;

import shared.media.player.filter.FilterSession;
import app.common.log.AppLogger;
import shared.core.material.EffectSession;
import shared.core.material.editor.input.InputKeys;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import tv.athena.core.axis.Axis;

/**
 * 负责数据管理的ViewModel
 */
public class TemplateMakerViewModel extends BaseViewModel {

    /**
     * Null until loadSession finds a session for the given id; replaced on each loadSession call.
     */
    public EffectSession effectSession;
    /**
     * When null, addEffect logs a warning and addInitEffects returns without doing anything.
     */
    public FilterSession playerSession;

    public final MutableLiveData<EffectItem> selectedEffectItem = new MutableLiveData<>();
    public final MutableLiveData<List<EffectContext>> initEffects = new MutableLiveData<>();
    public final MutableLiveData<EffectContext> addedEffect = new MutableLiveData<>();
    public final MutableLiveData<EffectContext> effectUpdated = new MutableLiveData<>();
    public final MutableLiveData<EffectItem> effectItemChanged = new MutableLiveData<>();
    public final MutableLiveData<MusicBean> music = new MutableLiveData<>();
    public final MutableLiveData<Pair<File, Integer>> fileResult = new MutableLiveData<>();
    public final MutableLiveData<Pair<File, Integer>> videoFileResult = new MutableLiveData<>();
    public final MutableLiveData<Pair<String, Integer>> pathResult = new MutableLiveData<>();
    public final MutableLiveData<Integer> progress = new MutableLiveData<>();
    public final MutableLiveData<Boolean> playing = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Set true before adding effects that need segmentation, and set false by both add-result
     * handlers even on failure.
     */
    public final MutableLiveData<Boolean> busy = new MutableLiveData<>();
    public final SingleLiveEvent<Boolean> event = new SingleLiveEvent<Boolean>();
    public final MutableLiveData<Boolean> initialized = new MutableLiveData<>();

    /**
     * Publishes the added context on success and otherwise logs any error; busy is cleared in
     * every case so a waiting UI is released.
     */
    private void handleAddResult(CallResult<EffectContext> result) {
        if (result.data != null) {
            addedEffect.setValue(result.data);
        } else {
            if (result.error != null) {
                AppLogger.error("TemplateMakerViewModel", result.error, "addEffect fail");
            }
        }
        busy.setValue(false);
    }

    /**
     * Receives the contexts in config order because addInitEffects concatenates the per-config
     * Observables; a failure leaves initEffects unchanged.
     */
    private void handleInitEffectsResult(CallResult<List<EffectContext>> result) {
        if (result.data != null) {
            initEffects.setValue(result.data);
        } else {
            if (result.error != null) {
                AppLogger.error("TemplateMakerViewModel", result.error, "addInitEffects fail");
            }
        }
        busy.setValue(false);
    }

    /**
     * Publishes the context captured before the call only when the result is exactly true; false,
     * null data or an error publish nothing and log nothing.
     */
    private void handleEffectUpdate(EffectContext context, CallResult<Boolean> result) {
        if (result.data != null && result.data) {
            effectUpdated.setValue(context);
        }
    }

    public int getSessionCount() {
        return effectSession.getSessionCount();
    }

    /**
     * Only the first input decides, and its type is matched case-sensitively, so "Image" returns
     * false here even though needsSegmentation ignores case.
     */
    public boolean isMediaInput(EffectItem effectItem) {
        boolean result = false;

        if (effectItem != null && effectItem.getInputList() != null && effectItem.getInputList().size() > 0) {
            InputBean bean = effectItem.getInputList().get(0);
            if ("image".equals(bean.type) || "segmentimage".equals(bean.type) ||
                    "headsegmentimage".equals(bean.type) || "video".equals(bean.type)) {
                result = true;
            }
        }
        return result;
    }

    public boolean isPlaying() {
        Boolean result = playing.getValue();
        // playing has no value until one is set, and that counts as not playing.
        return result != null ? result : false;
    }

    /**
     * Looks only at the first input: true for type segmentimage or headsegmentimage in any case,
     * or when sky or hair is non-empty. Example: type "image" with hair "x" returns true; a null
     * config, a null item or an empty input list returns false.
     */
    public final boolean needsSegmentation(EffectConfig config) {
        if (config == null) {
            return false;
        } else {
            EffectItem effectItem = config.item;
            if (effectItem == null) {
                return false;
            } else {
                List<InputBean> inputs = config.item.getInputList();
                if (inputs != null && !inputs.isEmpty()) {
                    InputBean input = config.item.getInputList().get(0);
                    if ("segmentimage".equalsIgnoreCase(input.type)) {
                        return true;
                    } else if ("headsegmentimage".equalsIgnoreCase(input.type)) {
                        return true;
                    } else if (!TextUtils.isEmpty(input.sky)) {
                        return true;
                    } else {
                        return !TextUtils.isEmpty(input.hair);
                    }
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * Stops at the first config that needs segmentation: for [image, segmentimage] it returns true
     * on the second, and a null or empty list returns false.
     */
    public final boolean anyNeedsSegmentation(List<EffectConfig> configs) {
        if (configs != null && !configs.isEmpty()) {
            Iterator<EffectConfig> iterator = configs.iterator();

            EffectConfig config;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                config = iterator.next();
            } while (!this.needsSegmentation(config));

            return true;
        } else {
            return false;
        }
    }

    /**
     * With no LoginService registered, the user is treated as a non-member.
     */
    public boolean isNotMember() {
        LoginService loginService = Axis.Companion.getService(LoginService.class);
        if (loginService != null) {
            return !loginService.isMember();
        }
        return true;
    }

    /**
     * The context is looked up first, so an unknown index only logs a warning and starts no call;
     * that same context is what handleEffectUpdate publishes.
     */
    public void selectEffect(int index) {
        EffectContext source = this.effectSession.getEffectContext(index);
        if (source == null) {
            AppLogger.warn("TemplateMakerViewModel", "找不到关联的特效上下文 %d", new Object[]{index});
        } else {
            this.newCall(this.effectSession.selectEffect(index), ret -> {
                this.handleEffectUpdate(source, ret);
            });
        }
    }

    /**
     * A null file clears the custom file; either way the return value is the session's output
     * file, read after the change.
     */
    public File setCustomFile(File file) {
        if (file != null) {
            this.effectSession.setCustomFile(file);
        } else {
            this.effectSession.clearCustomFile();
        }

        return this.effectSession.getOutputFile();
    }

    public void setPlayerSession(FilterSession playerSession) {
        this.playerSession = playerSession;
    }

    public void showLoading() {
        this.loading.setValue(true);
    }

    public void hideLoading() {
        this.loading.setValue(false);
    }

    public void applyWrapper(EffectWrapper wrapper) {
        this.newCall(this.effectSession.applyWrapper(wrapper), null);
    }

    /**
     * busy is raised only when the config needs segmentation, and handleAddResult lowers it when
     * the result arrives.
     */
    public void addEffect(EffectConfig config) {
        if (this.playerSession == null) {
            AppLogger.warn("TemplateMakerViewModel", "addEffect PlayerFilterSessionWrapper=null 当前没有关联的播放会话");
        } else {
            if (this.needsSegmentation(config)) {
                this.busy.setValue(true);
            }

            this.newCall(this.effectSession.addEffect(this.playerSession, config), ret -> {
                this.handleAddResult(ret);
            });
        }
    }

    public void addInitEffects() {
        // Unlike addEffect, a missing player session returns silently here.
        if (this.playerSession == null) {
            return;
        }

        List<EffectConfig> list = this.getEffectConfigs();
        if (this.anyNeedsSegmentation(list)) {
            this.busy.setValue(true);
        }

        List<Observable<EffectContext>> observables = new ArrayList<>();

        for (EffectConfig ec : list) {
            observables.add(this.effectSession.addEffect(this.playerSession, ec));
        }

        // concat subscribes to the per-config Observables one after another, so effects are added
        // in list order, and toList gathers all the contexts into one result.
        newCall(Observable.concat(observables).toList(), ret -> handleInitEffectsResult(ret));
    }

    /**
     * Fetches the session for the given int from TemplateSessionManager; false means effectSession
     * is null and the delegating methods below must not be used.
     */
    public boolean loadSession(int params) {
        this.effectSession = Axis.Companion.getService(TemplateSessionManager.class).getSession(params);
        return this.effectSession != null;
    }

    public CustomTmpPostParam getPostParam(String title) {
        return this.effectSession.getPostParam(title);
    }

    public File getOutputFile() {
        return this.effectSession.getOutputFile();
    }

    public File getTempFile() {
        return this.effectSession.getTempFile();
    }

    public EffectSession.VideoInfo getVideoInfo() {
        return this.effectSession.getVideoInfo();
    }

    public EffectContext getEffectContext(int index) {
        return this.effectSession.getEffectContext(index);
    }

    public HashMap<String, String> getEffectIdsParams() {
        HashMap<String, String> params = new HashMap();
        params.put("effIds", this.effectSession.getEffectIds());
        return params;
    }

    public File getCacheFile() {
        return this.effectSession.getCacheFile();
    }

    /**
     * musicId is "0" when there is no music or the music is local (isLocalMusic == 1), and with no
     * session only musicId is filled. Example: remote music 42, no video info and sameCount 0 give
     * musicId=42, videoId=0, inputCount, effectCount and from=normal.
     */
    public HashMap<String, String> getReportParams() {
        HashMap<String, String> params = new HashMap();
        MusicBean music = this.music.getValue();
        if (music != null && music.isLocalMusic != 1) {
            params.put("musicId", String.valueOf(music.musicId));
        } else {
            params.put("musicId", "0");
        }

        if (this.effectSession == null) {
            return params;
        } else {
            EffectSession.VideoInfo videoInfo = this.effectSession.getVideoInfo();
            if (videoInfo == null) {
                params.put("videoId", "0");
            } else {
                params.put("videoId", String.valueOf(videoInfo.videoId));
            }

            params.put("inputCount", String.valueOf(this.effectSession.getInputCount()));
            params.put("effectCount", String.valueOf(this.effectSession.getEffectCount()));
            if (this.effectSession.getSameCount() > 0) {
                params.put("from", "same");
            } else {
                params.put("from", "normal");
            }

            return params;
        }
    }

    /**
     * Returns null for a null item or for a null or empty input list.
     */
    @Nullable
    public InputBean getFirstInput(EffectItem item) {
        if (item == null) {
            return null;
        } else {
            List<InputBean> inputBeans = item.getInputList();
            return inputBeans != null && inputBeans.size() > 0 ? inputBeans.get(0) : null;
        }
    }

    public int getSessionFlag() {
        return this.effectSession.getSessionFlag();
    }

    public List<EffectConfig> getEffectConfigs() {
        return this.effectSession.getEffectConfigs();
    }

    public int getSessionTime() {
        return this.effectSession.getSessionTime();
    }

    public EffectContext getCurrentEffect() {
        return this.effectSession.getCurrentEffect();
    }

    public int getEffectTotal() {
        return this.effectSession.getEffectCount();
    }

    /**
     * Unions the keys of each effect context's first input; a null or empty context list gives an
     * empty set.
     */
    public @NotNull Set<String> collectKeys() {
        Set<String> keys = new HashSet<>();
        List<EffectContext> list = effectSession.getEffectContexts();

        if (list != null && list.size() > 0) {
            for (EffectContext context: list) {
                // An exception from one context, such as a null config or item, is printed and
                // skipped, so the remaining contexts still add their keys.
                try {
                    List<InputBean> inputBeans = context.config.item.component6();

                    if (inputBeans != null && inputBeans.size() > 0) {
                        HashSet<String> inputKeys = InputKeys.getKeys(inputBeans.get(0), null);

                        if (inputKeys != null && inputKeys.size() > 0) {
                            keys.addAll(inputKeys);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return keys;
    }
}
