package com.template.list.home;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bi.basesdk.pojo.MaterialItem;
import com.chad.library.adapter.base.BaseViewHolder;
import com.template.list.R;
import com.template.list.widget.CompatMateialCardCell;

import app.util3.CountryUtils;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import base.common.util.toast.ToastUtils;

@Metadata(d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u0018\u00002\u00020\u0001B\u0011\u0012\b\u0010\n\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0004\b\u000b\u0010\fJ\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\r", d2 = {"Lcom/template/list/home/HomeMaterialUnMakeRecyclerAdapter;", "Lcom/template/list/home/HomeMaterialSubRecyclerAdapter;", "Lcom/chad/library/adapter/base/BaseViewHolder;", "helper", "Lcom/bi/basesdk/pojo/MaterialItem;", "materialItem", "Lm/w1;", "convert", "(Lcom/chad/library/adapter/base/BaseViewHolder;Lcom/bi/basesdk/pojo/MaterialItem;)V", "Landroidx/fragment/app/FragmentActivity;", "activity", "<init>", "(Landroidx/fragment/app/FragmentActivity;)V", "template_list_biugoRelease"}, mv = {1, 4, 2})
public final class HomeMaterialUnMakeRecyclerAdapter extends HomeMaterialSubRecyclerAdapter {
    @Override
    public void convert(@NotNull final BaseViewHolder baseViewHolder, @NotNull final MaterialItem materialItem) {
        Intrinsics.checkNotNullParameter(baseViewHolder, "helper");
        Intrinsics.checkNotNullParameter(materialItem, "materialItem");
        final int adapterPosition = baseViewHolder.getAdapterPosition();
        final CompatMateialCardCell compatMateialCardCell = (CompatMateialCardCell) baseViewHolder.getView(R.id.material_card_cell);
        compatMateialCardCell.bindData(materialItem, Intrinsics.areEqual(getType(), "type_holder"), getShowShadow());
        compatMateialCardCell.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(final View view) {
                if (CountryUtils.isDuplicateClick()) {
                    return;
                }
                if (view.getId() == R.id.make_click_area || view.getId() == R.id.make_container) {
                    ToastUtils.show(R.string.material_coming);
                }
                else if (!Intrinsics.areEqual(MaterialItem.TYPE_POSITION, materialItem.biCateType)) {
                    ToastUtils.show(R.string.material_coming);
                }
            }
        });
        compatMateialCardCell.getMakeButtonView().setText(R.string.material_coming);
        compatMateialCardCell.getMakeButtonView().setTextSize(2, 12.0f);
        final TextView makeButtonView = compatMateialCardCell.getMakeButtonView();
        Intrinsics.checkNotNullExpressionValue(compatMateialCardCell, "this");
        makeButtonView.setBackgroundColor(compatMateialCardCell.getResources().getColor(R.color.button_text_color_disable));
        compatMateialCardCell.getMakeButtonView().setTextColor(compatMateialCardCell.getResources().getColor(R.color.com_bg_pressed_color));
        compatMateialCardCell.setStatistics(Math.max(1, adapterPosition - getHeaderLayoutCount() + 1), getFrom(), getType(), 1);
    }

    public HomeMaterialUnMakeRecyclerAdapter(@Nullable final FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }
}
