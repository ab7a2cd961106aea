/*
 * Base fragment for search result tabs. Subclasses supply the adapter, status view, keyword, empty
 * texts and RecyclerView setup. onViewCreated builds the list, sets the status view as the
 * adapter's empty view and wires paging and retry. It then takes the SearchViewModel shared by the
 * activity. updateStatus moves the status view between empty, error and other states. The fragment
 * is subscribed to the Sly bus from onCreate to onDestroy. setUserVisibleHint decides whether
 * paging requests run.
 */
package com.template.list.home.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.template.list.R;
import com.template.list.widget.MultiStatusView;

import app.util3.DensityUtils;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.annotation.MessageBinding;
import tv.athena.core.sly.Sly;

import app.klog.api.KLog;

public abstract class SearchBaseFragment<T, K extends BaseViewHolder> extends Fragment {
    /**
     * Lazily created id-to-View cache used by _$_findCachedViewById and emptied in onDestroyView.
     */
    public HashMap viewCache;
    @Nullable
    public BaseQuickAdapter<T, K> adapter;
    @Nullable
    public RecyclerView recyclerView;
    @Nullable
    public MultiStatusView statusView;
    @Nullable
    public SearchViewModel viewModel;
    @NotNull
    public MutableLiveData<Boolean> isVisible2User = new MutableLiveData<>();
    /**
     * Follows setUserVisibleHint, so load-more only fetches for the tab the user is looking at.
     */
    public boolean canLoadMore;

    /**
     * Returns null when the fragment is not attached, since requireContext would throw then.
     */
    public final Drawable getErrorImage() {
        return getContext() != null ? ContextCompat.getDrawable(requireContext(), R.drawable.search_network_error) : null;
    }

    @NotNull
    public abstract String getEmptyText();

    @Nullable
    public abstract Drawable getEmptyImage();

    public abstract void setupRecyclerView(@NotNull RecyclerView recyclerView);

    public final String getErrorText() {
        String text = getString(R.string.cui_msv_load_failed_and_retry);
        return text;
    }

    public SearchBaseFragment() {
        // Starts as false so observers see a defined value before the first setUserVisibleHint
        // call.
        this.isVisible2User.setValue(false);
    }

    @Nullable
    public final BaseQuickAdapter<T, K> getAdapter() {
        return this.adapter;
    }

    @Nullable
    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Nullable
    public final MultiStatusView getStatusView() {
        return this.statusView;
    }

    @NotNull
    public abstract BaseQuickAdapter<T, K> createAdapter();

    @NotNull
    public abstract MultiStatusView createStatusView();

    @NotNull
    public abstract String getKeyword();

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Looks in the cache first, then falls back to findViewById on the root view and stores the
     * result. It returns null while there is no fragment view. A view that was not found is stored
     * as null and searched for again on the next call.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Nullable
    public final SearchViewModel getViewModel() {
        return this.viewModel;
    }

    public final void resetSearchData() {
        KLog.i("SearchBaseFragment", "resetSearchData");
    }

    /**
     * When isLoadMore is true, the adapter is only told that paging has ended. Otherwise status 0
     * loads the empty image and text, and status 2 loads the error image and text. The status view
     * then receives the status in every case.
     */
    public final void updateStatus(int status, boolean isLoadMore) {
        if (isLoadMore) {
            BaseQuickAdapter<T, K> adapter = this.adapter;
            if (adapter != null) {
                adapter.loadMoreEnd(true);
            }
        } else {
            switch(status) {
                case 0:
                    MultiStatusView statusView = this.statusView;
                    if (statusView != null) {
                        statusView.setEmptyImage(this.getEmptyImage());
                    }

                    statusView = this.statusView;
                    if (statusView != null) {
                        statusView.setEmptyText(this.getEmptyText());
                    }
                    break;
                case 2:
                    statusView = this.statusView;
                    if (statusView != null) {
                        statusView.setErrorImage(this.getErrorImage());
                    }

                    statusView = this.statusView;
                    if (statusView != null) {
                        statusView.setErrorText(this.getErrorText());
                    }
                    break;
                default:
                    break;
            }
        }

        MultiStatusView currentStatusView = this.statusView;
        if (currentStatusView != null) {
            currentStatusView.setStatus(status);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unSubscribe in onDestroy so the bus stops delivering events after the
        // fragment is gone.
        Sly.Companion.subscribe(this);
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_fragment, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached views belong to the destroyed view tree, so the cache is cleared before a new
        // view is created.
        this._$_clearFindViewByIdCache();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Goes through the cache so the same lookup is reused later while this view exists.
        this.recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.recycler_view);
        MultiStatusView statusView = this.createStatusView();
        // Adds 189 dp of bottom padding to the status view, converted to pixels for the screen
        // density.
        statusView.setPadding(0, 0, 0, DensityUtils.dipToPx(189.0F));
        this.statusView = statusView;
        BaseQuickAdapter<T, K> adapter = this.createAdapter();
        // The status view becomes the adapter's empty view, so it shows only while the list has no
        // items.
        adapter.setEmptyView(this.statusView);
        this.adapter = adapter;
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            // The adapter is attached before setupRecyclerView, so subclass setup already sees it
            // on the RecyclerView.
            recyclerView.setAdapter(adapter);
            this.setupRecyclerView(recyclerView);
        }

        adapter = this.adapter;
        if (adapter != null) {
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public final void onLoadMoreRequested() {
                    // Only page further while this tab is the one shown to the user
                    if (SearchBaseFragment.this.canLoadMore) {
                        SearchViewModel viewModel = SearchBaseFragment.this.getViewModel();
                        if (viewModel != null) {
                            // Requests the next page for the current keyword. This does nothing if
                            // the view model has not been set yet, because it is assigned at the
                            // end of onViewCreated.
                            SearchViewModel.search(viewModel, null, SearchBaseFragment.this.getKeyword(), 1, null);
                        }
                    }

                }
            }, this.recyclerView);
        }

        MultiStatusView currentStatusView = this.statusView;
        if (currentStatusView != null) {
            currentStatusView.setOuterOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MultiStatusView shownStatusView = SearchBaseFragment.this.getStatusView();
                    if (shownStatusView != null) {
                        // Taps are ignored in status 0, the state that shows the empty text. In
                        // any other state a tap posts a new SearchRequestEvent.
                        if (shownStatusView.getStatus() == 0) {
                            return;
                        }
                    }

                    Sly.Companion.postMessage(new SearchRequestEvent());
                }
            });
        }

        // The ViewModelProvider is scoped to the activity, so every search tab in that activity
        // shares one SearchViewModel.
        ViewModelProvider provider = new ViewModelProvider(this.requireActivity());
        this.viewModel = provider.get(SearchViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Sly.Companion.unSubscribe(this);
        MultiStatusView statusView = this.statusView;
        if (statusView != null) {
            // Stops the status view's loading animation as the fragment is destroyed.
            statusView.stopLoadAnimation();
        }

    }

    @MessageBinding
    public final void freshUserRecommendRemoveState(@Nullable RefreshSearchUserRecommendRemoveEvent event) {
        // Handlers for the two bus events only log the event fields. A null event logs "null" for
        // each field.
        KLog.i("SearchBaseFragment", this + " freshUserRecommendRemoveState uid:" + (event != null ? event.getUid() : null) + " remove position:" + (event != null ? event.getPosition() : null) + "total = " + (event != null ? event.getTotal() : null));
    }

    @MessageBinding
    public final void freshUserRecommendFollowState(@Nullable RefreshSearchUserRecommendFollowStateEvent event) {
        KLog.i("SearchBaseFragment", "freshUserRecommendFollowState uid:" + (event != null ? event.getUid() : null) + " followed:" + (event != null ? event.isFollowed() : null));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.i("SearchBaseFragment", "onActivityResult requestCode: " + requestCode + ", resultCode: " + resultCode);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Keeps the paging flag and the observable visibility in sync with the hint the parent
        // pager sets.
        this.canLoadMore = isVisibleToUser;
        this.isVisible2User.setValue(isVisibleToUser);
    }

    public static final class Companion {
    }
}
