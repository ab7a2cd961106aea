package com.template.edit.videoeditor.record.ui;

import android.widget.ImageView;

import com.bi.baseapi.service.image.IImageService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.template.edit.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tv.athena.core.axis.Axis;

/**
 * 录制快照列表的适配器
 */
@Metadata(d1 = "\0&\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\u0018\u0002\n\u0002\u0010!\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u000e\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\u001f\u0012\u0006\u0010\u0013\u001a\u00020\t\u0012\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0004\u00a2\u0006\u0004\b\u0014\u0010\u0015B\u0019\b\u0016\u0012\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0004\u00a2\u0006\u0004\b\u0014\u0010\bB\t\b\u0016\u00a2\u0006\u0004\b\u0014\u0010\u0016J\u001f\u0010\u0007\u001a\u00020\u00062\u000e\u0010\u0005\u001a\n\u0012\u0004\u0012\u00020\u0002\u0018\u00010\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\bJ\r\u0010\n\u001a\u00020\t\u00a2\u0006\u0004\b\n\u0010\u000bJ!\u0010\u000e\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\u00032\b\u0010\r\u001a\u0004\u0018\u00010\u0002H\u0014\u00a2\u0006\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0012\u001a\u00020\t8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u0011\u00a8\u0006\u0017", d2 = {"Lcom/template/edit/videoeditor/record/ui/RecordSnapshotAdapter;",
        "Lcom/chad/library/adapter/base/BaseQuickAdapter;", "", "Lcom/chad/library/adapter/base/BaseViewHolder;", "",
        "data", "Lm/w1;", "setNewData", "(Ljava/util/List;)V", "", "g", "()I", "helper", "item", "convert",
        "(Lcom/chad/library/adapter/base/BaseViewHolder;Ljava/lang/String;)V", "a", "I", "seletedIndex", "layoutResId",
        "<init>", "(ILjava/util/List;)V", "()V", "template_edit_biugoRelease"}, mv = {1, 4, 2})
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
