/*
 * Extends the base player with a list of saved timeline states. initTimeline hands the new
 * timeline to the list, so it must run before push(), which stores the timeline serialized as
 * JSON. It must also run before the two reset methods, which pause playback, step the list back or
 * forward, and then resume. Views found by id are cached per fragment, and the cache is cleared
 * when the view is destroyed.
 */
package com.ai.material.pro.playerview;

import android.view.View;

import com.ai.material.videoeditor3.ui.playerview.VideoPlayerFragment;
import com.yy.bi.videoeditor.pojo.timeline.SkyTimelineJSON;
import com.yy.bi.videoeditor.pojo.timeline.TimelineConfig;

import app.base.editor.timeline.history.RebackList;

import java.util.HashMap;

import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

public final class VideoPlayerProFragment extends VideoPlayerFragment {

    private HashMap _$_findViewCache;

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        // A cached null counts as a miss, and when there is no root view the lookup returns null
        // without caching anything.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        View view2 = getView();
        if (view2 == null) {
            return null;
        }
        View findViewById = view2.findViewById(i);
        this._$_findViewCache.put(i, findViewById);
        return findViewById;
    }

    @c_2
    private final RebackList rebackList = new RebackList();

    @c_2
    public final RebackList getRebackList() {
        return this.rebackList;
    }

    /**
     * Unlike the reset methods, this does not pause playback around the list change.
     */
    public final void giveupWork() {
        rebackList.resetTo(0);
    }

    @Override
    public void initTimeline(@d_2 SkyTimelineJSON skyTimelineJSON, @d_2 TimelineConfig timelineConfig, @c_2 String inputResPath) {
        f0.e(inputResPath, "inputResPath");
        super.initTimeline(skyTimelineJSON, timelineConfig, inputResPath);
        rebackList.setTimeline(getTimeline());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache here stops views from the destroyed hierarchy from being returned
        // later.
        _$_clearFindViewByIdCache();
    }

    public final void push() {
        RebackList list = rebackList;
        String saveToJson = getTimeline().getTimeline().saveToJson();
        f0.d(saveToJson, "getTimeline().getTimeline().saveToJson()");
        list.push(saveToJson);
    }

    public final void resetToNext() {
        pause();
        this.rebackList.next();
        resume();
    }

    public final void resetToPrevious() {
        pause();
        this.rebackList.previous();
        resume();
    }
}
