/*
 * Hosts the expression picker as a fragment with two categories, each a ViewPager of
 * GameTypeAdapter pages: EFFECT items with a sliding tab strip, and MUSIC_MAGIC items.
 * onCreateView binds views, attaches the presenter, starts loading and subscribes to the Sly bus.
 * The presenter then calls onGameDataLoaded, which fills the first pager at once and the second
 * either then or when its category is next selected. Item clicks arrive as OnItemClickEvent over
 * the bus and go to the presenter. Callers place and toggle the fragment with initComponent,
 * showComponent and hideComponent; setPresenter must run before the view exists for loading to
 * start.
 */
package com.bi.minivideo.main.camera.record.game.compoent;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.appsflyer.AppsFlyerLib;
import com.bi.baseui.basecomponent.BaseActivity;
import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.record.game.data.GameData;
import com.bi.minivideo.main.camera.record.game.data.GameItem;
import com.bi.minivideo.main.camera.record.game.data.GroupExpandJson;
import com.bi.minivideo.main.camera.record.game.event.OnHideLoadingEvent;
import com.bi.minivideo.main.camera.record.game.event.OnItemClickEvent;
import com.bi.minivideo.main.camera.record.game.event.OnScrollToPositionEvent;
import com.bi.minivideo.main.camera.record.game.event.OnShowLoadingEvent;
import com.bi.minivideo.main.camera.record.game.event.OnUpdateAllEvent;
import com.bi.minivideo.main.camera.record.game.event.OnUpdateItemEvent;
import com.bi.minivideo.main.camera.record.game.preload.ExpressionRecordPresenter;
import com.bi.minivideo.main.camera.record.model.RecordModel;
import com.bi.minivideo.main.camera.record.setting.RecordNewSettingFragment;
import com.bi.minivideo.main.events.RecordDialogsShow_EventArgs;
import com.bi.minivideo.main.expression.ExpressionInfo;
import com.bi.minivideo.main.expression.IExpressionCore;
import com.bi.minivideo.ofdebug.OfDebugCmdLiveData;
import com.dralavo.commonutil.system.RuntimeContext;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import app.shared.base.convert.ConvertUtils;
import app.shared.ui.toast.ToastUtil;
import app.shared.feature.camera.record.game.gamelist.GameReporter;
import app.shared.feature.camera.record.game.gamelist.tab.GameTypeTab;
import app.shared.feature.camera.record.game.gamelist.view.GameListView;
import app.shared.feature.camera.record.stat.GameStatistics;
import effect.debug.DebugCmdEvent;
import app.klog.api.KLog;

import java.util.List;
import java.util.Map;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;

public class GameComponent extends Fragment implements GameListView {

	private static final String TAG = "GameComponent";
	public View rootView;
	public PagerSlidingTabStrip tabStrip;
	public ViewPager viewPager;
	public GameTypeAdapter typeAdapter;
	public List<GameTypeTab> typeTabs;

	public ViewPager viewPager2;
	public GameTypeAdapter typeAdapter2;
	public List<GameTypeTab> typeTabs2;

	public ExpressionRecordPresenter presenter;
	public ImageView clearImage;
	public TextView loadingText;
	/**
	 * Set when the pagers are bound, and consumed by the first onPageScrolled callback to restore
	 * the current EFFECT selection once.
	 */
	public boolean scrollSyncPending = false;
	/**
	 * True when MUSIC_MAGIC data arrived while its category was hidden; selectCategory(1) then
	 * runs updateMusicMagic.
	 */
	public boolean pendingMusicUpdate = false;
	public boolean hasEmptyTab = false;
	/**
	 * 0 when the EFFECT map is empty, 1 when only the MUSIC_MAGIC map is empty. It is read only
	 * while hasEmptyTab is true.
	 */
	public int emptyTabIndex = -1;
	public TextView emptyText;
	public View maskView;

	public TextView categoryTab1,categoryTab2;
	public View categoryView1,categoryView2;

	public GameComponent() {
		MLog.info(TAG , "new GameListComponent");
	}

	/**
	 * The passed view is the host layout that contains the expression_fragment container, not this
	 * fragment's own view. Show, hide and init do nothing to the container while it is null.
	 */
	public static GameComponent newInstance(View rootView) {
		GameComponent gameComponent = new GameComponent();
		gameComponent.rootView = rootView;
		return gameComponent;
	}

	public final void notifyTabStripChanged() {
		if(tabStrip != null) {
			tabStrip.notifyDataSetChanged();
		}
	}

	public final void updateTypeAdapter(GameTypeAdapter typeAdapter, List<GameTypeTab> tabs, Map<Integer, List<GameItem>> datas) {
		if(typeAdapter != null) {
			typeAdapter.setData(tabs, datas);
		}
	}

	@Override
	public void onGameDataLoaded(GameData gameData) {
		loadingText.setVisibility(View.GONE);

		if(presenter == null)
			return;

		typeTabs = presenter.getTypeTabs(GroupExpandJson.ExpressionType.EFFECT);
		if(typeTabs == null)
			return;

		Map<Integer, List<GameItem>> datas = presenter.getGameItemMap(GroupExpandJson.ExpressionType.EFFECT);
		Map<Integer, List<GameItem>> datas2 = presenter.getGameItemMap(GroupExpandJson.ExpressionType.MUSIC_MAGIC);
		// Picks which category shows the empty text. If both maps are empty, index 0 wins, because
		// the EFFECT check comes first.
		if(FP.empty(datas) || FP.empty(datas2)) {
			hasEmptyTab = true;
			if(FP.empty(datas)) {
				emptyTabIndex = 0;
			} else if(FP.empty(datas2)) {
				emptyTabIndex = 1;
			}
		} else {
			hasEmptyTab = false;
		}

		// The toast and empty text appear here only if the EFFECT category is the one on screen.
		if(FP.empty(datas) && categoryView1.getVisibility() == View.VISIBLE) {
			showMessage(getString(R.string.no_list_data));
			emptyText.setVisibility(View.VISIBLE);
		}

		updateTypeAdapter(typeAdapter, typeTabs, datas);
		notifyTabStripChanged();

		// The MUSIC_MAGIC pager is filled only while visible; otherwise the update waits for the
		// user to open that category.
		if(categoryView2.getVisibility() == View.VISIBLE) {
			updateMusicMagic();
		} else {
			pendingMusicUpdate = true;
		}


	}

	@Override
	public void showMessage(String msg) {
		ToastUtil.showToast(msg);
	}

	@Override
	public void scrollToItem(int typeID, int imageId) {
		if (imageId > 0  && typeID >= 0) {
			int index = findTabIndex(imageId);

			if(index < 0) {
				return;
			}
			viewPager.setCurrentItem(index, false);
			Sly.Companion.postMessage(new OnScrollToPositionEvent(imageId, typeID));
		}
	}


	public final void updateEmptyVisibility(int position) {
		// With hasEmptyTab true and emptyTabIndex 0, the text shows on category 0 and becomes
		// invisible on category 1.
		emptyText.setVisibility(hasEmptyTab && position == emptyTabIndex ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Linear search over typeTabs by tab id. Returns -1 for a null or empty list or when no id
	 * matches.
	 */
	public final int findTabIndex(int typeID) {
		if(FP.empty(typeTabs))
			return -1;

		for(int i=0; i < typeTabs.size(); i++) {
			if(typeID == typeTabs.get(i).getId())
				return i;
		}
		return -1;
	}

	/**
	 * Marks the clear button selected, drops the presenter's selection, resets the EFFECT type,
	 * and lowers the static effect flag read by the settings fragment.
	 */
	private void onClearClick(View view) {
		clearImage.setSelected(true);
		if(presenter != null) {
			presenter.clearSelection();
			presenter.resetSelection(GroupExpandJson.ExpressionType.EFFECT);
		}
		RecordNewSettingFragment.effectSelected = false;
	}

	private void onCategory1Click(View view) {
		selectCategory(0);
		updateEmptyVisibility(0);
		GameStatistics.onEffectCategoryClick();
	}

	private void onCategory2Click(View view) {
		selectCategory(1);
		updateEmptyVisibility(1);
		GameStatistics.onMusicMagicCategoryClick();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MLog.info(TAG, "onDestroy");
		// Pairs with the subscribe in onCreateView, so the bus stops delivering OnItemClickEvent
		// to this fragment.
		Sly.Companion.unSubscribe(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MLog.info(TAG, "onDestroyView");

		// Pairs with attachView in onCreateView, so the presenter stops calling back into views
		// that are being torn down.
		if(presenter != null)
			presenter.detachView();
	}


	/**
	 * Position 0 selects the EFFECT category; any other value selects the second. Only one
	 * category view is visible at a time, and onGameDataLoaded and updateMusicMagic read that
	 * visibility.
	 */
	public final void selectCategory(int position) {
		KLog.info(TAG, "resetCategoryWithIndex index=" + position);
		if(position == 0) {
			categoryTab1.setBackgroundResource(R.drawable.bg_record_video_beauty_top_left);
			categoryTab1.setTextColor(Color.parseColor("#FFFFFFFF"));
			categoryTab2.setBackgroundResource(R.drawable.bg_record_video_beauty_top_right_unselect);
			categoryTab2.setTextColor(Color.parseColor("#66FFFFFF"));


			categoryView1.setVisibility(View.VISIBLE);
			categoryView2.setVisibility(View.INVISIBLE);

		} else {
			categoryTab1.setBackgroundResource(R.drawable.bg_record_video_beauty_top_left_unselect);
			categoryTab1.setTextColor(Color.parseColor("#66FFFFFF"));
			categoryTab2.setBackgroundResource(R.drawable.bg_record_video_beauty_top_right);
			categoryTab2.setTextColor(Color.parseColor("#FFFFFFFF"));

			categoryView1.setVisibility(View.INVISIBLE);
			categoryView2.setVisibility(View.VISIBLE);

			// Applies MUSIC_MAGIC data that onGameDataLoaded held back while this category was
			// hidden.
			if (pendingMusicUpdate) {
				updateMusicMagic();
			}
		}
	}


	public boolean isShowing() {
		// Needs both the fragment to be visible and the host container in the root view to be
		// VISIBLE.
		return isVisible() && rootView != null && rootView.findViewById(R.id.expression_fragment).getVisibility() == View.VISIBLE;
	}

	public void hideComponent(FragmentManager fragmentManager) {


		// The hide transaction runs only with a root view, but the reporter reset and the two bus
		// events are posted in every case.
		if (rootView != null) {
			fragmentManager
					.beginTransaction()
					.setCustomAnimations(R.anim.record_game_bottom_in,R.anim.record_game_bottom_out)
					.hide(this)
					.commitAllowingStateLoss();
		}
        GameReporter.onPanelHide();
		GameReporter.clear();
		MLog.info(TAG, "hide");
		Sly.Companion.postMessage(new RecordDialogsShow_EventArgs(false));
		Sly.Companion.postMessage(new OnHideLoadingEvent());
	}


	public void initComponent(FragmentManager fragmentManager) {
		KLog.info(TAG, "init component");
		// Adds the fragment synchronously with commitNow while its container is INVISIBLE, so the
		// view and data loading start before the panel is first shown. When already added, the
		// transaction is left uncommitted.
		if (rootView != null){
			rootView.findViewById(R.id.expression_fragment).setVisibility(View.INVISIBLE);
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if (!isAdded()) {
				KLog.info(TAG, "init replace");
				transaction
						.replace(R.id.expression_fragment, this, "tag_expression_fragment")
						.commitNowAllowingStateLoss();
			}
		}
	}

	public void showComponent(FragmentManager fragmentManager) {
		KLog.info(TAG, "show component");
		if (rootView != null) {
			// An already visible fragment is hidden synchronously first, so the animated show
			// below starts from a hidden state.
			if (isVisible()) {
				KLog.info(TAG, "show isVisible");
				fragmentManager
						.beginTransaction()
						.hide(this)
						.commitNowAllowingStateLoss();
			}
			rootView.findViewById(R.id.expression_fragment).setVisibility(View.VISIBLE);
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.setCustomAnimations(R.anim.record_game_bottom_in, R.anim.record_game_bottom_out);
			// The first show adds the fragment by replace; later shows only unhide it.
			if (!isAdded()) {
				KLog.info(TAG, "replace component");
				transaction
						.replace(R.id.expression_fragment, this, "tag_expression_fragment")
						.commitAllowingStateLoss();
			} else {
				KLog.info(TAG, "show component");
				KLog.info(TAG, "findFragmentByTag(TAG_EXPRESSION_FRAGMENT) : " + fragmentManager.findFragmentByTag("tag_expression_fragment"));
				KLog.info(TAG, "isAdded() : " + isAdded());

				transaction
						.show(this)
						.commitAllowingStateLoss();
			}
		}

		GameReporter.clear();
		Sly.Companion.postMessage(new OnShowLoadingEvent());
	}

	@Override
	public void onGameNotFound() {
		ToastUtil.showToastRes(R.string.game_not_found);
	}

	@Override
	public void onItemUpdated(int typeId, int imageId) {
		Sly.Companion.postMessage(new OnUpdateItemEvent(typeId, imageId));
	}

	@Override
	public void onRefresh() {

	}

	public void notifyAllUpdated() {
		Sly.Companion.postMessage(new OnUpdateAllEvent());
	}

	@Override
	public void onError(String msg) {
		ToastUtil.showToast(msg);
	}

	@Override
	public void onFirstItemLoaded(GameItem firstGameItem) {
	}


	/**
	 * Must be called before onCreateView: that is where the presenter is attached and loading
	 * begins.
	 */
	public void setPresenter(ExpressionRecordPresenter presenter) {
		this.presenter = presenter;
	}

	public void onRecordModelChanged(RecordModel recordModel) {


	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The order matters: views must be bound before attachView and showLoading, since both
		// lead to callbacks that touch loadingText, emptyText and the pagers.
		View view = inflater.inflate(R.layout.fragment_game_component_layout, container, false);
		MLog.info(TAG, "onCreateView");

		bindViews(view);

		if (presenter != null) {
			presenter.attachView(this);
		}

		showLoading();
		observeDebugCmd();
		Sly.Companion.subscribe(this);
		return view;
	}

    public final void bindViews(View view) {
		bindCategoryViews(view);
		bindPagers(view);

    	maskView = view.findViewById(R.id.rt_view_mask);
		// Tapping the mask outside the panel hides it through the hosting activity's fragment
		// manager.
		maskView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getLifecycleActivity() != null && getLifecycleActivity().getSupportFragmentManager() != null) {
					hideComponent(getLifecycleActivity().getSupportFragmentManager());
				}
			}
		});

		clearImage = (ImageView) view.findViewById(R.id.img_clear);
		clearImage.setOnClickListener(v -> onClearClick(v));

		// No current effect (or no service): mark the clear button as selected
		IExpressionCore expressionService = (IExpressionCore) Axis.Companion.getService(IExpressionCore.class);
        if(expressionService == null || expressionService.getCurrentExpression(GroupExpandJson.ExpressionType.EFFECT) == null) {
			clearImage.setSelected(true);
		}

		ProgressBar proBar = (ProgressBar) view.findViewById(R.id.loading);
		loadingText = (TextView) view.findViewById(R.id.loading_text);
		emptyText = (TextView) view.findViewById(R.id.text_empty_data);
    }

	public final void bindCategoryViews(View view) {
		categoryTab1 = view.findViewById(R.id.layout_category1);
		categoryTab1.setOnClickListener(v -> onCategory1Click(v));

		categoryTab2 = view.findViewById(R.id.layout_category2);
		categoryTab2.setOnClickListener(v -> onCategory2Click(v));

		categoryView1 = view.findViewById(R.id.layout_category_view1);
		categoryView2 = view.findViewById(R.id.layout_category_view2);
	}

	/**
	 * The flag is raised before setupTabs so the first page scroll after binding restores the
	 * saved selection.
	 */
	public final void bindPagers(View view) {
		scrollSyncPending = true;
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		viewPager2 = (ViewPager) view.findViewById(R.id.pager2);

		tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);

		tabStrip.setUnderlineColor(0);

		// The tab strip calls back for every tab whose selected state changes, and the decoration
		// is delegated to the EFFECT adapter.
		tabStrip.setTabDecorator((int position, boolean isSelected, final View tabView) -> applyTabDecoration(position, isSelected, tabView));

		setupTabs();
	}

	private void applyTabDecoration(int position, boolean isSelected, View tabView) {
		MLog.info(TAG, "setTabDecorator position:" + position + " selected:" + isSelected);

		if (tabView != null) {
			// Any failure while restyling a tab is logged and swallowed, so the tab strip keeps
			// working.
			try {
				if(typeAdapter != null) {
					typeAdapter.refreshTabView(tabView, position, isSelected);
				}
			} catch (Throwable t) {
				MLog.error("GameComponent", t);
			}
		}
	}

	@MessageBinding
	public void onItemClickEvent(OnItemClickEvent onItemClickEvent) {
		MLog.info(TAG, "onItemClickEvent" + " mGame.name=" + (onItemClickEvent.gameItem != null && onItemClickEvent.gameItem.mGame != null ? onItemClickEvent.gameItem.mGame.name : null));

		if (onItemClickEvent.gameItem != null) {
			GameItem gameItem = onItemClickEvent.gameItem;
			int position = onItemClickEvent.position;

			if (presenter != null) {
				// Only EFFECT items deselect the clear button, because clearing applies to EFFECT
				// alone.
				if(gameItem.type == GroupExpandJson.ExpressionType.EFFECT) {
					clearImage.setSelected(false);
				}

				presenter.onGameItemClick(position, gameItem);
			}
			AppsFlyerLib.getInstance().trackEvent(RuntimeContext.getContext(), "expression_click_event", null);
			GameStatistics.onItemClick(onItemClickEvent.typeId, gameItem);
		}
	}

	public final void observeDebugCmd() {
		// The observer is bound to this fragment's lifecycle, so it stops receiving events once
		// the fragment is destroyed.
		OfDebugCmdLiveData.INSTANCE.observe(this, evt -> onDebugCmd(evt));
	}

	private void onDebugCmd(DebugCmdEvent evt) {
		// Only events of type 3 act here, reloading both EFFECT and MUSIC_MAGIC data from the
		// presenter.
		if(evt != null && evt.getType() == 3 && presenter != null) {
			presenter.reloadDebugData(GroupExpandJson.ExpressionType.EFFECT);
			presenter.reloadDebugData(GroupExpandJson.ExpressionType.MUSIC_MAGIC);
			ToastUtil.showToast("已更新调试素材");
		}
	}

	@Override
    public void onResume() {
        super.onResume();

        if(getLifecycleActivity() != null) {
            // The cast fails when the host is not a BaseActivity; the exception is logged and the
            // resume continues.
            try {
                ((BaseActivity)getLifecycleActivity()).onFragmentResumed();
            } catch(Exception e0) {
                e0.printStackTrace();

                MLog.error(TAG, "onResume ClassCastException", e0);
            }
        }
    }

	public void clearPresenter() {
		if (presenter != null) {
			presenter = null;
		}
	}

	public final void showLoading() {
		// With no presenter, neither the loading text nor the load request happens.
		if (presenter != null) {
			loadingText.setVisibility(View.VISIBLE);
			emptyText.setVisibility(View.GONE);
			presenter.loadData();
		}
	}



	/**
	 * Looks up the currently applied expression of the given type and scrolls the pager and its
	 * list to it. Nothing happens when the service or the current expression is missing.
	 */
	public final void resumeCurrentSelect(GroupExpandJson.ExpressionType type) {

		IExpressionCore expressionService = (IExpressionCore) Axis.Companion.getService(IExpressionCore.class);
		if(expressionService == null) {
			MLog.error("GameComponent", "service is null");

			return;
		}
		ExpressionInfo currentExpressionInfo = expressionService.getCurrentExpression(type);
		if(currentExpressionInfo == null)
			return;

		// Ids are stored as strings and parsed with safeParseInt. resUid is passed as the tab id
		// to match and itemIndex as the list position.
		int imageId = ConvertUtils.safeParseInt(currentExpressionInfo.mImgId);
		int resUid = ConvertUtils.safeParseInt(currentExpressionInfo.mType);

		int itemIndex = 0;
		if(presenter != null) {
			itemIndex = presenter.findItemPosition(type, resUid, imageId);
		}


		MLog.info("GameComponent", "resumeCurSelect position:" + itemIndex + " type:" + type);
		scrollToItem(itemIndex, resUid);
	}

	public void applyId(int id) {
		if(presenter != null) {
			presenter.applyId(id);
		}
	}

	public void applyIds(int ids[]) {
        if(presenter != null) {
            presenter.applyIds(ids);
        }
    }

	public void setupTabs() {
		// typeTabs can still be null here; the adapter then starts empty and is filled by setData
		// when data loads.
		typeAdapter = new GameTypeAdapter(getLifecycleActivity(), getChildFragmentManager(), typeTabs);
		viewPager.setAdapter(typeAdapter);
		tabStrip.setViewPager(viewPager);
		viewPager.setOffscreenPageLimit(1);

		// The listener is set on the tab strip, which forwards the pager callbacks.
		tabStrip.setOnPageChangeListener(new PagerSlidingTabStrip.SlidingTabListener() {
			// This method will be invoked when a new page becomes selected.
			@Override
			public void onPageSelected(int oldPosition, int position) {
				MLog.info("GameComponent", "onPageSelected oldPosition:" + oldPosition + " newPosition:" + position);
				selectTypeTab(position);

			}

			// This method will be invoked when the current page is scrolled
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				MLog.info("GameComponent", "onPageScrolled position:" + position);
				// Only on the first scroll after the pagers are bound: restore the current selection
				if (scrollSyncPending) {
					scrollSyncPending = false;
					selectTypeTab(position);
					// Posting with zero delay runs the restore after the current callback returns,
					// once the pager has set up its first pages.
					viewPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							resumeCurrentSelect(GroupExpandJson.ExpressionType.EFFECT);
						}
					}, 0);
				}
			}

			// Called when the scroll state changes:
			// SCROLL_STATE_IDLE, SCROLL_STATE_DRAGGING, SCROLL_STATE_SETTLING
			@Override
			public void onPageScrollStateChanged(int state) {
				MLog.info("GameComponent", "onPageScrollStateChanged");
			}
		});
		tabStrip.setTabPaddingLeftRight(0);

		// The MUSIC_MAGIC pager has no tab strip; its adapter shares the child fragment manager
		// with the first.
		typeAdapter2 = new GameTypeAdapter(getLifecycleActivity(), getChildFragmentManager(), typeTabs2);
		viewPager2.setAdapter(typeAdapter2);
	}

	/**
	 * 主题分类切换时响应
	 *
	 * @param position tab下标
	 */
	public final void selectTypeTab(final int position) {
		// Reports the selected tab's id to GameReporter; it assumes typeTabs holds this position.
		GameTypeTab config=typeTabs.get(position);
		if(config!=null){
			GameReporter.onTabSelected(config.getId());
		}


	}


	/**
	 * Fills the MUSIC_MAGIC pager from the presenter. The pending flag is cleared only when a
	 * presenter exists.
	 */
	public final void updateMusicMagic() {
		KLog.info(TAG, "updateMagicMusic");
		if(presenter == null)
			return;

		pendingMusicUpdate = false;
		typeTabs2 = presenter.getTypeTabs(GroupExpandJson.ExpressionType.MUSIC_MAGIC);
		if(typeTabs2 == null)
			return;

		Map<Integer, List<GameItem>> datas2 = presenter.getGameItemMap(GroupExpandJson.ExpressionType.MUSIC_MAGIC);

		// Marks an empty tab but leaves emptyTabIndex as onGameDataLoaded set it.
		if(FP.empty(datas2)) {
			hasEmptyTab = true;
		}

		if(FP.empty(datas2) && categoryView2.getVisibility() == View.VISIBLE) {
			showMessage(getString(R.string.no_list_data));
			emptyText.setVisibility(View.VISIBLE);
		}

		updateTypeAdapter(typeAdapter2, typeTabs2, datas2);
	}


}
