/*
 * Shows a swipeable set of material pages for a lock screen push. The fragment reads a
 * ScreenPushMsg from its arguments and fills a ViewPager through ScreenMaterialPagerAdapter. It
 * links a circle indicator to the pager and applies a card page transformer. The close button
 * reports a close event and finishes the host activity. All views are looked up through a
 * per-fragment id cache that is cleared when the view is destroyed.
 */
package com.midaza.push.lockscreen.material;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.melvirex.vfly.bean.MaterialPushMsg;
import com.melvirex.vfly.bean.ScreenPushMsg;
import com.ui.fragment.BizBaseFragment;
import com.midaza.push.R;
import com.midaza.push.lockscreen.CardTransformer;
import com.midaza.push.lockscreen.ScreenPushMsgUtilsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import lib.runtime.ext.util.DensityUtil;

import me.relex.circleindicator.CircleIndicator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.klog.api.KLog;

public final class ScreenMaterialFragment extends BizBaseFragment implements View.OnClickListener {
    /**
     * Set in initData from the push_msg argument; it stays null when the argument is missing.
     */
    public ScreenPushMsg pushMsg;
    /**
     * Maps view ids to the views found under the fragment root; created on the first lookup.
     */
    public HashMap _$_findViewCache;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_screen_push_material;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The pager height is 1.3 times the screen width, cut to an int. For example, a 1080 px
        // wide screen gives a pager 1404 px high.
        int screenWidth = DensityUtil.getScreenWidth();
        float contentVpW = 1.3F;
        ViewGroup.LayoutParams param = ((ViewPager) this._$_findCachedViewById(R.id.contentVp)).getLayoutParams();
        if (param != null) {
            param.height = (int) ((float) screenWidth * contentVpW);
            ViewPager contentVp = (ViewPager) this._$_findCachedViewById(R.id.contentVp);
            contentVp.setLayoutParams(param);
        }
        ((ViewPager) _$_findCachedViewById(R.id.contentVp)).setPageTransformer(true, new CardTransformer());

    }

    @Override
    public void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // Arguments come from Companion.newInstance under push_msg; without them the message is
        // null and the host is finished below.
        this.pushMsg = (ScreenPushMsg) (arguments != null ? arguments.getSerializable("push_msg") : null);
        if (this.pushMsg != null) {
            List<MaterialPushMsg> materialList = this.pushMsg.getMaterialPushMsgList();
            if (materialList != null && !materialList.isEmpty()) {
                FragmentManager fragManager = this.getChildFragmentManager();
                if (fragManager != null) {
                    ViewPager contentVp = (ViewPager) this._$_findCachedViewById(R.id.contentVp);
                    contentVp.setAdapter(new ScreenMaterialPagerAdapter(fragManager, this.pushMsg));
                    contentVp = (ViewPager) this._$_findCachedViewById(R.id.contentVp);
                    // The offscreen limit equals the list size, so every page stays alive once
                    // created; for example, three materials keep all three pages.
                    contentVp.setOffscreenPageLimit(materialList.size());
                    CircleIndicator indicator = (CircleIndicator) this._$_findCachedViewById(R.id.indicatorView);
                    indicator.setViewPager((ViewPager) this._$_findCachedViewById(R.id.contentVp));
                    // With more than one material the pager opens on index 1, the second page,
                    // without animation; a single material stays on index 0.
                    if (materialList.size() > 1) {
                        ((ViewPager) this._$_findCachedViewById(R.id.contentVp)).setCurrentItem(1, false);
                    }
                }

                // The host is finished only when the message or its material list is missing or
                // empty.
                return;
            }
        }

        // The host is finished only when an activity is available.
        Activity activity = this.getLifecycleActivity();
        if (activity != null) {
            activity.finish();
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        ((ImageView) _$_findCachedViewById(R.id.closeIv)).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View v) {
        // Only clicks on closeIv act; a null view fails the comparison.
        if (Objects.equals(v, (ImageView) this._$_findCachedViewById(R.id.closeIv))) {
            // The log shows the push id, or null when no message was loaded.
            KLog.info("ScreenMaterial", "whs ScreenPushActivity closeIv " + (this.pushMsg != null ? Long.valueOf(this.pushMsg.getPushId()) : null));
            ScreenPushMsgUtilsKt.reportPushMsgClose(this.pushMsg);
            Activity activity = this.getLifecycleActivity();
            if (activity != null) {
                activity.finish();
            }
        }

    }

    /**
     * Returns the cached view for the id, otherwise searches the fragment root and caches the
     * result. Before the root exists it returns null without caching. A failed lookup stores null,
     * which counts as a miss and is searched again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to the destroyed views, so a recreated view gets
        // fresh lookups.
        this._$_clearFindViewByIdCache();
    }

    public ScreenMaterialFragment() {
    }

    public static final class Companion {
        @NotNull
        public final ScreenMaterialFragment newInstance(@NotNull ScreenPushMsg pushMsg) {
            ScreenMaterialFragment fragInst = new ScreenMaterialFragment();
            Bundle pushMsgArg = new Bundle();
            pushMsgArg.putSerializable("push_msg", pushMsg);
            fragInst.setArguments(pushMsgArg);
            return fragInst;
        }

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
}
