/*
 * Stand-in for the BannerViewPager library's page adapter (JitPack only): holds the banner's items
 * and makes one page view for each.
 */
package com.zhpan.bannerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> extends RecyclerView.Adapter<BaseBannerAdapter.PageHolder> {
    private final List<T> data = new ArrayList<>();

    protected abstract View createPage(ViewGroup parent);

    protected abstract void bindData(View page, T item, int position);

    void setData(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View page = createPage(parent);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(page);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        bindData(holder.itemView, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Just the item count, since this stub never loops; the library reports a far larger count
        // when looping is on.
        return data.size();
    }

    public static class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(View page) {
            super(page);
        }
    }
}
