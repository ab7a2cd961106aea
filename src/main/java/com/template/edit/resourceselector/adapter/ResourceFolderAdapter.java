/*
 * Backs a RecyclerView list of local resource folders, each row showing the folder name, its
 * resource count, a cover loaded through the image service, and a mark on the selected folder.
 * setData replaces the list and turns the previously selected folder into a position, and
 * setSelectedFolder moves that mark; both refresh every row. Each row stores its bound position as
 * a keyed tag and sends clicks to this adapter, which passes the position to an ItemClickListener.
 */
package com.template.edit.resourceselector.adapter;

import android.content.Context;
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
import com.template.edit.R;
import com.template.edit.resourceselector.loader.LocalResourceFolder;
import com.template.edit.resourceselector.resource.ImageLoader;

import lib.base.resource.selector.listener.ItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tv.athena.core.axis.Axis;

public class ResourceFolderAdapter extends RecyclerView.Adapter<ResourceFolderAdapter.FolderViewHolder> implements View.OnClickListener {

    private  Context context;
    private LayoutInflater layoutInflater;

    private List<LocalResourceFolder> folderList = new ArrayList<>();
    private ImageLoader imageLoader;
    private ItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first row is marked before any folder is chosen.
     */
    private int lastSelectedPos = 0;


    public ResourceFolderAdapter(Context context, ImageLoader loader) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.imageLoader = loader;
    }

    /**
     * Finds the position of the given folder in the list.
     *
     * @param resourceFolder folder to look for
     * @return its position, or 0 when it is null or not in the list
     */
    private int getPositionBy(LocalResourceFolder resourceFolder) {
        // Falls back to 0 when the folder is null or absent, so an unmatched selection marks the
        // first folder; with an empty list getSelectedFolder then returns null.
        int index = 0;
        int folderSize = getItemCount();
        if (resourceFolder != null && folderSize > 0) {
            for (int i = 0; i < folderSize; i++) {
                if (resourceFolder.equals(folderList.get(i))) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.rs_item_folder, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        // The keyed tag lets onClick recover this row's position; each data change refreshes all
        // rows, so the tag stays current.
        holder.itemView.setTag(R.id.base_view_holder_position, position);
        holder.itemView.setOnClickListener(this);
        final LocalResourceFolder resourceFolder = getItem(position);

        holder.folderName.setText(resourceFolder.getName());
        holder.imageNum
                .setText(String.format(Locale.getDefault(), "%d", resourceFolder.resourceList.size()));

        Axis.Companion.getService(IImageService.class)
                .loadUrl(resourceFolder.getCoverPath(),
                        holder.cover, R.drawable.rs_img_place_holder, -1);

        // Only the row at lastSelectedPos shows the mark; INVISIBLE keeps the mark's space so rows
        // keep the same layout.
        if (lastSelectedPos == position) {
            holder.selectedTag.setVisibility(View.VISIBLE);
        } else {
            holder.selectedTag.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return folderList.size();
    }

    /**
     * Returns the folder at the given position.
     *
     * @param position list position
     * @return folder at that position
     */
    public LocalResourceFolder getItem(int position) {
        // Positions outside 0 to size - 1 make the list access throw.
        return folderList.get(position);
    }

    @Nullable
    public LocalResourceFolder getSelectedFolder() {
        if (lastSelectedPos >= 0 && lastSelectedPos < getItemCount()) {
            return getItem(lastSelectedPos);
        } else {
            return null;
        }

    }

    @Override
    public void onClick(View v) {
        Object position = v.getTag(R.id.base_view_holder_position);
        if (position != null && this.onItemClickListener != null) {
            // Folder rows have no failed loads, so an empty map is passed each time.
            this.onItemClickListener.onItemClick(v,(int) position, new SparseArray<String>());
        }
    }

    /**
     * update local phone image list info
     *
     * @param resourceFolderList local phone image folder list
     * @param lastSelectedFolder last selected directory folder
     */
    public void setData(List<LocalResourceFolder> resourceFolderList, LocalResourceFolder lastSelectedFolder) {
        folderList.clear();
        if (resourceFolderList != null && resourceFolderList.size() > 0) {
            folderList.addAll(resourceFolderList);
        }
        // Resolved only after the list is replaced, so the position indexes the new list.
        lastSelectedPos = getPositionBy(lastSelectedFolder);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener cpListener) {
        this.onItemClickListener = cpListener;
    }

    public void setSelectedFolder(LocalResourceFolder resourceFolder) {
        // A full refresh rebinds both the previously marked row and the new one.
        lastSelectedPos = getPositionBy(resourceFolder);
        notifyDataSetChanged();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView folderName;
        public ImageView cover;
        public TextView imageNum;
        public ImageView selectedTag;

        public FolderViewHolder(View itemView) {
            super(itemView);
            folderName = itemView.findViewById(R.id.folder_name_tv);
            cover = itemView.findViewById(R.id.folder_cover);
            imageNum = itemView.findViewById(R.id.image_num_tv);
            selectedTag = itemView.findViewById(R.id.selected_tag);
            // The holder is stored as the untagged view tag, separate from the keyed position tag
            // set during binding.
            itemView.setTag(this);
        }
    }
}
