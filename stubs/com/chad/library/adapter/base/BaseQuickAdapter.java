/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (JitPack only): a RecyclerView
 * adapter over a list of items that asks its load-more listener for the next page once the last
 * item is shown, and asks again only after loadMoreComplete(). An adapter given a layout inflates
 * each row from it into a BaseViewHolder, with the context of its list. A tap on a row goes to the
 * item click listener, if one is set, and a tap on a child view that convert named with
 * BaseViewHolder.addOnClickListener to the item child click listener, with the row's place in the
 * list. Header views stack in one full-width row at position 0, before the items. An empty
 * view, when set, is the one row shown after it while the list is empty; once loadMoreEnd() is called no
 * next page is asked for until setNewData() starts a new list, and after loadMoreFail() the next page is asked
 * for again.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
    }

    protected List<T> mData;
    protected Context mContext;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private RecyclerView mRecyclerView;
    private boolean mLoading;
    private int mLayoutResId;
    private boolean mLoadMoreEnd;
    private View mEmptyView;
    private android.widget.LinearLayout mHeaderLayout;
    private LoadMoreView mLoadMoreView;
    private int mPreLoadNumber;
    private boolean mHeaderAndEmpty;

    /** The view type of the empty view's row. */
    public static final int EMPTY_VIEW = 0x111;
    /** The view type of the header row. */
    public static final int HEADER_VIEW = 0x222;

    public BaseQuickAdapter(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
    }

    public BaseQuickAdapter(int layoutResId) {
        this(null);
        mLayoutResId = layoutResId;
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this(data);
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mLoadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        mRequestLoadMoreListener = listener;
        // Without a list given, the one this adapter is attached to is asked.
        if (recyclerView != null) {
            mRecyclerView = recyclerView;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    /** Whether the header stays above the empty view; it does not by default. */
    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        mHeaderAndEmpty = isHeadAndEmpty;
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        if (showsEmptyView() && !mHeaderAndEmpty) {
            return 0;
        }
        return mHeaderLayout != null && mHeaderLayout.getChildCount() > 0 ? 1 : 0;
    }

    public void addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = new android.widget.LinearLayout(header.getContext());
            mHeaderLayout.setOrientation(android.widget.LinearLayout.VERTICAL);
            mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderLayout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /** In a grid, the header and empty rows take the whole width. */
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        if (recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager) {
            androidx.recyclerview.widget.GridLayoutManager grid = (androidx.recyclerview.widget.GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new androidx.recyclerview.widget.GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == HEADER_VIEW || type == EMPTY_VIEW ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    public void addData(java.util.Collection<? extends T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    /** 1 while the empty view stands in the list, else 0. */
    public int getEmptyViewCount() {
        return showsEmptyView() ? 1 : 0;
    }

    /** Replaces the rows with newData, keeping this adapter's own list. */
    public void replaceData(java.util.Collection<? extends T> newData) {
        if (newData != mData) {
            mData.clear();
            mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    /** Asks for the next page once a row this close to the end is shown. */
    public void setPreLoadNumber(int preLoadNumber) {
        mPreLoadNumber = preLoadNumber;
    }

    /** This stand-in draws no footer row, so the load-more view takes no row. */
    public int getLoadMoreViewCount() {
        return 0;
    }

    public int getLoadMoreViewPosition() {
        return getHeaderLayoutCount() + mData.size();
    }

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    public void loadMoreComplete() {
        mLoading = false;
    }

    public void loadMoreEnd() {
        mLoadMoreEnd = true;
    }

    /** This stand-in draws no load-more footer, so hiding it (gone) changes nothing more. */
    public void loadMoreEnd(boolean gone) {
        loadMoreEnd();
    }

    public void loadMoreFail() {
        mLoading = false;
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        mLoadMoreView = loadMoreView;
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    private boolean showsEmptyView() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return showsEmptyView() ? EMPTY_VIEW : getDefItemViewType(position - getHeaderLayoutCount());
    }

    protected int getDefItemViewType(int position) {
        return 0;
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        return createBaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        // A subclass that names its own holder type gets that holder, built from the row view.
        for (Class<?> type = getClass(); type != BaseQuickAdapter.class; type = type.getSuperclass()) {
            if (type.getGenericSuperclass() instanceof java.lang.reflect.ParameterizedType) {
                java.lang.reflect.Type holder = ((java.lang.reflect.ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[1];
                if (holder instanceof Class && holder != BaseViewHolder.class && BaseViewHolder.class.isAssignableFrom((Class<?>) holder)) {
                    try {
                        return (K) ((Class<?>) holder).getConstructor(View.class).newInstance(view);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException("no (View) constructor in " + holder, e);
                    }
                }
                break;
            }
        }
        return (K) new BaseViewHolder(view);
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            if (mHeaderLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderLayout.getParent()).removeView(mHeaderLayout);
            }
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == EMPTY_VIEW) {
            FrameLayout box = new FrameLayout(parent.getContext());
            box.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mEmptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            box.addView(mEmptyView);
            return createBaseViewHolder(box);
        }
        return createBaseViewHolder(parent, mLayoutResId);
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + (showsEmptyView() ? 1 : mData.size());
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() == EMPTY_VIEW || holder.getItemViewType() == HEADER_VIEW) {
            return;
        }
        position -= getHeaderLayoutCount();
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).adapter = this;
        }
        convert(holder, mData.get(position));
        // Only an adapter with an item click listener takes the row's clicks; others keep those
        // that convert set.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int at = holder.getAdapterPosition();
                if (mOnItemClickListener != null && at != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(this, v, at - getHeaderLayoutCount());
                }
            });
        }
        if (position >= mData.size() - 1 - mPreLoadNumber && mRequestLoadMoreListener != null && !mLoading && !mLoadMoreEnd) {
            mLoading = true;
            // Asked after the layout pass, so the listener may add the next page to this adapter,
            // unless the end was reached meanwhile.
            mRecyclerView.post(() -> {
                if (mLoadMoreEnd) {
                    mLoading = false;
                } else {
                    mRequestLoadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }
}
