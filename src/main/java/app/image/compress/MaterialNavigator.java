package app.image.compress;

import android.content.Context;

import com.bi.basesdk.pojo.MaterialItem;
import com.ixlevia.editapi.service.MaterialEditService;
import com.template.list.edit.MaterialEditNewActivity;

import m.d0;
import m.n2.v.u_2;

import tv.athena.core.axis.Axis;

@d0(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0005", d2 = {"Lg/e0/c/d/e;", "", "<init>", "()V", "a", "template_list_biugoRelease"}, mv = {1, 4, 2})
public final class MaterialNavigator {
    @t.f.a.c_2
    public static final Navigator Companion;

    static {
        Navigator navigator = new Navigator(null);
        Companion = navigator;
    }

    @d0(d1 = "\0(\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0010\u0010\u0011J=\u0010\r\u001a\u00020\f2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\n\u00a2\u0006\u0004\b\r\u0010\u000eJ=\u0010\u000f\u001a\u00020\f2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\n\u00a2\u0006\u0004\b\u000f\u0010\u000e\u00a8\u0006\u0012", d2 = {"g/e0/c/d/e$a", "", "Landroid/content/Context;", "activity", "Lcom/bi/basesdk/pojo/MaterialItem;", "item", "", "listPosition", "fromFlag", "from", "", "tabType", "Lm/w1;", "b", "(Landroid/content/Context;Lcom/bi/basesdk/pojo/MaterialItem;IIILjava/lang/String;)V", "a", "<init>", "()V", "template_list_biugoRelease"}, mv = {1, 4, 2})
    public static final class Navigator {
        public Navigator() {
        }

        public Navigator(u_2 marker) {
            this();
        }

        // MV master items open in the built-in editor, others go through the material edit service if present.
        public final void openMaterialEdit(@t.f.a.c_2 Context activity, @t.f.a.c_2 MaterialItem item, int listPosition, int fromFlag, int from, @t.f.a.c_2 String tabType) {
            if (item.isMvMaster()) {
                MaterialEditNewActivity.B0.a(activity, item, listPosition, fromFlag, from, tabType);
            } else {
                MaterialEditService materialEditService = Axis.Companion.getService(MaterialEditService.class);
                if (materialEditService != null) {
                    materialEditService.gotoMaterialEdit(activity, item);
                }
            }
        }

        public final void openMaterialEditDirect(@t.f.a.c_2 Context activity, @t.f.a.c_2 MaterialItem item, int listPosition, int fromFlag, int from, @t.f.a.c_2 String tabType) {
            MaterialEditNewActivity.B0.a(activity, item, listPosition, fromFlag, from, tabType);
        }
    }
}
