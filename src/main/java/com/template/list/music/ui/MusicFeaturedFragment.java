/*
 * Shows one tab of a music store: a list of tracks for a single nav category, with a nav header
 * above it, pull-to-refresh and paged load-more. Requests go out through the IMusicStoreCore
 * service found via Axis, and results return as events that the SlyBinder delivers to the
 * @MessageBinding methods; the data and error handlers ignore events whose typeId is not this
 * tab's. isRefreshing and pageCursor link the two sides: requestRefresh clears the cursor and
 * marks the next result as a refresh, while loadMore sends the saved cursor. Download, play-state
 * and collection events change items of the adapter's list in place, then redraw one visible row
 * or the whole list.
 */
package com.template.list.music.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.base.util.CollectionUtils;
import com.template.util.FileUtil;
import tv.athena.annotation.MessageBinding;
import tv.athena.core.axis.Axis;
import tv.athena.core.sly.Sly;
import platform.core.log.api.Logger;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.template.edit.videoeditor.component.BaseFragment;
import com.template.list.R;
import com.template.list.music.data.IMusicStoreClient;
import com.template.list.music.repo.MusicStoreInfoData;
import com.template.list.music.repo.MusicStoreNavInfo;
import com.template.list.music.service.IMusicStoreCore;
import com.template.util.log.MLog;
import com.template.util.xml.CommonUtils;


import com.template.list.music.event.IMusicStoreClient_refreshMusicDownloadState_EventArgs;
import com.template.list.music.event.IMusicStoreClient_refreshMuiscInfoState_EventArgs;

import com.template.list.music.event.IMusicStoreClient_onOpenMusicTab_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs;
import com.template.list.music.event.IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs;
import com.template.list.music.event.IMusicStoreClient_resetMusicPlayState_EventArgs;

import java.util.List;

public class MusicFeaturedFragment extends BaseFragment{

    /**
     * Copied from navInfo in onCreate and left at 0 when no nav info was passed; compared with the
     * typeId of every data and error event.
     */
    public int typeId;
    public MusicStoreNavInfo navInfo;

    private static final String ARGUMENT_NAV_INFO = "key_nav_info";
    public static String logTag = "MusicFeaturedFragment";

    public View statusContainer;
    public TextView statusText;
    public ImageView statusImage;
    public ImageView statusNoVideoImage;
    public RecyclerView recyclerView;
    public SmartRefreshLayout smartRefreshLayout;
    public MyMusicNavExpandHeader navExpandHeader;
    public MusicFeaturedAdapter adapter;
    /**
     * Cursor from the last page received; requestRefresh sets it to "" and loadMore sends it back
     * as it is.
     */
    public String pageCursor;
    /**
     * Time in ms of the last accepted pull-to-refresh; starting at 0 lets the first pull always
     * pass the 3-second check.
     */
    public long lastRefreshTime = 0L;
    /**
     * True while the pending request came from requestRefresh; the data handler passes it to the
     * adapter and saves the cache only when it is true.
     */
    public boolean isRefreshing = false;
    public MusicCollectionViewModel viewModel = null;



    /**
     * Puts navInfo into the arguments so onCreate can read it back and derive typeId from it.
     */
    public static MusicFeaturedFragment newInstance(MusicStoreNavInfo navInfo) {
        MusicFeaturedFragment fragment = new MusicFeaturedFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGUMENT_NAV_INFO, navInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public MusicFeaturedFragment() {

    }

    public final void initViewModel(){
        viewModel = ViewModelProviders.of(this).get(MusicCollectionViewModel.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            navInfo = bundle.getParcelable(ARGUMENT_NAV_INFO);
            if (navInfo != null) {
                typeId = navInfo.id;
            }
        }

        // Must run before initView, whose cover-click listener calls viewModel.collect.
        initViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_featured, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is created in initView, so it is still null if no view was ever created.
        if (adapter != null) {
            adapter.onDestroy();
        }
    }

    @MessageBinding
    public void onMusicCollectionEvent(MusicCollectEvent event){
        adapter.setCollectedById(event.getId(),event.isCollected());
    }

    @MessageBinding
    public void onMusicStoreInfoDataError(IMusicStoreClient_onRequestMusicStoreInfoDataError_EventArgs errorEvent) {
        int typeId = errorEvent.getTypeId();
        if (this.typeId != typeId) {
            return;
        }
        // On error the refresh indicator always stops; with nothing listed, paging is closed and
        // the failure status with its retry image is shown, otherwise only the load-more footer
        // finishes and the list stays.
        smartRefreshLayout.finishRefresh();
        if (adapter == null || CollectionUtils.isEmpty(adapter.getMusicList())) {
            smartRefreshLayout.finishLoadmoreWithNoMoreData();
            showLoadFailed();
        } else {
            smartRefreshLayout.finishLoadmore();
        }

    }

    @MessageBinding
    public void onRequestMusicStoreInfoData(IMusicStoreClient_onRequestMusicStoreInfoData_EventArgs infoLoadedEvent) {
        List<MusicStoreInfoData> dataList = infoLoadedEvent.getDataList();
        int typeId = infoLoadedEvent.getTypeId();
        if (this.typeId != typeId) {
            return;
        }
        MLog.info(logTag, "onRequestMusicStoreInfoData  = %d ", dataList.size());
        hideStatus();
        smartRefreshLayout.finishRefresh();
        // Load-more is enabled again here because an earlier finishLoadmoreWithNoMoreData may have
        // closed it.
        if (infoLoadedEvent.noMoreData) {
            smartRefreshLayout.finishLoadmoreWithNoMoreData();
        } else {
            smartRefreshLayout.setEnableLoadmore(true);
            smartRefreshLayout.finishLoadmore(true);
        }
        // Saved for the next loadMore.
        pageCursor = infoLoadedEvent.getNextCursor();
        // isRefreshing tells the adapter whether this page answers requestRefresh or loadMore.
        adapter.updateMusicList(isRefreshing,dataList);
        if (adapter.getItemCount() == 0) {
            showNoData();
        }
        // Only refresh results are saved, and initView reads that cache through hasCacheReqData
        // the next time the view is built.
        if(isRefreshing) {
            Axis.Companion.getService(IMusicStoreCore.class).savaCacheMusicAndNavReqData();
        }
    }

    @MessageBinding
    public void onRequestMusicStoreNavInfo(IMusicStoreClient_onRequestMusicStoreNavInfo_EventArgs infoLoadedEvent) {
        List<MusicStoreNavInfo> navInfos = infoLoadedEvent.getNavList();
        MLog.info(logTag, "onRequestMusicStoreNavInfo navInfo size() = %d ", navInfos.size());
        // An empty list keeps whatever nav data the header already shows.
        if (navInfos != null && navInfos.size() > 0) {
            navExpandHeader.setData(navInfos);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These lookups must come before initView, which uses recyclerView, smartRefreshLayout and
        // statusImage.
        statusContainer = view.findViewById(R.id.status_container);
        statusText = view.findViewById(R.id.status_tv);
        statusImage = view.findViewById(R.id.status_img);
        statusNoVideoImage = view.findViewById(R.id.status_novideo);

        recyclerView = view.findViewById(R.id.recycler_view);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);

        initView();
    }

    @MessageBinding
    public void refreshMusicDownloadState(IMusicStoreClient_refreshMusicDownloadState_EventArgs downloadEvent) {
        MusicStoreInfoData newData = downloadEvent.getData();

        // Drops null data, and also a DOWNLOADING update whose file does not yet exist at
        // musicPath.
        if (newData == null || (!FileUtil.isFileExist(newData.musicPath) && newData.state == IMusicStoreClient.DownLoadState.DOWNLOADING)) {
            return;
        }

        // An ERROR update still reaches the matching item below after the toast.
        if (newData.state == IMusicStoreClient.DownLoadState.ERROR) {
            showToast(getString(R.string.music_download_error));
        }

        List<MusicStoreInfoData> dataList = adapter.getMusicList();
        for (int i = 0; i < dataList.size(); i++) {
            MusicStoreInfoData data = dataList.get(i);
            // Only the first item with this id is updated before the return; its play state is
            // copied only when the file exists, so a track not on disk keeps its current play
            // state.
            if (newData.id == data.id) {
                    data.musicPath = newData.musicPath;
                    data.musicProgress = newData.musicProgress;
                if(FileUtil.isFileExist(newData.musicPath)) {
                    data.playState = newData.playState;
                }
                data.state = newData.state;
                refreshItem(i, data);
                return;
            }
        }
    }

    /**
     * Redraws one row without notifying the adapter. position indexes the music list, so the
     * header count is added: with one header, list index 2 is adapter position 3. Rows outside the
     * visible range are left untouched here.
     */
    public final void refreshItem(int position,MusicStoreInfoData data){
        // The cast holds because initView installs a LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        int adapterPosition = position + adapter.getHeaderLayoutCount();
        if (adapterPosition >= firstVisiblePosition && adapterPosition <= lastVisiblePosition) {
            View childView = layoutManager.findViewByPosition(adapterPosition);
            adapter.refreshItemView(childView,data);
        }
    }

    @MessageBinding
    public void refreshMusicInfoState(IMusicStoreClient_refreshMuiscInfoState_EventArgs event){
        boolean isRefresh = event.isRefresh();
        MLog.info(logTag, "refreshMusicInfoState isRefressh = %b, mTypeId = %d ", isRefresh, typeId);
        if(adapter == null)
            return;
        // On a refresh every item goes back to NORMAL and is written to the cache one at a time;
        // otherwise the whole list goes to updateMusicInfoState, and either way the full list is
        // redrawn.
        if(isRefresh){
            for (MusicStoreInfoData data : adapter.getMusicList()) {
                data.playState = IMusicStoreClient.PlayState.NORMAL;
                Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoState(data);
            }
        }else{
            Axis.Companion.getService(IMusicStoreCore.class).updateMusicInfoState(adapter.getMusicList());
        }
        adapter.notifyDataSetChanged();
    }

    @MessageBinding
    public void resetMusicPlayState(IMusicStoreClient_resetMusicPlayState_EventArgs playStateChangeEvent){
        long musicId = playStateChangeEvent.getMusicId();
        IMusicStoreClient.PlayState playState = playStateChangeEvent.getPlayState();
        MLog.info(logTag, "resetMusicState... musicId[" + musicId + "], playState[" + playState + "]");
        if (adapter == null) return;
        List<MusicStoreInfoData> dataList = adapter.getMusicList();
        if(CollectionUtils.isEmpty(dataList)){
            return;
        }
        // a music id of 0 applies the state to every item
        for (int i = 0; i < dataList.size(); i++) {
            MusicStoreInfoData data = dataList.get(i);
            // Only items whose state actually differs are changed and written to the cache, and a
            // single notifyDataSetChanged after the loop redraws them.
            if (musicId == 0) {
                if(data.playState != playState){
                    data.playState = playState;
                    Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(data);
                }
            }else if(data.id == musicId) {
                data.playState = playState;
                Axis.Companion.getService(IMusicStoreCore.class).updateCacheMusicInfoPlayState(data);
                refreshItem(i, data);
                break;
            }
        }

        if (musicId == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Also asks for nav data again so the header is renewed with the list.
     */
    public final void requestRefresh() {
        isRefreshing = true;
        pageCursor = "";
        Axis.Companion.getService(IMusicStoreCore.class).requestNavDataNew();
        Axis.Companion.getService(IMusicStoreCore.class).requestMusicInfoDataNew(typeId, pageCursor, "");
    }

    /**
     * isRefreshing goes false so the result is handled as a further page for the saved cursor.
     */
    public final void loadMore() {
        isRefreshing = false;
        Axis.Companion.getService(IMusicStoreCore.class).requestMusicInfoDataNew(typeId, pageCursor, "");
    }

    public final void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new MusicFeaturedAdapter(getContext()));
        navExpandHeader = new MyMusicNavExpandHeader(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navExpandHeader.setLayoutParams(layoutParams);
        navExpandHeader.setVisibility(View.VISIBLE);
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(navExpandHeader);
        smartRefreshLayout.setEnableAutoLoadmore(true);
        smartRefreshLayout.setEnableRefresh(true);

        // Selecting a nav entry posts an open-tab event carrying it; a null entry posts nothing.
        navExpandHeader.setMusicNavClickListener((navInfo -> {
            if (navInfo != null) {
                Sly.Companion.postMessage(new IMusicStoreClient_onOpenMusicTab_EventArgs(navInfo));
            }
        }));

        // statusImage is visible only in the load-failed state, where tapping it retries with a
        // refresh.
        statusImage.setOnClickListener((v) -> requestRefresh());
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // ignore refresh requests within 3 seconds of the previous one
                if (System.currentTimeMillis() - lastRefreshTime < 3000) {
                    Logger.log("MsgCenterFragment", "避免重复刷新。。。");
                    smartRefreshLayout.finishRefresh();
                } else {
                    lastRefreshTime = System.currentTimeMillis();
                    requestRefresh();
                }
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener(){

            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        adapter.setClickListener(new MusicFeaturedAdapter.OnCoverClickListener() {
            @Override
            public void onCoverClick(MusicStoreInfoData data) {
                // Skips the click when the view is gone or within 500 ms of the last one, then
                // asks the view model for the opposite of the item's collected flag.
                if(!isViewAlive()){
                    return;
                }
                if(CommonUtils.isFastClick(500)){
                    return;
                }
                viewModel.collect(data.id,!data.isCollected());
            }
        });
        // With cached data the header and list fill at once and a refresh runs behind them without
        // touching lastRefreshTime; otherwise autoRefresh shows the indicator and runs the refresh
        // listener above.
        if (Axis.Companion.getService(IMusicStoreCore.class).hasCacheReqData()) {
            navExpandHeader.setData(Axis.Companion.getService(IMusicStoreCore.class).getCacheNavReqData());
            adapter.updateMusicList(true,Axis.Companion.getService(IMusicStoreCore.class).getCacheHomeMusicReqData());
            requestRefresh();
        } else {
            smartRefreshLayout.autoRefresh();
        }
    }


    public final void hideStatus() {
        if (statusContainer != null) {
            statusContainer.setVisibility(View.GONE);
        }

    }

    public final void showNoData() {
        // Both status methods do nothing once the fragment is no longer added, and skip any view
        // that was not found.
        if (!isAdded()) {
            return;
        }
        if (statusContainer != null) {
            statusContainer.setVisibility(View.VISIBLE);
        }
        if (statusImage != null) {
            statusImage.setVisibility(View.GONE);
        }
        if (statusNoVideoImage != null) {
            statusNoVideoImage.setImageResource(R.drawable.bg_null_music);
            statusNoVideoImage.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setText(R.string.music_search_no_data);
        }
    }
    /**
     * Unlike showNoData it shows statusImage as a retry button and uses the network-failure
     * drawable and text.
     */
    public final void showLoadFailed() {
        if(!isAdded()){
            return;
        }
        if (statusContainer != null) {
            statusContainer.setVisibility(View.VISIBLE);
        }
        if (statusImage != null) {
            statusImage.setVisibility(View.VISIBLE);
        }
        if (statusNoVideoImage != null) {
            statusNoVideoImage.setImageResource(R.drawable.bg_netfail_music);
            statusNoVideoImage.setVisibility(View.VISIBLE);
        }
        if (statusText != null) {
            statusText.setText(R.string.str_load_fail_and_retry);
        }
    }
}
