/*
 * Base fragment that resolves strings through the application context, observes LiveData against
 * the view lifecycle, and keeps a per-view cache of findViewById results that onDestroyView
 * empties so that a later view starts from a fresh cache.
 */
package com.ai.material.pro.ui;

import android.view.View;

import androidx.annotation.StringRes;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.ai.material.videoeditor3.ui.VEBaseFragment;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import tv.athena.util.RuntimeInfo;

// fragment基类
public abstract class ProBaseFragment extends VEBaseFragment {
    @NotNull
    public final String getStringRes(@StringRes int resId) {
        // The lookup goes through the application context held by RuntimeInfo rather than the
        // fragment's own, so it does not depend on the fragment being attached.
        String text = RuntimeInfo.getAppContext().getString(resId);
        Intrinsics.checkNotNullExpressionValue(text, "RuntimeInfo.sAppContext.getString(resId)");
        return text;
    }

    @NotNull
    public final String getStringRes(@StringRes int resId,@NotNull  Object... formatArgs) {
        Intrinsics.checkNotNullParameter(formatArgs, "formatArgs");
        // Placeholders are filled by String.format rules, so a resource such as "%1$d items" with
        // argument 3 gives "3 items".
        String text = RuntimeInfo.getAppContext().getString(resId, Arrays.copyOf(formatArgs, formatArgs.length));
        Intrinsics.checkNotNullExpressionValue(text, "RuntimeInfo.sAppContext.\u2026tring(resId, *formatArgs)");
        return text;
    }

    public final <T> void observeBy(@NotNull LiveData<T> liveData, @NotNull Observer<T> listener) {
        Intrinsics.checkNotNullParameter(liveData, "$this$observeBy");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // Binding to the view lifecycle owner removes the observer when the view is destroyed;
        // Fragment throws IllegalStateException if this is called while no view exists.
        liveData.observe(getViewLifecycleOwner(), listener);
    }
    /**
     * Maps a view id to the View found under the current root view; created on first lookup and
     * emptied when the view is destroyed.
     */
    private HashMap findViewCache;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here stops views from the destroyed hierarchy being returned once a new view is
        // created.
        clearFindViewByIdCache();
    }

    public void clearFindViewByIdCache() {
        HashMap cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public View findCachedViewById(int id) {
        if (this.findViewCache == null) {
            this.findViewCache = new HashMap<>();
        }
        Object cachedView = this.findViewCache.get(Integer.valueOf(id));
        if (cachedView == null) {
            View view = getView();
            // Without a root view, for example before onCreateView, null is returned and nothing
            // is cached.
            if (view == null) {
                return null;
            }
            cachedView = view.findViewById(id);
            this.findViewCache.put(Integer.valueOf(id), cachedView);
        }
        return (View) cachedView;
    }
}
