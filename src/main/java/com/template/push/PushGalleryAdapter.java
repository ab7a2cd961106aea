package com.template.push;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.template.push.R;
import com.template.push.bean.PushLockGalleryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Cards of the lock-screen gallery, turning round without end: pager positions run far past the
 * item count and each shows the item at position modulo the count. The first card shows the
 * poster that was downloaded with the push, the others load their own poster.
 */
public class PushGalleryAdapter extends PagerAdapter {
    /**
     * How many rounds of the items the pager can turn through each way from its start.
     */
    static final int ROUNDS = 1000;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    protected final Context context;
    protected final LooperPagerView pagerView;
    protected final List<PushLockGalleryItem> items = new ArrayList<>();
    private String posterPath;
    private OnItemClickListener onItemClickListener;
    private int selectedPosition;

    public PushGalleryAdapter(Context context, LooperPagerView pagerView) {
        this.context = context;
        this.pagerView = pagerView;
    }

    public void setPosterPath(String posterPath) {
        this.posterPath = posterPath;
    }

    public void setItems(List<PushLockGalleryItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * The item index (not the pager position) of the card shown.
     */
    public int getCurrentPosition() {
        return selectedPosition;
    }

    int getStartPosition() {
        return items.size() * ROUNDS;
    }

    @Override
    public int getCount() {
        return items.size() * ROUNDS * 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final int index = position % items.size();
        ClickAnimFrameLayout card = new ClickAnimFrameLayout(context, null);
        ImageView poster = new ImageView(context);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        card.addView(poster, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Object source = index == 0 && !TextUtils.isEmpty(posterPath) ? posterPath : items.get(index).poster;
        Glide.with(context).load(source).placeholder(R.drawable.default_multi_style_push_bg).into(poster);
        card.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
