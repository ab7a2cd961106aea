/*
 * Supplies a RecyclerView with a wrap-around copy of the banner data. setDatas stores the given
 * list with its last item copied to the front and its first item copied to the end, and
 * getItemCount reports that padded size. onBindViewHolder maps each padded position back to a real
 * index through BannerUtils.getPreviousIndex, then passes the item, the index and the real count
 * to the subclass's bindViewHolder and wires clicks to the OnBannerListener.
 */
package com.youth.banner.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
    implements BannerItemBinder<T, VH> {

  public List<T> items = new ArrayList<>();
  public OnBannerListener bannerListener;

  public BannerAdapter(List<T> items) {
    setDatas(items);
  }

  @NonNull
  @Override
  public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public final void onBindViewHolder(@NonNull VH holder, int position) {
    // Padded [C,A,B,C,A] gives real indexes 2,0,1,2,0, so each copy reports the same index as the
    // item it copies.
    int realPosition = BannerUtils.getPreviousIndex(position, getRealCount());
    bindViewHolder(holder, items.get(position), realPosition, getRealCount());
    if (bannerListener != null) {
      // Only rows bound while a listener is set get a click handler.
      holder.itemView.setOnClickListener(v -> onItemClick(position, realPosition, v));
    }
  }

  private void onItemClick(int position, int realPosition, View v) {
    if (bannerListener == null) {
      return;
    }
    T item = items.get(position);
    bannerListener.onBannerClicked(item, realPosition);
  }


  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * 获取真实数据source数量
   */
  public int getRealCount() {
    int count = items.size();
    // Lists of 0 or 1 items are never padded, so their size is the real count; 5 padded items give
    // 3.
    return count > 1 ? count - 2 : count;
  }

  /**
   * 设置数据并刷新
   *
   * @param items banner数据
   */
  public void setDatas(List<T> items) {
    this.items.clear();
    if (items == null) {
      items = new ArrayList<>();
    }
    this.items.addAll(items);
    int realCount = items.size();
    if (realCount > 1) {
      // 前面添加最后一条数据
      this.items.add(0, items.get(realCount - 1));
      // 后面添加第一条数据
      this.items.add(items.get(0));
    }
    notifyDataSetChanged();
  }

  public void setBannerListener(OnBannerListener bannerListener) {
    this.bannerListener = bannerListener;
  }
}
