/*
 * Bottom panel fragment whose view pager holds two grid pages, stickers and emojis. The panel
 * slides in with a translationY animation when the fragment is shown or resumed. It slides out on
 * back, on a blank-area click or when a sticker is picked, and then asks the inherited listener to
 * hide the fragment. A picked sticker goes straight to the listener. A picked emoji is drawn from
 * its drawable resource into a PNG file in the save directory, cached by id, and the file path is
 * then sent to the listener. The listener must be set before a sticker or emoji is picked.
 */
package com.bi.minivideo.main.camera.edit.sticker;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.edit.EffectAddingBaseFragment;
import com.bi.minivideo.widget.SlidingTabLayout;

import app.common.emoji.Emoji;
import app.common.emoji.EmojiProvider;
import app.common.tools.screen.DensityUtil;
import app.sdk.api.util.FileUtils;
import app.sdk.ui.view.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import app.klog.api.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 贴纸特效底部处理的fragment
 */
public class StickerEffectAddingFragment extends EffectAddingBaseFragment {

    /**
     * Only the sticker page is kept as a field; the emoji page exists only in onCreateView.
     */
    public StickerGridFragment stickerGridFragment;
    /**
     * The sliding panel. Its measured height is the distance of both slide animations.
     */
    public View containerView;

    /**
     * @param entranceId 本次特效编辑的入口
     * @param resourceBaseUrl 资源地址前缀
     */
    public static StickerEffectAddingFragment newInstance(int entranceId, String resourceBaseUrl) {
        // These argument keys are read back in onCreateView.
        Bundle args = new Bundle();
        args.putString("ARG_STICKER_URL", resourceBaseUrl);
        args.putInt("ARG_ENTRANCE_ID", entranceId);
        StickerEffectAddingFragment fragment = new StickerEffectAddingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sticker_effect_adding, container, false);
        containerView = view.findViewById(R.id.container_sticker);
        // 第一次默认是不可见的，直到通过动画可见
        containerView.setVisibility(View.INVISIBLE);
        ViewPager stickerContentViewPager = (ViewPager) view.findViewById(R.id.sticker_content_view);
        SlidingTabLayout stickerTitleIndicator = (SlidingTabLayout) view.findViewById(R.id.sticker_title_indicator);
        // A click on the root view outside the panel is treated as choosing nothing.
        view.setOnClickListener(v -> onContainerClick(StickerEffectAddingFragment.this, v));
        String url = getArguments().getString("ARG_STICKER_URL", "https://stickers.example/decal/common");
        int entranceId = getArguments().getInt("ARG_ENTRANCE_ID", 2);
        // A null id list gives the sticker page; the id list below gives the emoji page. Each page
        // has its own item callback.
        stickerGridFragment = StickerGridFragment.newInstance(null, entranceId, url);
        stickerGridFragment.setOnItemClickListener((o, integer) -> onStickerSelected(o, integer));
        EmojiProvider emojiProvider = new EmojiProvider();
        List<Integer> emojiIdList = new ArrayList<>();
        // Collects each emoji's drawable resource id. These ids come back as the clicked item in
        // onEmojiSelected.
        for (Emoji emoji : emojiProvider.getEmojiList()) {
            emojiIdList.add(emoji.resId);
        }
        StickerGridFragment stickerGridFragment1 = StickerGridFragment.newInstance(emojiIdList, entranceId, url);
        stickerGridFragment1.setOnItemClickListener((o, integer) -> onEmojiSelected(o, integer));

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(stickerGridFragment);
        fragments.add(stickerGridFragment1);
        StickerPagerAdapter adapter = new StickerPagerAdapter(getChildFragmentManager(), fragments);
        stickerContentViewPager.setAdapter(adapter);
        // Titles are matched to pages by position, so their order must follow the fragments list.
        stickerTitleIndicator.setViewPager(stickerContentViewPager, new String[]{
                getString(R.string.edit_effect_sticker),
                getString(R.string.edit_effect_emoji)
        });
        // The indicator width in dp is the screen width less 50, split evenly over the pages. For
        // example, a 410 dp screen gives (410 - 50) / 2 = 180.
        stickerTitleIndicator.setIndicatorWidth((DensityUtil.px2dip(DensityUtil.getScreenWidth()) - 50) / fragments.size());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onBackPressed() {
        hidePanel();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Slides in only when the fragment becomes shown and is actually visible.
        if (!hidden && isVisible()) {
            showPanel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            showPanel();
        }
    }

    /**
     * 点击空白区域时触发
     */
    private void onContainerClick(EffectAddingBaseFragment fragment, View v) {
        // Does nothing without a listener. A null effect tells the listener that nothing was
        // chosen.
        if (listener != null) {
            hidePanel();
            listener.onEffectSelected(fragment, null);
        }
    }

    /**
     * hidePanel only posts the animation, so the listener is told about the sticker before the
     * slide-out finishes.
     */
    private void onStickerSelected(Object sticker, int position) {
        // 隐藏贴纸选择面板
        hidePanel();
        // 子功能添加
        listener.onEffectSelected(this, sticker);
    }

    private void onEmojiSelected(Object o, int pos) {
        // Items on the emoji page are Integer resource ids.
        addEmoji((Integer) o);
    }

    /**
     * 添加emoji.
     */
    public final void addEmoji(int emojiId) {
        String emojiPathDir = getSaveDir();
        // A non-positive id or an empty save directory makes the call a no-op.
        if (emojiId > 0 && !TextUtils.isEmpty(emojiPathDir)) {
            // With directory "/d" and id 123, this gives "/d/emoji_123.png". Locale.US keeps the
            // digits ASCII.
            final String saveBitmapFile = String.format(Locale.US, "%s/emoji_%d.png", emojiPathDir, emojiId);
            File existFile = new File(saveBitmapFile);
            // File.length() is 0 for a missing file, so only a non-empty existing PNG is reused.
            // Here the fragment is hidden directly, without the slide-out.
            if (existFile.length() > 0) {
                listener.onEffectSelected(this, saveBitmapFile);
                // 隐藏贴纸面板
                listener.hideFragment(this);
                KLog.infoFormat("StickerAddFragment", "Emoji %d Exist, skip compress", emojiId);
                return;
            }
            // 保存bitmap到文件
            Observable.just(emojiId)
                    .map(this::decodeEmojiBitmap)
                    .subscribeOn(Schedulers.io())
                    .map(bitmap -> saveBitmapAsPng(saveBitmapFile, bitmap))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onEmojiSaved, e -> {
                        // On failure, the user sees a toast and the listener is not called.
                        ToastUtil.showToast(R.string.failed_to_add_emoji);
                        KLog.debugWithThrowable("StickerAddFragment", "save emoji failed,", e);
                    });
        }
    }

    private Bitmap decodeEmojiBitmap(Integer emojiId) throws Exception {
        return BitmapFactory.decodeResource(getResources(), emojiId);
    }

    /**
     * The bitmap is recycled in finally, even when saving throws, so callers cannot use it
     * afterwards.
     */
    public static String saveBitmapAsPng(String saveFile, Bitmap bitmap) throws Exception {
        try {
            FileUtils.saveBitmap(bitmap, saveFile, Bitmap.CompressFormat.PNG, 100);
        } finally {
            bitmap.recycle();
        }
        return saveFile;
    }

    private void onEmojiSaved(String path) throws Exception {
        // Runs on the main thread because of observeOn. It sends the saved path and hides the
        // fragment without the slide-out.
        listener.onEffectSelected(this, path);
        listener.hideFragment(this);
        KLog.info("StickerAddFragment", "save emoji Success?");
    }

    /**
     * 显示贴纸选择面板
     */
    private void showPanel() {
        // Posted so the panel has a measured height by the time the animation reads it.
        containerView.post(this::slideInPanel);
    }

    /**
     * 隐藏贴纸选择面板
     */
    public final void hidePanel() {
        // Does nothing before the view exists, while the fragment is hidden, or when the panel is
        // already invisible, which prevents a second slide-out.
        if (containerView != null && !isHidden() && containerView.getVisibility() == View.VISIBLE) {
            containerView.post(() -> slideOutPanel(StickerEffectAddingFragment.this));
        }
    }

    private void slideOutPanel(EffectAddingBaseFragment fragment) {
        int panelHeight = containerView.getHeight();
        // Moves the panel down by its own height in 100 ms. At the end it hides the fragment and
        // marks the panel invisible, the state showPanel expects.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(containerView, "translationY", 0, panelHeight);
        objectAnimator.setDuration(100);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                listener.hideFragment(fragment);
                containerView.setVisibility(View.INVISIBLE);
            }
        });
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    private void slideInPanel() {
        int panelHeight = containerView.getHeight();
        // Starts one panel height below and returns to 0. The panel becomes visible only once the
        // animation starts.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(containerView, "translationY", panelHeight, 0);
        objectAnimator.setDuration(100);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                containerView.setVisibility(View.VISIBLE);
            }
        });
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    /**
     * Serves a fixed list of page fragments by position.
     */
    public class StickerPagerAdapter extends FragmentPagerAdapter {
        public List<Fragment> fragments;

        public StickerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
