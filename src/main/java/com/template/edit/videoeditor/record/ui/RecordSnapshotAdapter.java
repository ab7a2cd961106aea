package com.template.edit.videoeditor.record.ui;

import android.widget.ImageView;

import com.bi.baseapi.service.image.IImageService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.template.edit.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;

/**
 * 录制快照列表的适配器
 */
public final class RecordSnapshotAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public int seletedIndex;

    public RecordSnapshotAdapter() {
        this(R.layout.item_effect_record, new ArrayList());
    }

    public RecordSnapshotAdapter(int layoutResId, @Nullable List<String> list) {
        super(layoutResId, list);
    }

    public RecordSnapshotAdapter(@Nullable List<String> list) {
        this(R.layout.item_effect_record, list);
    }

    /**
     * 绑定快照图片与序号
     */
    @Override
    public void convert(@NotNull BaseViewHolder helper, @Nullable String item) {
        ImageView iv = (ImageView) helper.getView(R.id.snapshot_img);
        if (iv != null) {
            ImageView imageView = iv;
            boolean selected = helper.getLayoutPosition() == this.seletedIndex;
            int preResId;
            if (selected) {
                preResId = R.drawable.ve_effect_record_img_seleted;
            } else {
                preResId = R.drawable.ve_effect_record_img_unseleted;
            }
            IImageService imageService = Axis.Companion.getService(IImageService.class);
            if (imageService != null) {
                Intrinsics.checkNotNull(item);
                imageService.universalLoadUrl(item, imageView, preResId, false, false, 2);
            }
            if (item.equals("")) {
                helper.setVisible(R.id.snapshot_index, true);
            } else {
                helper.setVisible(R.id.snapshot_index, false);
            }
        }
        helper.setText(R.id.snapshot_index, String.valueOf(helper.getLayoutPosition() + 1));
    }

    public final int getSelectedIndex() {
        return this.seletedIndex;
    }

    /**
     * 设置快照数据，选中位置为非空项的数量
     */
    @Override
    public void setNewData(@Nullable List<String> list) {
        this.seletedIndex = 0;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                if (!((String) it.next()).equals("")) {
                    this.seletedIndex++;
                }
            }
        }
        super.setNewData(list);
    }
}
