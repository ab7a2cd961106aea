/*
 * Shows local media items in a RecyclerView grid, with each cell showing a thumbnail, a duration
 * label, and a selection badge or its selection order. Binding reads selection state from the
 * ItemListener and the selected counts from MultiClipViewModel. Unselected cells are dimmed and
 * their select badge hidden once the selected total reaches maxCount. The adapter owns the datas
 * list, and appendDatas, replaceDatas and removeItem change it and send the matching change
 * notifications. A bind with a non-empty payload refreshes only the selection state and click
 * handler, without reloading the thumbnail or duration.
 */
package com.bi.minivideo.main.camera.localvideo;

import android.graphics.ColorFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bi.baseapi.service.image.IImageService;
import com.bi.baseui.basecomponent.BaseLinkFragment;
import com.bi.minivideo.camera.LocalMediaInfo;
import com.bi.minivideo.main.R;
import com.bi.minivideo.main.camera.localvideo.multiclip.MultiClipViewModel;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yy.mobile.util.BasicFileUtils;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;

import app.base.util.time.TimeFormatUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.base.service.marker.CacheOptions;
import app.mediastore.MediaStoreUtil;

import tv.athena.core.axis.Axis;

/**
 * Local Video Media List Adapter.
 */
public final class LocalAdapter extends RecyclerView.Adapter<VideoViewHolder> {
    public final LayoutInflater inflater;
    /**
     * Backing list that every bind reads by position; it is created empty, filled through
     * appendDatas or replaceDatas, and returned as is by getDatas.
     */
    public final List<LocalMediaInfo> datas;
    public final ItemListener itemListener;
    public final Typeface robotoFont;

    /**
     * Limit compared with getTotalCount; once the total reaches it, unselected cells are masked.
     */
    public final int maxCount;
    /**
     * A value of 1 makes getTotalCount count photos when limits are per type; any other value
     * counts videos.
     */
    public final int type;

    public final MultiClipViewModel model;
    public final BaseLinkFragment fragment;

    public LocalAdapter(BaseLinkFragment fragment,
                        MultiClipViewModel model,
                        int maxCount,
                        int type,
                        ItemListener itemListener) {
        this.fragment = fragment;
        this.model = model;
        this.maxCount = maxCount;
        this.type = type;
        this.itemListener = itemListener;
        this.datas = new ArrayList<LocalMediaInfo>();
        LayoutInflater from = LayoutInflater.from(fragment.getContext());
        this.inflater = from;
        // Style 0 is the normal style; the face is applied only to the selection index text.
        Typeface create = Typeface.create("roboto", 0);
        this.robotoFont = create;
    }


    /**
     * Callbacks through which the owner keeps selection state; cells are matched to it by their
     * file path.
     */
    public interface ItemListener {
        boolean isSelected(String path);

        /**
         * The adapter shows this value as the cell's order number, and hides it when it is 0.
         */
        int getSelectIndex(String path);

        void onItemClick(LocalMediaInfo info, long time,int position);

        /**
         * This adapter always passes null for the iterator.
         */
        void onItemDeselect(LocalMediaInfo info, int position, Iterator<? extends LocalMediaInfo> iterator);

        boolean isShowDuration();

        void onFileMissing();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever items before it are added or
        // removed.
        return (long)position;
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    public final List<LocalMediaInfo> getDatas() {
        return this.datas;
    }

    public final ItemListener getItemListener() {
        return this.itemListener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every cell uses the same grid item layout.
        View view = this.inflater.inflate(R.layout.fragment_video_grid_item, parent, false);
        return new VideoViewHolder(view);
    }

    /**
     * Number of items already selected, counted per type or across both types depending on the model.
     */
    public final int getTotalCount(){
        if (type == 1) {
            if (model.isSelectLimitPerType()) {
                // Both selection lists are read as the current LiveData values cast to ArrayList.
                // For example, 2 preselected photos and 3 newly selected photos give 5, no matter
                // how many videos are selected.
                return model.getPreselectedPhotoCount() + ((ArrayList<?>) model.getSelectedPhotos().getValue()).size();
            }
            // With one shared limit, preselected items plus selected photos and videos all count;
            // e.g. 1 + 2 + 4 = 7.
            return model.getPreselectedCount() + ((ArrayList<?>) model.getSelectedPhotos().getValue()).size()
                    + ((ArrayList<?>) model.getSelectedVideos().getValue()).size();
        } else if (model.isSelectLimitPerType()) {
            return model.getPreselectedVideoCount() + ((ArrayList<?>) model.getSelectedVideos().getValue()).size();
        } else {
            return model.getPreselectedCount() + ((ArrayList<?>) model.getSelectedPhotos().getValue()).size()
                    + ((ArrayList<?>) model.getSelectedVideos().getValue()).size();
        }
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final LocalMediaInfo info = (LocalMediaInfo)this.datas.get(position);

        IImageService imageService;
        if (info != null) {
            CacheOptions cacheOptions;
            // On devices below Android 10, or when there is no content uri, the image is loaded
            // from a file path: the thumbnail file if it exists, otherwise the media path,
            // otherwise the default drawable. Otherwise the content uri is loaded.
            if (info.uri == null || MediaStoreUtil.isBelowAndroid10()) {
                if (!StringUtils.isEmpty(info.thumb) && FileUtil.isFileExist(info.thumb)) {
                    imageService = (IImageService)Axis.Companion.getService(IImageService.class);
                    // When no image service is registered, nothing is loaded and the cover keeps
                    // whatever it last showed.
                    if (imageService != null) {
                        String thumb = info.thumb;
                        ImageView coverView = holder.getCoverView();
                        int placeholder = R.drawable.bg_default_video;
                        cacheOptions = new CacheOptions(false, DiskCacheStrategy.RESOURCE);
                        imageService.universalLoadUrl(thumb, coverView, placeholder, false, false, cacheOptions, false, -1);
                    }
                } else if (!StringUtils.isEmpty(info.path)) {
                    imageService = (IImageService)Axis.Companion.getService(IImageService.class);
                    if (imageService != null) {
                        String filePath = info.path;
                        ImageView coverView = holder.getCoverView();
                        int placeholder = R.drawable.bg_default_video;
                        CacheOptions pathCacheOptions = new CacheOptions(false, DiskCacheStrategy.RESOURCE);
                        imageService.universalLoadUrl(filePath, coverView, placeholder, false, false, pathCacheOptions, false, -1);
                    }
                } else {
                    holder.getCoverView().setImageResource(R.drawable.bg_default_video);
                }
            } else {
                imageService = (IImageService)Axis.Companion.getService(IImageService.class);
                if (imageService != null) {
                    Uri uri = info.uri;
                    ImageView coverView = holder.getCoverView();
                    int placeholder = R.drawable.bg_default_video;
                    cacheOptions = new CacheOptions(false, DiskCacheStrategy.RESOURCE);
                    imageService.universalLoadUrl(uri, coverView, placeholder, false, false, cacheOptions, false, -1);
                }
            }

            final ItemListener itemListener = this.itemListener;
            String path = info.path;
            // The selected flag is read once here and captured by the click listener below, so a
            // tap acts on the state as of the last bind.
            final boolean selected = itemListener.isSelected(path);
            if (selected) {
                holder.getSelectView().setVisibility(0);
                holder.getSelectView().setImageResource(R.drawable.bg_item_video_select);
                holder.getCoverView().setColorFilter((ColorFilter)null);
                ItemListener listener = this.itemListener;
                String selectedPath = info.path;
                int selectIndex = listener.getSelectIndex(selectedPath);
                // An index of 0 hides the index view. Only a non-zero index is drawn, in
                // the roboto face.
                if (selectIndex != 0) {
                    holder.getIndexView().setTypeface(this.robotoFont);
                    holder.getIndexView().setVisibility(0);
                    holder.getIndexView().setText((CharSequence)String.valueOf(selectIndex));
                } else {
                    holder.getIndexView().setVisibility(8);
                }
            } else {
                holder.getIndexView().setVisibility(8);
                holder.getSelectView().setImageResource(R.drawable.bg_item_video_unselect);


                // Unselected cells are dimmed with the mask colour and lose their badge once the
                // limit is reached; e.g. with maxCount 9 and a total of 9, every unselected cell
                // is masked until something is deselected and the cells are rebound.
                if (getTotalCount() >= this.maxCount) {
                    holder.getCoverView().setColorFilter(this.fragment.getResources().getColor(R.color.video_selected_mask_color));
                    holder.getSelectView().setVisibility(View.INVISIBLE);
                } else {
                    holder.getCoverView().setColorFilter((ColorFilter)null);
                    holder.getSelectView().setVisibility(View.VISIBLE);
                }
            }

            // The time is divided by 1000 and rounded before formatting; e.g. 61500 gives 61.5,
            // which rounds to 62.
            holder.getDurationView().setText((CharSequence)TimeFormatUtils.formatDuration(Math.round(info.time / 1000.0F)));
            // Visibility 0 is VISIBLE and 4 is INVISIBLE, so the label keeps its space even when
            // hidden.
            holder.getDurationView().setVisibility(this.itemListener.isShowDuration() ? 0 : 4);
            holder.getCoverView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MLog.info("PhotoLocalFragment", " OnClick path=" + info.path);
                    // The file is checked at tap time, not at bind time, so a file deleted after
                    // binding is caught here.
                    if (BasicFileUtils.isFileExisted(info.path)) {
                        if (selected) {
                            ItemListener listener = getItemListener();
                            LocalMediaInfo clickedInfo = info;
                            // position is the one captured at bind time; removeItem's full refresh
                            // rebinds cells so that later taps get current positions.
                            listener.onItemDeselect(clickedInfo, position, null);
                        } else {
                            ItemListener listener = getItemListener();
                            LocalMediaInfo clickedInfo = info;
                            listener.onItemClick(clickedInfo, clickedInfo.time,position);
                        }
                    } else {
                        // The listener is told first. A selected item is then deselected, which
                        // also removes its row; any other tapped row is removed here.
                        getItemListener().onFileMissing();
                        if (selected) {
                            getItemListener().onItemDeselect(info, position, null);
                        } else {
                            removeItem(position);
                        }
                    }

                }
            }));
        }
    }

    /**
     * New items go at the end, and the insert starts at the old size. For example, 20 existing and
     * 10 new items give a count of 30, so 10 rows are inserted from index 20. Nothing is notified
     * while the list stays empty.
     */
    public final void appendDatas(List<? extends LocalMediaInfo> newDatas) {
        this.datas.addAll(newDatas);
        int itemCount = this.getItemCount();
        if (itemCount > 0) {
            this.notifyItemRangeInserted(itemCount - newDatas.size(), newDatas.size());
        }

    }

    /**
     * Clears the current items and adds the new ones, then notifies that the whole data set
     * changed.
     */
    public final void replaceDatas(List<? extends LocalMediaInfo> newDatas) {
        this.datas.clear();
        this.datas.addAll(newDatas);
        this.notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position, List<Object> payloads) {
        // With no payload, a full bind is done, including the thumbnail and duration. Any payload
        // triggers only the selection refresh below.
        if (payloads.isEmpty()) {
            this.onBindViewHolder(holder, position);
        } else {
            final LocalMediaInfo info = (LocalMediaInfo)this.datas.get(position);
            final ItemListener itemListener = this.itemListener;
            String path = info.path;
            final boolean selected = itemListener.isSelected(path);
            if (selected) {
                holder.getSelectView().setVisibility(0);
                holder.getSelectView().setImageResource(R.drawable.bg_item_video_select);
                holder.getCoverView().setColorFilter((ColorFilter)null);
                ItemListener listener = this.itemListener;
                String selectedPath = info.path;
                int selectIndex = listener.getSelectIndex(selectedPath);
                // Unlike the full bind, an index of 0 leaves the index view's visibility as it
                // was.
                if (selectIndex != 0) {
                    holder.getIndexView().setTypeface(this.robotoFont);
                    holder.getIndexView().setVisibility(0);
                    holder.getIndexView().setText((CharSequence)String.valueOf(selectIndex));
                }
            } else {
                // Hidden here because only selected cells show an order number.
                holder.getIndexView().setVisibility(8);

                holder.getSelectView().setImageResource(R.drawable.bg_item_video_unselect);
                if (getTotalCount() >= this.maxCount) {
                    holder.getCoverView().setColorFilter(this.fragment.getResources().getColor(R.color.video_selected_mask_color));
                    holder.getSelectView().setVisibility(View.INVISIBLE);
                } else {
                    holder.getCoverView().setColorFilter((ColorFilter)null);
                    holder.getSelectView().setVisibility(View.VISIBLE);
                }
            }

            holder.getCoverView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    MLog.info("PhotoLocalFragment", " OnClick path=" + info.path);
                    if (BasicFileUtils.isFileExisted(info.path)) {
                        if (selected) {
                            ItemListener listener = getItemListener();
                            LocalMediaInfo clickedInfo = info;
                            listener.onItemDeselect(clickedInfo, position, null);
                        } else {
                            ItemListener listener = getItemListener();
                            LocalMediaInfo clickedInfo = info;
                            listener.onItemClick(clickedInfo, clickedInfo.time,position);
                        }
                    } else {
                        // As in the full bind, a selected item whose file is gone is deselected
                        // here before the row is removed.
                        if (selected) {
                            ItemListener listener = getItemListener();
                            LocalMediaInfo clickedInfo = info;
                            listener.onItemDeselect(clickedInfo, position, null);
                        }
                        // In this path the missing-file callback comes after any deselect, and the
                        // row is always removed here.
                        getItemListener().onFileMissing();
                        removeItem(position);
                    }

                }
            }));
        }
    }

    /**
     * The position must be valid for datas, or ArrayList.remove throws. notifyDataSetChanged after
     * the removal notice rebinds every cell, which refreshes the positions and selection flags
     * held by click listeners.
     */
    public final void removeItem(int position){
        datas.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
    }


    public static final class Companion{

    }

}
