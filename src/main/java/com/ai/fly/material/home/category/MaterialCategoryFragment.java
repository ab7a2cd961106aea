/*
 * Shows one sub-category's materials in a two-column grid with pull-to-refresh and load-more.
 * loadData sends the current page to MaterialCategoryViewModel, and the result comes back through
 * LiveData into onMaterialListLoaded. A page-1 result replaces the list, later pages are appended,
 * and page then moves past the page just loaded. For non-members with native ads available, an ad
 * placeholder is inserted at index 5 of each loaded batch; refresh and retry reset page to 1
 * before loading.
 */
package com.ai.fly.material.home.category;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ad.admob.GpAdIdConfig;
import com.ad.admob.GpAdIds;
import com.ai.fly.material.edit.MaterialEditService;
import com.ai.fly.material.home.R;
import com.ai.fly.material.home.bean.GetMaterialListRsp;
import com.ai.fly.pay.PayService;
import com.ai.fly.view.GridItemDecoration;
import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dralavo.ad.AdService;
import com.dralavo.ad.AdServiceFactory;
import com.dralavo.arch.repository.DataFrom;
import com.dralavo.arch.repository.FetchResult2;
import com.dralavo.commonutil.util.DimensionUtil;
import com.dralavo.router.RouterHelper;
import com.dralavo.widget.MultiStatusView;

import java.util.Collections;
import java.util.List;

import tv.athena.core.axis.Axis;

public class MaterialCategoryFragment extends Fragment {

    public String category;
    public String subCategory;
    /**
     * Next page to request, counted from 1; a successful load with more to come sets it to the
     * response page plus one, and refresh or retry set it back to 1.
     */
    public int page = 1;

    public MaterialCategoryViewModel viewModel;
    public MaterialCategoryListAdapter listAdapter;
    public MultiStatusView statusView;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * The arguments carry the parent category type and the sub-category type; the All tab passes
     * an empty sub-category.
     */
    public static MaterialCategoryFragment newInstance(String category, String subCategory) {
        Bundle bundle = new Bundle();
        bundle.putString("category", category);
        bundle.putString("sub_category", subCategory);
        MaterialCategoryFragment fragment = new MaterialCategoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.category_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        recyclerView = view.findViewById(R.id.content_rv);

        GridItemDecoration mVideoItemDeco = new GridItemDecoration(DimensionUtil.dipToPx(8), 0);
        mVideoItemDeco.setHorizontalEdgeEnabled(true);
        mVideoItemDeco.setVerticalEdgeEnabled(true);
        recyclerView.addItemDecoration(mVideoItemDeco);

        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        listAdapter = new MaterialCategoryListAdapter(getActivity());
        recyclerView.setAdapter(listAdapter);

        // The status view is the adapter's empty view, so its loading, empty or error state shows
        // only while the list has no items.
        statusView = (MultiStatusView) LayoutInflater.from(getContext()).inflate(R.layout.include_multi_status_view, null);
        statusView.setErrorText(R.string.app_load_material_info_failed);
        statusView.setEmptyText(R.string.app_empty_status);
        statusView.setStatus(MultiStatusView.STATUS_LOADING);
        listAdapter.setEmptyView(statusView);


        refreshLayout = view.findViewById(R.id.content_srl);

        Bundle bundle = getArguments();
        category = bundle.getString("category");
        subCategory = bundle.getString("sub_category");

        // Scoped to this fragment, so each tab gets its own ViewModel and LiveData.
        viewModel = ViewModelProviders.of(this).get(MaterialCategoryViewModel.class);

        // The listeners use viewModel, statusView and refreshLayout, so this runs only after they
        // are set.
        initListener();

        // Loading starts from the first page each time the view is created.
        page = 1;
        loadData();
    }

    public final void initListener() {

        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            loadData();
        });

        listAdapter.setOnLoadMoreListener(this::onLoadMore, recyclerView);

        listAdapter.setOnItemClickListener(this::onItemClick);

        statusView.setOnClickListener(this::onRetryClick);

        // Bound to the view lifecycle, so results stop arriving once the view is destroyed and are
        // observed again when it is recreated.
        viewModel.materialListLiveData.observe(getViewLifecycleOwner(), this::onMaterialListLoaded);

    }

    private void onMaterialListLoaded(FetchResult2<GetMaterialListRsp> rspFetchResult) {
        GetMaterialListRsp rsp = rspFetchResult.data;

        // Success needs a body, a data block and a non-negative code.
        if (rsp != null && rsp.data != null && rsp.code >= 0) {
            // page here is the requested page written by the ViewModel, so page 1 replaces the
            // list and any other page appends to it.
            updateMaterialListUI(rsp.data.list, rsp.data.page == 1);

            // More pages are offered while the response page is below data.totalCount and the
            // batch is non-empty; for example, page 2 with totalCount 30 and 10 items sets page to
            // 3.
            if (rsp.data.page < rsp.data.totalCount && rsp.data.list != null && !rsp.data.list.isEmpty()) {
                listAdapter.loadMoreComplete();
                page = rsp.data.page + 1;
            } else {
                listAdapter.loadMoreEnd();
            }

            // The status is set to empty even on success; as the empty view it appears only if the
            // list is empty.
            statusView.setStatus(MultiStatusView.STATUS_EMPTY);

        } else {
            // A failed cache read counts as empty rather than an error, and load-more stays
            // enabled.
            if (rspFetchResult.from == DataFrom.Cache) {
                listAdapter.loadMoreComplete();
                statusView.setStatus(MultiStatusView.STATUS_EMPTY);
            } else {
                listAdapter.loadMoreFail();
                statusView.setStatus(MultiStatusView.STATUS_ERROR);
            }
        }

        // Stops the pull-to-refresh spinner in every branch.
        refreshLayout.setRefreshing(false);
    }

    public final void updateMaterialListUI(List<MaterialItem> list, boolean isRefresh) {
        // Null becomes an empty list; with size 0 no ad is inserted, so the empty list is never
        // modified.
        if (list == null) {
            list = Collections.emptyList();
        }

        GpAdIds gpAdIds = GpAdIdConfig.INSTANCE.getAdmobIds();
        AdService adService = AdServiceFactory.Companion.getInstance().getService();
        // Ads go in only for non-members, with a category flow ad id configured and native ads
        // available.
        if (!Axis.Companion.getService(PayService.class).isMember() &&
                gpAdIds != null && !TextUtils.isEmpty(gpAdIds.getMaterialCategoryFlowAdId())
                && adService != null && adService.isNativeAdsAvailable()) {
            // A batch of exactly 5 gets the ad appended as the sixth item, and a larger batch gets
            // it at index 5, so 10 items become 11 with the ad sixth; smaller batches get no ad.
            if (list.size() == 5) {
                list.add(createAdItem());
            } else if (list.size() > 5) {
                list.add(5, createAdItem());
            }
        }

        if (isRefresh) {
            listAdapter.setNewData(list);
        } else {
            listAdapter.addData(list);
        }
    }

    /**
     * Type 2 is the ad row type registered in MaterialCategoryListAdapter; only the row type is
     * set on this item.
     */
    public final MaterialItem createAdItem() {
        MaterialItem materialItem = new MaterialItem();
        materialItem.multiItemType = 2;
        return materialItem;
    }

    /**
     * Shows the loading state and requests the current page; the result arrives through
     * materialListLiveData.
     */
    public final void loadData() {
        statusView.setStatus(MultiStatusView.STATUS_LOADING);
        viewModel.loadMaterials(page, category, subCategory);
    }

    /**
     * Load-more uses the page already advanced by the last successful load.
     */
    private void onLoadMore() {
        loadData();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MaterialItem materialItem = listAdapter.getItem(position);
        // Ad rows (type 2) do nothing when clicked.
        if (materialItem == null || materialItem.getItemType() == 2) {
            return;
        }
        // Material entries tagged "ad" open their action url, if they have one, instead of the
        // editor.
        if (materialItem.biCateType != null && materialItem.biCateType.equals("ad")) {
            if (!TextUtils.isEmpty(materialItem.actionUrl)) {
                RouterHelper.openUrl(getContext(), materialItem.actionUrl);
            }
            return;
        }

        // Every other item opens in the material editor service.
        Axis.Companion.getService(MaterialEditService.class).start(getContext(), materialItem);
    }

    /**
     * Retry starts again from page 1.
     */
    private void onRetryClick(View view) {
        page = 1;
        loadData();
    }
}
