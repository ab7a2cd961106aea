package com.template.list.home;

import android.os.Bundle;

import com.template.list.materialresources.pojo.MaterialData;

import java.util.HashMap;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\u0018\0 \u00062\u00020\u0001:\u0001\u0007B\u0007\u00a2\u0006\u0004\b\u0005\u0010\u0004J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\b", d2 = {"Lcom/template/list/home/HomeMaterialUnMakeFragment;", "Lcom/template/list/home/HomeMaterialSubFragment;", "Lm/w1;", "p1", "()V", "<init>", "y", "a", "template_list_biugoRelease"}, mv = {1, 4, 2})
public final class HomeMaterialUnMakeFragment extends HomeMaterialSubFragment {
    public HashMap viewCache;
    @NotNull
    public static final Factory Companion = new Factory(null);

    @Override
    public void initAdapter() {
        setRecyclerAdapter(new HomeMaterialUnMakeRecyclerAdapter(getLifecycleActivity()));
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Metadata(d1 = "\0 \n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ)\u0010\t\u001a\u00020\b2\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0007\u001a\u00020\u0006\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\r", d2 = {"com/template/list/home/HomeMaterialUnMakeFragment$a", "", "Lcom/template/list/materialresources/pojo/MaterialData;", "materialData", "", "type", "", "from", "Lcom/template/list/home/HomeMaterialSubFragment;", "a", "(Lcom/template/list/materialresources/pojo/MaterialData;Ljava/lang/String;I)Lcom/template/list/home/HomeMaterialSubFragment;", "<init>", "()V", "template_list_biugoRelease"}, mv = {1, 4, 2})
    public static final class Factory {
        @NotNull
        public final HomeMaterialSubFragment newInstance(@Nullable MaterialData materialData, @Nullable String str, int i) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_material", materialData);
            bundle.putString("extra_material_type", str);
            bundle.putInt("extra_from", i);
            HomeMaterialUnMakeFragment homeMaterialUnMakeFragment = new HomeMaterialUnMakeFragment();
            homeMaterialUnMakeFragment.setArguments(bundle);
            return homeMaterialUnMakeFragment;
        }

        public Factory() {
        }

        public Factory(DefaultConstructorMarker marker) {
            this();
        }
    }
}
