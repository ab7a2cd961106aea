/*
 * Supplies the pages of one category pager and the custom tab views for its tab strip. It also
 * serves as the GameItemProvider that each page queries for its items by type id. setData replaces
 * the tab list and the item map and forces every page to be rebuilt, so pages always read the
 * latest map.
 */
package com.bi.minivideo.main.camera.record.game.compoent;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.record.game.data.GameItem;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.log.MLog;

import app.shared.feature.camera.record.game.gamelist.tab.GameTypeTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameTypeAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.CustomTabProvider, GameTypeComponent.GameItemProvider {
	/**
	 * Private copy of the tab list. The constructor and setData copy into it, so later changes to
	 * the caller's list have no effect.
	 */
	public List<GameTypeTab> tabs = new ArrayList<>();
	public Map<Integer, List<GameItem>> gameItems;
	public Context context;

	public GameTypeAdapter(Context context, FragmentManager fm, List<GameTypeTab> tabs) {
		super(fm);
		this.context = context;
		if(tabs != null) {
			this.tabs.addAll(tabs);
		}
	}

	public void setData(List<GameTypeTab> tabs, Map<Integer, List<GameItem>> gameItems) {
		MLog.info("GameTypeAdapter", "setDatas mGameItemSparseArray:" + gameItems);
		this.gameItems = gameItems;
		// A null tab list keeps the current tabs, but the item map is replaced even when it is
		// null.
		if(tabs != null) {
			this.tabs.clear();
			this.tabs.addAll(tabs);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and recreate every page, so each page
		// reads the new data.
		return POSITION_NONE;
	}

	@Override
	public Fragment getItem(int position) {
		// Each page gets its tab's name and id in its arguments and pulls its items back through
		// getGameItems. With no tabs, a blank Fragment is returned.
		if (tabs.size() != 0) {
			Bundle bundle = new Bundle();
			bundle.putString("KEY_TYPE_NAME", tabs.get(position).getName());
			bundle.putInt("KEY_TYPE_ID", tabs.get(position).getId());

			GameTypeComponent gameTypeComponent = GameTypeComponent.newInstance(bundle);
			gameTypeComponent.setGameItemProvider(this);
			return gameTypeComponent;
		} else {
			return new Fragment();
		}
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs.get(position).getName();
	}

	@Override
	public View getPageViewLayout(int position) {
		if (tabs != null && tabs.size() > 0) {
			return createTabView(tabs.get(position), position);
		}
		return null;
	}

	public final View createTabView(GameTypeTab tab, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_game_tab, null, false);
		bindTabView(view, tab, position);
		return view;
	}

	public void refreshTabView(View tabView, int position, boolean selected) {
		// Out-of-range positions are ignored. The tab's stored selected flag is updated before
		// rebinding, so views built later show the same state.
		if(!FP.empty(tabs)) {
			if (position < 0 || position >= tabs.size()) {
				return;
			}
			GameTypeTab tab = tabs.get(position);
			tab.setSelected(selected);
			bindTabView(tabView, tab, position);
		}
	}

	public final void bindTabView(View view, GameTypeTab tab, int position) {
		TextView tv_tab_name = (TextView) view.findViewById(R.id.tv_tab_name);

		tv_tab_name.setText(tab.getName());
		// Only the first tab loses its padding.
		if (position == 0){
			tv_tab_name.setPadding(0,0,0,0);
		}

		if (tab.isSelected()) {
			tv_tab_name.setTextColor(view.getContext().getResources().getColor(R.color.common_orange_theme_color));
		} else {
			tv_tab_name.setTextColor(Color.parseColor("#AAFFFFFF"));
		}
	}


	@Override
	public List<GameItem> getGameItems(int typeId) {
		// Returns null both before any data is set and when the map has no entry for typeId.
		if(gameItems == null)
			return null;

		return gameItems.get(typeId);
	}
}
