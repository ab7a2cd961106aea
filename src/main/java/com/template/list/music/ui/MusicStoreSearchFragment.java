/*
 * Runs the music store search screen: a keyword typed into searchInput is sent by
 * requestMusicInfoList to the IMusicStoreCore service, either as a fresh first-page search or as a
 * next-page request. Results and failures come back as SearchMusicListEvent or error events
 * through the @MessageBinding handlers. These fill MusicStoreInfoNewAdapter and close the
 * SmartRefreshLayout's refresh or load-more indicator. Play and download changes also arrive as
 * events and are written into the adapter's MusicStoreInfoData items, which are repainted per
 * visible row. Favourite toggles go through MusicCollectionViewModel and return as
 * MusicCollectEvent.
 */
package com.template.list.music.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tv.athena.annotation.MessageBinding;
import core.base.util.CollectionUtils;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.template.edit.videoeditor.component.BaseLinkFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.service.IMusicStoreCore;
import com.template.list.widget.EasyClearEditText;
import com.template.util.log.MLog;
import com.template.util.xml.CommonUtils;


import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs;
import com.template.list.music.event.SearchMusicListEvent;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.util.List;

import tv.athena.util.ImeUtil;

/**
 * Describe 音乐商店搜索页面
 */
public class MusicStoreSearchFragment extends BaseLinkFragment {
    public View rootView;
    public View searchBackImg;
    public EasyClearEditText searchInput;

    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back;
     * the two must stay identical.
     */
    private static final String PARAM_MUSIC_FROM_PATH = "music_from_path";
    private static final String PARAM_RECOED_DURATION = "record_duration";

    /**
     * Overwritten from searchInput at every search or request, so it always reflects the box's
     * text at the last request rather than the current text.
     */
    public String searchKey = "";
    public String musicFromPath = "";

    public int recordDuration = 0;

    public RecyclerView musicSearchList;
    public MusicStoreInfoNewAdapter adapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Puts the path and duration in the fragment arguments rather than fields, so onCreate can
     * read them back when the system recreates the fragment.
     */
    public static MusicStoreSearchFragment newInstance(String musicPath, int recordDuration) {
        MusicStoreSearchFragment fragment = new MusicStoreSearchFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_MUSIC_FROM_PATH, musicPath);
        args.putInt(PARAM_RECOED_DURATION, recordDuration);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // A missing key makes getString return null, which replaces the empty-string default.
            musicFromPath = getArguments().getString(PARAM_MUSIC_FROM_PATH);
            recordDuration = getArguments().getInt(PARAM_RECOED_DURATION);
        }
        Axis.Companion.getService(IMusicStoreCore.class).setEnableAutoPlayAfterDownloaded(true);
        int screenOrientation = getActivity().getResources().getConfiguration().orientation;

        //初始化视图模型
        initViewModel();
    }

    @Override
    public View.OnClickListener getSearchClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops any playing item first, then starts a fresh first-page search with the
                // loading overlay shown.
                resetPlayState();
                requestMusicInfoList(true, true);
            }
        };
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_musicstore_search, container, false);
        initViews();
        return rootView;
    }

    public void initViews() {
        searchBackImg = rootView.findViewById(R.id.search_back_img);
        searchBackImg.setOnClickListener(v -> {
            if (isAdded()) {
                // The search is posted rather than run inline, and only while the fragment is
                // attached, because searchRunnable reads searchInput and checks the network
                // through the fragment.
                getHandler().post(searchRunnable);
            }
            hideKeyboard();
        });
        rootView.findViewById(R.id.titlebar_left)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getContext() is cast to Activity, so the back press is issued only while
                        // the fragment is attached.
                        hideKeyboardFor(MusicStoreSearchFragment.this);
                        if (isAdded()) {
                            ((Activity) getContext()).onBackPressed();
                        }
                    }
                });
        searchInput = rootView.findViewById(R.id.search_input);
        searchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hideKeyboard();
                boolean handled = false;
                // Only an Enter key event starts a search; an editor action that delivers a null
                // event returns false so the default handling runs, though the keyboard is hidden
                // in both cases.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    getHandler().post(searchRunnable);
                    handled = true;
                }
                return handled;
            }
        });
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        musicSearchList = rootView.findViewById(R.id.MusicSearchList);

        adapter = new MusicStoreInfoNewAdapter(getActivity(), musicFromPath, recordDuration);
        adapter.setSourceFrom("4");
        adapter.setItemClickListener(info -> {
            // Clicks are ignored when there is no network, or when a second click comes within 500
            // ms.
            if (!checkNetToast()) {
                return;
            }
            if (CommonUtils.isFastClick(500L)) {
                return;
            }
            // This sends the opposite of the current collected flag. The list is updated later
            // through MusicCollectEvent, not here.
            viewModel.collect(info.id, !info.isCollected());
        });

        musicSearchList.setLayoutManager(linearLayoutManager);
        musicSearchList.setAdapter(adapter);

        refreshLayout.setEnableLoadmore(true);
        // Pull-to-refresh stops any playing item and reloads the first page without the loading
        // overlay.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            resetPlayState();
            requestMusicInfoList(true, false);
        });
        // Load-more passes no keyword; the core only receives the keyword through
        // setMusicStoreSearchKey on fresh requests.
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            requestMusicInfoList(false, false);
        });
    }

    /**
     * Each item in PLAY is set to NORMAL, pushed to the core's cache and handed to playMusic,
     * using the local musicPath once the download is FINISH and otherwise musicUrl. The play flag
     * evaluates to false here because the state was just set to NORMAL.
     */
    public final void resetPlayState() {
        List<MusicStoreInfoData> musicStoreInfoList = adapter.getMusicList();
        for (int i = 0; i < musicStoreInfoList.size(); i++) {
            MusicStoreInfoData musicStoreInfo = musicStoreInfoList.get(i);
            if (musicStoreInfo.playState == IMusicStoreClient.PlayState.PLAY) {
                musicStoreInfo.playState = IMusicStoreClient.PlayState.NORMAL;
                Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(musicStoreInfo);
                if (musicStoreInfo.state == IMusicStoreClient.DownLoadState.FINISH) {
                    Axis.Companion.getService(IMusicStoreCore.class).playMusic(musicStoreInfo.musicPath, musicStoreInfo.playState == IMusicStoreClient.PlayState.PLAY);
                } else {
                    Axis.Companion.getService(IMusicStoreCore.class).playMusic(musicStoreInfo.musicUrl, musicStoreInfo.playState == IMusicStoreClient.PlayState.PLAY);
                }
                // Posted once for each playing item; refreshMuiscInfoState then receives true,
                // sets every item to NORMAL and redraws the whole list.
                Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(true));
            }
        }
    }

    public MusicCollectionViewModel viewModel = null;

    /**
     * The loading overlay is shown here only for a non-empty keyword; requestMusicInfoList shows
     * it again, and for an empty keyword it clears the list and shows the empty state instead.
     */
    public final Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            if (!checkNetToast()) {
                return;
            }
            searchKey = searchInput.getText().toString();
            if (!CollectionUtils.isEmpty(searchKey)) {
                showLoading(true);
            }
            requestMusicInfoList(true, true);
            hideKeyboard();
        }
    };

    public final void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(MusicCollectionViewModel.class);
        // Called once per fragment creation, right after the ViewModel is obtained.
        viewModel.shouldReloadList();
    }

    @Override
    public void onDestroy() {
        if (adapter != null) {
            adapter.onDestroy();
        }
        // Clears the keyword that fresh searches stored in the core.
        Axis.Companion.getService(IMusicStoreCore.class).setMusicStoreSearchKey("");
        hideKeyboard();
        super.onDestroy();
        // Drops every pending callback on the handler, including any searchRunnable posted from
        // the listeners, so it cannot run after destruction.
        getHandler().removeCallbacksAndMessages(null);
        resetPlayState();
    }

    public final void hideKeyboard() {
        ImeUtil.hideIME(getContext(), searchInput);
    }

    /**
     * isFresh selects a first-page search or a next-page request, and isShowProgress only controls
     * the overlay. For example, the keyword "jazz" with isFresh true stores "jazz" in the core and
     * then requests its first page. An empty keyword sends nothing: a fresh request clears the
     * list, shows the empty state and closes the refresh header, while a load-more request simply
     * returns.
     */
    public void requestMusicInfoList(boolean isFresh, boolean isShowProgress) {
        if (!checkNetToast()) {
            MLog.error("MusicStoreSearchFragment", "requestMusicInfoList checkNetToast is false! ");
            return;
        }

        searchKey = searchInput.getText().toString();
        if (CollectionUtils.isEmpty(searchKey)) {
            if (isFresh) {
                adapter.clearMusicList();
                showEmpty(R.drawable.bg_null_music, MusicStoreSearchFragment.this.getString(R.string.music_search_no_data));
                // SmartRefreshLayout closes the refresh header after a 100 ms delay.
                refreshLayout.finishRefresh(100);
            }
            return;
        }

        if (isShowProgress) {
            showLoading(true);
        }

        if (isFresh) {
            Axis.Companion.getService(IMusicStoreCore.class).setMusicStoreSearchKey(searchKey);
            Axis.Companion.getService(IMusicStoreCore.class).requestSearchMusicInfoDataNew(searchKey);
        } else {
            Axis.Companion.getService(IMusicStoreCore.class).requestMoreSearchMusic();
        }
    }

    public void checkAdapterData() {
        if (adapter != null && adapter.getMusicList() != null) {
            int count = adapter.getMusicList().size();
        }
    }

    @MessageBinding
    public void onMusicCollectionEvent(MusicCollectEvent event) {
        // Only the one item whose id matches is updated, using the collected flag carried by the
        // event.
        adapter.updateCollection(event.getMusicId(), event.isCollected());
    }

    @MessageBinding
    public void onRequestMusicStoreSearchInfo(final SearchMusicListEvent event) {
        // Results that arrive after the fragment is detached are ignored.
        if (!isAdded()) {
            return;
        }
        List<MusicStoreInfoData> list = event.getMusicList();
        hideLoading();
        hideRefreshing();

        MLog.info("MusicStoreSearchFragment", "onRequestMusicStoreSearchInfo ");
        // The event's refresh flag tells the adapter whether this list is a first page or a
        // further page.
        adapter.updateMusicList(event.isRefresh(), list);

        if (adapter.getItemCount() == 0) {
            showEmpty(R.drawable.bg_null_music, MusicStoreSearchFragment.this.getString(R.string.music_search_no_data));
        }

        // Load-more is re-enabled only when the service reports another page.
        if (event.hasMore()) {
            refreshLayout.setLoadmoreFinished(false);
        }

        // A refresh closes the header; otherwise the load-more footer closes, and it is marked as
        // having no more data when hasMore is false. For example, a second page with hasMore false
        // ends in finishLoadmoreWithNoMoreData.
        if (event.isRefresh()) {
            refreshLayout.finishRefresh(true);
        } else if (event.hasMore()) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }

        hideKeyboard();

        // Any music still playing is stopped once a new result list is shown.
        Axis.Companion.getService(IMusicStoreCore.class).stopMusic();
    }

    @MessageBinding
    public void onRequestMusicStoreSearchInfoError(IMusicStoreClient_onRequestMusicStoreSearchInfoError_EventArgs event) {
        if (!isAdded()) {
            return;
        }
        hideLoading();
        hideRefreshing();
        // Rows already listed stay visible after a failure; the empty state appears only when the
        // adapter holds nothing.
        if (adapter.getItemCount() == 0) {
            showEmpty(R.drawable.bg_null_music, MusicStoreSearchFragment.this.getString(R.string.music_search_no_data));
        }
        refreshLayout.finishLoadmore(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 键盘上弹
        searchInput.requestFocus();
        // After the 500 ms delay, the keyboard is raised only when no results are listed, so
        // returning to a filled list leaves it closed.
        if (adapter == null || CollectionUtils.isEmpty(adapter.getMusicList())) {
            ImeUtil.showIMEDelay(getActivity(), searchInput, 500L);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // 重置搜索框文字
        searchInput.setText("");
    }


    /**
     * Static helper for the title bar's anonymous listener, which calls it with the enclosing
     * fragment.
     */
    public static void hideKeyboardFor(MusicStoreSearchFragment editText) {
        editText.hideKeyboard();
    }


    /**
     * 刷新音乐的状态
     *
     * @param event 刷新音乐状态
     */
    @MessageBinding
    public void refreshMuiscInfoState(IMusicStoreClient_refreshMuiscInfoState_EventArgs event) {
        // A true flag sets every item to NORMAL and writes each one to the core's cache one at a
        // time. A false flag passes the whole list to the core's updateMusicInfoState instead. In
        // either case the entire adapter is redrawn.
        boolean isResetState = event.isRefresh();
        MLog.info("MusicStoreSearchFragment", "refreshMusicInfoState isRefressh = %b", isResetState);
        if (adapter != null) {
            if (isResetState) {
                for (MusicStoreInfoData musicStoreInfoData : adapter.getMusicList()) {
                    musicStoreInfoData.playState = IMusicStoreClient.PlayState.NORMAL;
                    Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(musicStoreInfoData);
                }
            } else {
                Axis.Companion.getService(IMusicStoreCore.class).updateMusicInfoState(adapter.getMusicList());
            }
            adapter.notifyDataSetChanged();
        }
    }

    @MessageBinding
    public void refreshMusicDownloadState(IMusicStoreClient_refreshMusicDownloadState_EventArgs event) {
        MusicStoreInfoData musicStoreInfoData = event.getMusicInfo();
        // Download updates that arrive while the fragment is not resumed are dropped.
        if (!isResumed()) {
            return;
        }
        List<MusicStoreInfoData> list = adapter.getMusicList();
        for (int i = 0; i < list.size(); i++) {
            MusicStoreInfoData show = list.get(i);
            // Items are matched by id, and the state, path and progress are copied onto the list's
            // own object. The loop stops at the first match, so only that one item changes.
            if (musicStoreInfoData.id == show.id) {
                show.state = musicStoreInfoData.state;
                show.musicPath = musicStoreInfoData.musicPath;
                show.musicProgress = musicStoreInfoData.musicProgress;
                refreshItem(i, show);
                break;
            }
        }
    }

    @MessageBinding
    public void resetMusicPlayState(final IMusicStoreClient_resetMusicPlayState_EventArgs event) {
        long musicId = event.getMusicId();
        IMusicStoreClient.PlayState playState = event.getPlayState();

        MLog.info("MusicStoreSearchFragment", "resetMusicState... musicId[" + musicId + "], playState[" + playState + "]");
        if (adapter == null || CollectionUtils.isEmpty(adapter.getMusicList())) {
            return;
        }
        List<MusicStoreInfoData> list = adapter.getMusicList();
        for (int i = 0; i < list.size(); i++) {
            MusicStoreInfoData show = list.get(i);
            // A musicId of 0 applies playState to every item currently in PLAY; any other id
            // applies it only to that item. For example, id 0 with NORMAL stops all playing rows.
            // Every row is passed to refreshItem, whether or not its state changed.
            if (musicId == 0) {
                if (show.playState == IMusicStoreClient.PlayState.PLAY) {
                    show.playState = playState;
                }
            } else {
                if (show.id == musicId) {
                    show.playState = playState;
                }
            }

            refreshItem(i, show);
        }
    }

    /**
     * 刷新搜索音乐某一项
     *
     * @param position  特定的某一项
     * @param musicShow 将要更改的音乐
     */
    public final void refreshItem(int position, MusicStoreInfoData musicShow) {

        // The cast relies on initViews having installed a LinearLayoutManager. With no visible
        // rows both positions are -1, so no valid position falls in the range and nothing is
        // redrawn.
        int firstPosition = ((LinearLayoutManager) musicSearchList.getLayoutManager()).findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager) musicSearchList.getLayoutManager()).findLastVisibleItemPosition();
        if (position >= firstPosition && position <= lastPosition) {
            // child views are indexed from the first visible item
            View view = musicSearchList.getChildAt(position - firstPosition);
            adapter.refreshItemView(view, musicShow);
        }
    }
}
