/*
 * Shows a guide dialog with a close icon, a download button and a learn-more button, and sends all
 * three to one click handler. onViewCreated looks the views up through a lazily built id-to-view
 * cache, wires them and reports the show. Download and learn more each call GpJumpHelper with
 * their own code, set a stored preference flag and dismiss. Close only dismisses. dismissType is
 * set before dismiss() so that onDestroy can report it.
 */
package com.template.share.listener.widget;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.template.share.R;
import com.template.util.widget.dialog.TranslucentDialog;

import app.common.preview.report.PlayerAbnormalOperation;
import app.common.util.GpJumpHelper;
import app.shared.store.pref.PrefStore;

import java.util.HashMap;

public final class NoizzGpGuideDialog extends TranslucentDialog implements View.OnClickListener {
    // 0: closed, 1: download, 2: learn more
    public int dismissType;
    /**
     * Maps an Integer view id to its View. It is created on the first lookup and emptied in
     * onDestroyView.
     */
    public HashMap _$_findViewCache;

    public NoizzGpGuideDialog() {
        super(new TranslucentDialog.Config(false, 0, 3, null));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_guide_noizz_gp;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Returns the cached view, or finds it under getView() and caches it. Returns null without
     * caching when there is no root view yet. An id that isn't found caches null, so it is
     * searched again on the next call.
     */
    public View _$_findCachedViewById(int i2) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i2));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i2);
            this._$_findViewCache.put(Integer.valueOf(i2), view);
        }
        return view;
    }

    @Override
    public void onClick(@Nullable View view) {
        // A null view, or an id that matches none of the three buttons, does nothing and leaves
        // dismissType unchanged.
        Integer valueOf = view != null ? Integer.valueOf(view.getId()) : null;
        if (valueOf == null || valueOf.intValue() != R.id.guide_close) {
            if (valueOf == null || valueOf.intValue() != R.id.download_btn) {
                if (valueOf != null && valueOf.intValue() == R.id.learn_more_btn) {
                    this.dismissType = 2;
                    GpJumpHelper.INSTANCE.jumpToGp(getContext(), 3);
                    PrefStore.putBoolean(R.string.pref_key_has_go_to_gp, true);
                    dismiss();
                    return;
                }
                return;
            }
            this.dismissType = 1;
            GpJumpHelper.INSTANCE.jumpToGp(getContext(), 2);
            PrefStore.putBoolean(R.string.pref_key_has_go_to_gp, true);
            dismiss();
            return;
        }
        this.dismissType = 0;
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With no click before destruction, dismissType keeps its default 0 and is reported as
        // "0", the same as close.
        PlayerAbnormalOperation.INSTANCE.reportDismiss(String.valueOf(this.dismissType));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache stops lookups from returning views of a destroyed layout once the
        // view is recreated.
        _$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        ImageView imageView = (ImageView) _$_findCachedViewById(R.id.guide_close);
        if (imageView != null) {
            imageView.setOnClickListener(this);
        }
        TextView textView = (TextView) _$_findCachedViewById(R.id.download_btn);
        if (textView != null) {
            textView.setOnClickListener(this);
        }
        TextView textView2 = (TextView) _$_findCachedViewById(R.id.learn_more_btn);
        if (textView2 != null) {
            textView2.setOnClickListener(this);
        }
        PlayerAbnormalOperation.INSTANCE.reportShow();
    }
}
