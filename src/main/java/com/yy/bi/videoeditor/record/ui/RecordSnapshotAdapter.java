package com.yy.bi.videoeditor.record.ui;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yy.bi.videoeditor.R;

import java.util.List;

/**
 * One slot per camera step with its snapshot ("" before it is recorded) and its number; the
 * selected slot is the next step to record.
 */
public class RecordSnapshotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int selectedIndex;

    public RecordSnapshotAdapter(List<String> list) {
        super(R.layout.video_editor_record_snapshot_item);
        setNewData(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        helper.itemView.setSelected(position == selectedIndex);
        ImageView image = helper.getView(R.id.snapshot_img);
        if (TextUtils.isEmpty(item)) {
            Glide.with(image).clear(image);
        } else {
            Glide.with(image).load(item).centerCrop().into(image);
        }
        helper.setText(R.id.snapshot_index, String.valueOf(position + 1));
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected slot becomes the first one after the recorded ones. */
    @Override
    public void setNewData(List<String> list) {
        selectedIndex = 0;
        if (list != null) {
            for (String item : list) {
                if (!TextUtils.isEmpty(item)) {
                    selectedIndex++;
                }
            }
        }
        super.setNewData(list);
    }
}
