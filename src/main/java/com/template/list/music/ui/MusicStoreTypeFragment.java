/*
 * Shows one music-store category as a paged, pull-to-refresh list and keeps each row's play and
 * collection state in step with the music service. onCreate reads the category from the arguments,
 * and onViewCreated binds views and calls setupList, whose autoRefresh starts the first
 * refreshList. Load and error events come back through the bus binder, are filtered by typeId and
 * fed to the adapter, with pageToken carrying the cursor for requestNextPage. Play-state events
 * rewrite the adapter's items in place and push them back to the service caches, and onDestroy
 * stops items still marked PLAY.
 */
package com.template.list.music.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.base.util.CollectionUtils;
import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.template.edit.videoeditor.component.BaseLinkFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient.PlayState;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.log.MLog;
import com.template.util.xml.CommonUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.util.List;

public class MusicStoreTypeFragment extends BaseLinkFragment {

    public static String TAG = "MusicStoreTypeFragment";

    public TextView titlebarCenter;
    public View statusContainer;
    public TextView statusText;
    public ImageView statusImage;
    public ImageView noDataImage;
    /**
     * Category id copied from navInfo; load and error events carrying a different type id are
     * dropped. It stays 0 when no nav info was passed.
     */
    public int typeId;
    public MusicStoreNavInfo navInfo;
    public RecyclerView recyclerView;
    public MusicStoreInfoNewAdapter adapter;
    public ImageView titlebarLeft;
    /**
     * Paging cursor returned with each loaded page; refreshList resets it to an empty string to
     * request the first page again.
     */
    public String pageToken;
    public SmartRefreshLayout refreshLayout;
    /**
     * Time of the last accepted pull-to-refresh in milliseconds, used by the 3000 ms throttle in
     * setupList.
     */
    public long lastRefreshTime = 0L;
    /**
     * Set true by refreshList and false by requestNextPage. The load handler uses it to decide
     * whether to run the auto-play check and passes it to the adapter's list update.
     */
    public boolean isRefreshing = false;
    public String fromPath = "";
    public int recordDuration = 0;
    public MusicCollectionViewModel viewModel = null;

    /**
     * Set in onCreate and cleared by the first handleAutoPlay call that sees a non-empty refreshed
     * page, so the play-state check runs once per instance.
     */
    public boolean pendingAutoPlay = false;

    /**
     * Needs recyclerView and refreshLayout already bound, which is why it is called at the end of
     * onViewCreated.
     */
    public final void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MusicStoreInfoNewAdapter(getContext(),fromPath,recordDuration);
        recyclerView.setAdapter(adapter);
        adapter.onItemPositioned(typeId);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Throttle: with lastRefreshTime at 10000, a pull at 11500 gives 1500 < 3000, so
                // the spinner is closed and no request is sent. A pull at 13100 gives 3100 and
                // goes through. The initial value of 0 lets the first refresh pass.
                if (System.currentTimeMillis() - lastRefreshTime < 3000){
                    Logger.debug("MsgCenterFragment", "避免重复刷新。。。");
                    MusicStoreTypeFragment.this.refreshLayout.finishRefresh();
                    return;
                }
                lastRefreshTime = System.currentTimeMillis();
                refreshList();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                requestNextPage();
            }
        });
        adapter.setItemClickListener(new MusicStoreInfoNewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(MusicStoreInfoData musicStoreInfoData) {
                // A click toggles the favourite flag. It is ignored when canHandleClick refuses or
                // when it comes within 500 ms of a previous click. Otherwise the view model is
                // asked for the opposite of the item's current collected state, and the row is
                // later updated by onMusicCollectionEvent.
                if (!canHandleClick()) {
                    return;
                }

                if (CommonUtils.isFastClick(500)) {
                    return;
                }
                viewModel.collect(musicStoreInfoData.id,!musicStoreInfoData.isCollected());
            }
        });
        if (navInfo != null) {
            titlebarCenter.setText(navInfo.name);
        }
        // 进Fragment刷新一次
        refreshLayout.autoRefresh();
    }

    public final void initViewModel() {
        viewModel = ViewModelProviders.of(this).get(MusicCollectionViewModel.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables the service's auto-play-after-download flag on every creation.
        Axis.Companion.getService(IMusicStoreCore.class).setEnableAutoPlayAfterDownloaded(true);
        int ori = getActivity().getResources().getConfiguration().orientation;
        Bundle args = getArguments();
        // Argument keys must match those written by newInstance. Without arguments, typeId stays 0
        // and fromPath stays empty.
        if (args != null){
            navInfo = args.getParcelable("key_nav_info");
            if (navInfo != null){
                typeId = navInfo.id;
            }
            fromPath = getArguments().getString("music_from_path");
            recordDuration = getArguments().getInt("record_duration");
        }
        pendingAutoPlay = true;
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_normatype, container, false);
    }

    @Override
    public void onDestroy() {
        // adapter.onDestroy runs before stopPlayingItems, which still reads the adapter's list to
        // find items marked PLAY.
        super.onDestroy();
        if (adapter != null) {
            adapter.onDestroy();
        }
        stopPlayingItems();
    }

    @MessageBinding
    public void onMusicCollectionEvent(MusicCollectEvent musicCollectionEvent){
        adapter.updateCollection(musicCollectionEvent.getMusicId(), musicCollectionEvent.isFavorite());
    }
    @MessageBinding
    public void onMusicStoreInfoDataError(IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs musicStoreInfoErrorEvent){
        // Errors for other categories are ignored. When the list is missing or empty, paging is
        // closed and the failure view with its retry image is shown. When items are already shown,
        // only the load-more spinner is stopped.
        int requestPageType = musicStoreInfoErrorEvent.getTypeId();
        if (typeId != requestPageType){
            return;
        }
        refreshLayout.finishRefresh();
        if (adapter == null || CollectionUtils.isEmpty(adapter.getMusicList())){
            refreshLayout.finishLoadmoreWithNoMoreData();
            showLoadFailed();
        }else{
            refreshLayout.finishLoadmore();
        }
    }
    @MessageBinding
    public void onRequestMusicStoreInfoData(IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs musicStoreInfoLoadedEvent){
        List<MusicStoreInfoData> musicStoreInfoDataList =  musicStoreInfoLoadedEvent.getMusicInfoList();
        int requestType = musicStoreInfoLoadedEvent.getTypeId();
        if(typeId != requestType){
            return;
        }
        hideStatusView();
        refreshLayout.finishRefresh();
        // The last page closes load-more. Otherwise load-more is re-enabled, since an earlier last
        // page or an empty-list error may have closed it.
        if(musicStoreInfoLoadedEvent.lastPage){
            refreshLayout.finishLoadmoreWithNoMoreData();
        }else{
            refreshLayout.setEnableLoadmore(true);
            refreshLayout.finishLoadmore();
        }
        pageToken = musicStoreInfoLoadedEvent.getPageToken();
        // The auto-play check looks at the incoming page before it reaches the adapter, and only
        // for refreshes.
        if(isRefreshing){
            handleAutoPlay(musicStoreInfoDataList);
        }
        adapter.updateMusicList(isRefreshing, musicStoreInfoDataList);
        // Checked after the update, so an empty next page added to existing rows does not show the
        // empty state.
        if (adapter.getItemCount() == 0){
            showEmptyState();
        }
    }
    /**
     * Runs once. If any item of a refreshed page is not NORMAL, it posts a reset with music id 0
     * and NORMAL, which resetMusicPlayState applies to every PLAY item, plus a refresh-state event
     * with false. The loop stops at the first such item, so each event is posted at most once. An
     * empty list leaves pendingAutoPlay set for the next refreshed page.
     */
    public final void handleAutoPlay(List<MusicStoreInfoData> musicStoreInfoDataList){
        if(CollectionUtils.isEmpty(musicStoreInfoDataList) || !pendingAutoPlay){
            return;
        }
        for(final MusicStoreInfoData musicStoreInfoData : musicStoreInfoDataList){
            if(musicStoreInfoData.playState != PlayState.NORMAL){
                Logger.info(TAG, "playstaus is not normal" + musicStoreInfoData);
                Sly.Companion.postMessage(new IMusicStoreClient_resetMusicPlayState_EventArgs(0, PlayState.NORMAL));
                Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(false));
                break;
            }
        }
        pendingAutoPlay = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titlebarLeft = view.findViewById(R.id.titlebar_left);
        titlebarCenter = view.findViewById(R.id.titlebar_center);
        statusContainer = view.findViewById(R.id.status_container);
        statusText = view.findViewById(R.id.status_tv);
        statusImage = view.findViewById(R.id.status_img);
        noDataImage = view.findViewById(R.id.status_novideo);
        recyclerView = view.findViewById(R.id.recycler_view);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        titlebarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        // The retry image shown by showLoadFailed reloads from the first page and bypasses the
        // pull-to-refresh throttle.
        statusImage.setOnClickListener((v) -> {
            refreshList();
        });
        setupList();
    }

    @Override
    public void hideStatusView() {
        statusContainer.setVisibility(View.GONE);
    }

    /**
     * Failure view: retry image visible, network-failure picture and retry text. It returns early
     * when the fragment is detached, and each view is null-checked separately.
     */
    public final void showLoadFailed(){
        if(!isAdded()){
            return;
        }

        if (statusContainer != null) {
            statusContainer.setVisibility(View.VISIBLE);
        }
        if(statusImage != null){
            statusImage.setVisibility(View.VISIBLE);
        }
        if(noDataImage != null) {
            noDataImage.setImageResource(R.drawable.bg_netfail_music);
            noDataImage.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setText(R.string.str_load_fail_and_retry);
        }
    }

    /**
     * Uses the same container as showLoadFailed but hides the retry image, so an empty category
     * offers no tap-to-reload.
     */
    public final void showEmptyState() {
        if (!isAdded()) {
            return;
        }
        if (statusContainer != null) {
            statusContainer.setVisibility(View.VISIBLE);
        }
        if(statusImage != null){
            statusImage.setVisibility(View.GONE);
        }
        if(noDataImage != null){
            noDataImage.setImageResource(R.drawable.bg_null_music);
            noDataImage.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setText(R.string.music_search_no_data);
        }
    }

    /**
     * Continues from the stored pageToken. Clearing isRefreshing makes the load handler treat the
     * result as a further page.
     */
    public final void requestNextPage() {
        isRefreshing = false;
        Axis.Companion.getService(IMusicStoreCore.class).requestMusicInfoDataNew(typeId, pageToken,"");
    }

    public final void refreshList(){
        isRefreshing = true;
        pageToken = "";
        Axis.Companion.getService(IMusicStoreCore.class).requestMusicInfoDataNew(typeId, pageToken,"");
    }


    public static MusicStoreTypeFragment newInstance(MusicStoreNavInfo musicStoreNavInfo,String from, int recordDuration){
        MusicStoreTypeFragment mMusicStoreTypeFragment = new MusicStoreTypeFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_nav_info",musicStoreNavInfo);
        bundle.putString("music_from_path",from);
        bundle.putInt("record_duration",recordDuration);
        mMusicStoreTypeFragment.setArguments(bundle);
        return mMusicStoreTypeFragment;
    }


    @MessageBinding
    public void refreshMuiscInfoState(IMusicStoreClient_refreshMuiscInfoState_EventArgs musicInfoRefreshEvent){
        boolean isRefressh = musicInfoRefreshEvent.isRefreshing();
        MLog.info(TAG, "refreshMusicInfoState isRefressh = %b, mTypeId = %d ", isRefressh, typeId);
        if (adapter == null){
            return;
        }
        if (isRefressh){
            List<MusicStoreInfoData> musicStoreInfoDataList = adapter.getMusicList();
            for (MusicStoreInfoData musicStoreInfoData : musicStoreInfoDataList){
                musicStoreInfoData.playState = PlayState.NORMAL;
                Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(musicStoreInfoData);
            }
        }else{
            Axis.Companion.getService(IMusicStoreCore.class).updateMusicInfoState(adapter.getMusicList());
        }
        adapter.notifyDataSetChanged();
    }
    @MessageBinding
    public void resetMusicPlayState(final IMusicStoreClient_resetMusicPlayState_EventArgs playStateChangedEvent){
        long musicId = playStateChangedEvent.getMusicId();
        PlayState playState = playStateChangedEvent.getPlayState();

        MLog.info(TAG, "resetMusicState... musicId[" + musicId + "], playState[" + playState + "]");
        if (adapter == null || CollectionUtils.isEmpty(adapter.getMusicList())){
            return;
        }
        List<MusicStoreInfoData> musicStoreInfoDataList = adapter.getMusicList();
        for (int i = 0; i < musicStoreInfoDataList.size(); i++){
            MusicStoreInfoData musicStoreInfoData = musicStoreInfoDataList.get(i);
            if (musicId == 0){
                if (musicStoreInfoData.playState == PlayState.PLAY){
                    musicStoreInfoData.playState = playState;
                }
            }else{
                if (musicStoreInfoData.id == musicId){
                    musicStoreInfoData.playState = playState;
                }
            }
            Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(musicStoreInfoData);
            Axis.Companion.getService(IMusicStoreCore.class).updateLocalMusicInfoPlayState(musicStoreInfoData);
            refreshItemIfVisible(i,musicStoreInfoData);
        }
    }

    /**
     * Each item found in PLAY is set to NORMAL and cached, and triggers its own stopMusic call and
     * its own refresh-state event with true. When no item is playing, nothing is posted.
     */
    public final void stopPlayingItems() {
        if (adapter == null){
            return;
        }
        List<MusicStoreInfoData> musicStoreInfoDataList = adapter.getMusicList();
        if (musicStoreInfoDataList == null){
            return;
        }
        for (int i = 0; i < musicStoreInfoDataList.size(); i++){
            MusicStoreInfoData musicStoreInfoData = musicStoreInfoDataList.get(i);
            if (musicStoreInfoData.playState == PlayState.PLAY){
                musicStoreInfoData.playState = PlayState.NORMAL;
                Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(musicStoreInfoData);
                Axis.Companion.getService(IMusicStoreCore.class).stopMusic();
                Sly.Companion.postMessage(new IMusicStoreClient_refreshMuiscInfoState_EventArgs(true));
            }
        }
    }
    /**
     * Rebinds one row in place instead of notifying the adapter, and only when index lies within
     * the visible range. It depends on the LinearLayoutManager installed by setupList.
     */
    public final void refreshItemIfVisible(int index,final MusicStoreInfoData o){

        int firstVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (index >= firstVisibleItemPosition && index <= lastVisibleItemPosition){
            View child = recyclerView.getLayoutManager().findViewByPosition(index);
            adapter.refreshItemView(child,o);
        }

    }
}
