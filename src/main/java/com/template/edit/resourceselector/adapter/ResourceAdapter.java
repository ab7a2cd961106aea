/*
 * Backs a RecyclerView grid of local pictures and videos for a resource picker. setData or
 * setDataExcludeCamera replaces the items, onCreateViewHolder and onBindViewHolder pick a picture
 * or video holder by each item's type, and thumbnails load through the image service obtained from
 * Axis. Clicks go to an ItemClickListener together with failedUrl, which maps positions to the
 * model of each picture whose load failed, so its keys must track positions across binds, data
 * changes and removals. The selection is a separate list that survives data changes and is edited
 * by toggleSelect, remove and onRestart. toggleSelect calls notifyDataSetChanged unless
 * updatePartially succeeds, which needs a RecyclerView from attachRecyclerView.
 */
package com.template.edit.resourceselector.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bi.baseapi.service.image.IImageService;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.template.edit.R;
import com.template.edit.resourceselector.filter.SelectableFilter;
import com.template.edit.resourceselector.resource.ImageLoader;
import com.template.edit.resourceselector.loader.LocalResource;

import com.template.util.RuntimeContext;
import lib.base.resource.selector.listener.ItemClickListener;
import app.picker.format.FormatUtils;
import lib.base.resource.selector.util.RecyclerViewHelper;
import com.bi.baseapi.service.image.DiskCacheConfig;

import java.util.ArrayList;
import java.util.List;

import tv.athena.core.axis.Axis;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ResourceViewHolder> implements View.OnClickListener {

    private Context mContext;

    private LayoutInflater mLayoutInflater;

    private ImageLoader mImageLoader;

    /**
     * Selected resources, in the order they were added. toggleSelect and remove match entries with
     * LocalResource.equals, while isItemSelected matches by path.
     */
    private ArrayList<LocalResource> selectedImageList = new ArrayList<>();

    private List<LocalResource> resourceList = new ArrayList<>();

    private ItemClickListener onItemClickListener;

    /**
     * Position to model string for picture loads that failed; it is handed to the click listener
     * as the live map, not a copy.
     */
    private SparseArray<String> failedUrl = new SparseArray<>();

    private boolean needShowCheckBox;


    private RecyclerView recyclerView;
    /**
     * Only the first filter is ever consulted when binding.
     */
    private List<SelectableFilter> mSelectableFilters;

    /**
     * The entries of selectedList are copied into this adapter's own list, while filterList is
     * kept as the same list object.
     */
    public ResourceAdapter(@NonNull Context context, @NonNull ImageLoader loader,
                           @Nullable List<LocalResource> selectedList,
                           @Nullable List<SelectableFilter> filterList, boolean showCheckBox) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mImageLoader = loader;
        this.mSelectableFilters = filterList;
        this.needShowCheckBox = showCheckBox;

        if (selectedList != null && selectedList.size() > 0) {
            selectedImageList.addAll(selectedList);
        }
    }

    private int getIndexFromSelected(LocalResource resource) {
        return selectedImageList.indexOf(resource);
    }

    /**
     * Returns true when nothing is selected at all; otherwise true only if the resource equals one
     * of the selected entries.
     */
    private boolean isItemSelectable(LocalResource resource) {
        boolean selectable = true;
        if (selectedImageList != null && selectedImageList.size() > 0) {
            boolean isSelected = false;
            for (LocalResource localResource : selectedImageList) {
                if (localResource.equals(resource)) {
                    isSelected = true;
                    break;
                }
            }
            selectable = isSelected;
        }
        return selectable;
    }

    /**
     * Walks the view holders of the visible items.
     *
     * @return true if the visible range was valid and every visible holder was found
     */
    private boolean updatePartially() {
        boolean result = false;
        try {
            int startPosition = RecyclerViewHelper.findFirstVisibleItemPosition(recyclerView);
            int endPosition = RecyclerViewHelper.findLastVisibleItemPosition(recyclerView);
            // The helper positions can be negative when nothing is laid out, so such a range
            // counts as a failure and leads to a full refresh.
            if (startPosition >= 0 && endPosition >= 0 && startPosition <= endPosition) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return false;
                }
                for (int i = startPosition; i <= endPosition; i++) {
                    View view = layoutManager.findViewByPosition(i);
                    // Any exception thrown while walking the range is caught below and turns the
                    // result into false.
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if (viewHolder instanceof PictureViewHolder) {
                    } else if (viewHolder instanceof VideoViewHolder) {
                    }
                }
                result = true;
            }
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }
        return result;
    }

    public void attachRecyclerView(RecyclerView view) {
        this.recyclerView = view;
    }


    /**
     * Positions at or past the end give null instead of throwing; with four items, position 4
     * returns null.
     */
    public LocalResource getItem(int position) {
        if (!resourceList.isEmpty() && position < resourceList.size()) {
            return resourceList.get(position);
        } else {
            return null;
        }
    }


    @Override
    public int getItemCount() {
        return resourceList == null ? 0 : resourceList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field is the view type; onCreateViewHolder maps 1 to the picture
        // layout and every other value to the video layout.
        return getItem(position).type;
    }

    @NonNull
    @Override
    public ResourceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ResourceViewHolder resourceViewHolder;
        switch (viewType) {
            case 1: {
                View view = mLayoutInflater.inflate(R.layout.rs_item_pic, parent, false);
                resourceViewHolder = new PictureViewHolder(view);
                break;
            }

            default: {
                View view = mLayoutInflater.inflate(R.layout.rs_item_video, parent, false);
                resourceViewHolder = new VideoViewHolder(view);
                break;
            }
        }

        return resourceViewHolder;
    }


    @Override
    public void onBindViewHolder(@NonNull final ResourceViewHolder holder, final int position) {
        LocalResource resource = getItem(position);
        if (resource == null) {
            return;
        }
        // Clearing first means the entry for this position reflects only the load started by this
        // bind.
        failedUrl.remove(position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the click happens, so after remove shifts items
                    // the listener still gets the current position without a rebind.
                    onItemClickListener.onItemClick(v, holder.getLayoutPosition(), failedUrl);
                }
            }
        });

        if (holder instanceof PictureViewHolder) {
            final PictureViewHolder pictureViewHolder = (PictureViewHolder) holder;

            if (needShowCheckBox) {
                pictureViewHolder.photoCheck.setVisibility(View.VISIBLE);
            } else {
                pictureViewHolder.photoCheck.setVisibility(View.GONE);
            }

            if (mSelectableFilters != null && mSelectableFilters.size() > 0) {
                // The filter fills the mask text and loading image for this resource and position.
                mSelectableFilters.get(0).display(pictureViewHolder.maskText, pictureViewHolder.loadingImage, resource, position);
            }

            // The listener adds the position on failure and drops it on success; both return false
            // so Glide still applies its own handling to the target.
            Axis.Companion.getService(IImageService.class)
                    .universalLoadUrl(resource.path,
                            pictureViewHolder.thumbnail,
                            R.color.placeholderDefault,
                            new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // The key is the position at bind time. A later bind at the
                                    // same position clears the entry until its own load fails.
                                    failedUrl.put(position, "" + model);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    failedUrl.remove(position);
                                    return false;
                                }
                            },
                            false,
                            false,
                            new DiskCacheConfig(true, DiskCacheStrategy.RESOURCE),
                            true,
                            -1);

            // Position 0 gets the placeholder colour as background; after setData that position is
            // the camera entry.
            if (position == 0) {
                pictureViewHolder.thumbnail.setBackgroundResource(R.color.placeholderDefault);
            }

        } else if (holder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            if (needShowCheckBox) {
                videoViewHolder.photoCheck.setVisibility(View.VISIBLE);
            } else {
                videoViewHolder.photoCheck.setVisibility(View.GONE);
            }
            // The label comes from durationMs through FormatUtils.formatDuration.
            videoViewHolder.duration.setText(FormatUtils.formatDuration(resource.durationMs));

            if (mSelectableFilters != null && mSelectableFilters.size() > 0) {
                mSelectableFilters.get(0).display(videoViewHolder.maskText, videoViewHolder.loadingImage, resource, position);
            }

            // Video loads pass no listener, so a failed video thumbnail never appears in
            // failedUrl.
            Axis.Companion.getService(IImageService.class)
                    .universalLoadUrl(resource.path,
                            videoViewHolder.thumbnail,
                            R.color.placeholderDefault,
                            true,
                            true,
                            new DiskCacheConfig(true, DiskCacheStrategy.RESOURCE),
                            true,
                            -1);


        }
    }

    /**
     * Every real resource moves down one position behind the camera entry: three resources give
     * four items, and resource i sits at position i + 1. failedUrl is cleared because its keys
     * would now point at other items; the selection is kept.
     */
    public void setData(List<LocalResource> data) {
        resourceList.clear();
        failedUrl.clear();

        // Leading camera entry shown before the real resources
        LocalResource header = new LocalResource();
        header.type = LocalResource.TYPE_PIC;
        // The URI points at a drawable bundled in the app, so the image service loads the camera
        // icon like any other path.
        String uri = "android.resource://" + RuntimeContext.getContext().getPackageName() + "/"
                + R.drawable.icon_multi_camera;
        header.path = uri;
        resourceList.add(header);
        if (data != null && data.size() > 0) {
            resourceList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Same as setData but with no camera entry, so position equals the index in data.
     */
    public void setDataExcludeCamera(List<LocalResource> data) {
        resourceList.clear();
        failedUrl.clear();
        if (data != null && data.size() > 0) {
            resourceList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, so changes made through it reach the grid only on the next
     * notify.
     */
    public List<LocalResource> getResourceList() {
        return resourceList;
    }

    /**
     * Returns the live selection list, not a copy.
     */
    public ArrayList<LocalResource> getSelectedList() {
        return selectedImageList;
    }

    /**
     * Out-of-range positions, null items and items with a null path all give false; otherwise it
     * is true when any selected entry has an equal path string.
     */
    public boolean isItemSelected(int position) {
        boolean result = false;
        if (position < 0 || position >= getItemCount()) {
            return result;
        }
        if (getItem(position) == null) {
            return result;
        }
        String image = getItem(position).path;
        if (image == null) {
            return result;
        }
        for (LocalResource item : selectedImageList) {
            if (image.equals(item.path)) {
                result = true;
                break;
            }
        }
        return result;
    }


    @Override
    public void onClick(View v) {
        // Reads an Integer stored under the position key; a view without that tag is ignored.
        Integer position = (Integer) v.getTag(R.id.base_view_holder_position);
        if (position != null && onItemClickListener != null) {
            onItemClickListener.onItemClick(v, position, failedUrl);
        }
    }

    /**
     * Only the selection is cleared; no notify is sent, so visible items keep their old look until
     * they are bound again.
     */
    public void onRestart() {
        selectedImageList.clear();
    }

    /**
     * pos must be a valid index or list access throws. The resource is read before removal so it
     * can be dropped from the selection, and failedUrl is shifted so its keys match the new
     * positions before the single-item notify.
     */
    public void remove(int pos) {
        LocalResource resource = resourceList.get(pos);
        resourceList.remove(pos);
        selectedImageList.remove(resource);
        shiftFailedUrl(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Keys below pos stay, the key equal to pos is dropped, and keys above move down by one: {1,
     * 3, 5} with pos 3 becomes {1, 4}.
     */
    private void shiftFailedUrl(int pos) {
        SparseArray<String> shifted = new SparseArray<>();
        for (int i = 0; i < failedUrl.size(); i++) {
            int key = failedUrl.keyAt(i);
            if (key < pos) {
                shifted.put(key, failedUrl.valueAt(i));
            } else if (key > pos) {
                shifted.put(key - 1, failedUrl.valueAt(i));
            }
        }
        failedUrl = shifted;
    }

    public void setOnItemClickListener(ItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Adds the resource if it is absent and removes it if present, matching with equals; a new
     * selection goes to the end of the list.
     */
    public void toggleSelect(LocalResource resource) {
        if (selectedImageList.contains(resource)) {
            selectedImageList.remove(resource);
        } else {
            selectedImageList.add(resource);
        }

        boolean status = updatePartially();
        if (!status) {
            notifyDataSetChanged();
        }
    }

    /**
     * Common base so the adapter's type parameter covers both picture and video rows.
     */
    public static abstract class ResourceViewHolder extends RecyclerView.ViewHolder {

        public ResourceViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class PictureViewHolder extends ResourceViewHolder {
        public final ImageView thumbnail;

        public final TextView photoCheck;

        public final TextView maskText;

        public final ImageView loadingImage;

        public PictureViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail_img);
            maskText = itemView.findViewById(R.id.disable_maskTextView);
            loadingImage = itemView.findViewById(R.id.loading_img);
            photoCheck = itemView.findViewById(R.id.photo_check);
        }
    }

    /**
     * Same views as the picture holder plus a duration label, looked up from the video item
     * layout.
     */
    public static class VideoViewHolder extends ResourceViewHolder {
        public final ImageView thumbnail;

        public final TextView photoCheck;

        public final TextView duration;

        public final TextView maskText;

        public final ImageView loadingImage;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumbnail);
            maskText = itemView.findViewById(R.id.disable_maskTextView);
            loadingImage = itemView.findViewById(R.id.loading_img);
            photoCheck = itemView.findViewById(R.id.photo_check);
            duration = itemView.findViewById(R.id.resource_duration_tv);
        }
    }
}
