package material.service;

import android.content.Context;

import com.dralavo.router.NavigationUtils;
import com.template.list.home.HomeMaterialSubFragment;
import com.template.list.home.HomeMaterialViewPagerAdapter;
import com.template.list.home.MaterialCategoryTitleAdapter;
import com.template.list.home.TabMaterialActivity;
import com.template.list.home.databean.MaterialCateTabView;

import app.main.util.StringUtils;
import app.klog.api.KLog;

import java.util.List;

import m.d0;
import m.n2.v.f0;
import t.f.a.c_2;

@d0(d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\n\u0018\u00002\u00020\u0001J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lg/e0/c/f/e;",
        "Lcom/template/list/home/MaterialCategoryTitleAdapter$b;",
        "Lcom/template/list/home/MaterialCategoryTitleAdapter$a;", "item", "", "index", "Lm/w1;", "a",
        "(Lcom/template/list/home/MaterialCategoryTitleAdapter$a;I)V", "template_list_biugoRelease"}, mv = {1, 4, 2})
public final class MaterialTabClickListener implements MaterialCategoryTitleAdapter.OnTabClickListener {
    public HomeMaterialViewPagerAdapter adapter;
    public Context context;

    @Override
    public void onTabClick(@c_2 MaterialCategoryTitleAdapter.TabItem item, int index) {
        f0.e(item, "item");
        KLog.wtf("HomeMaterialViewPagerAdapter", "tab click: " + index);
        // The tab list is read at index + 1 for the clicked tab
        List<MaterialCateTabView> tabs = this.adapter.getTabList();
        String str = null;
        MaterialCateTabView tab;
        String action = (tabs == null || (tab = tabs.get(index + 1)) == null) ? null : tab.getAction();
        if (!StringUtils.isBlank(action)) {
            NavigationUtils navigationUtils = NavigationUtils.INSTANCE;
            List<MaterialCateTabView> actionTabs = this.adapter.getTabList();
            MaterialCateTabView actionTab;
            if (!(actionTabs == null || (actionTab = actionTabs.get(index + 1)) == null)) {
                str = actionTab.getAction();
            }
            navigationUtils.jump(str);
        } else {
            HomeMaterialSubFragment.Companion fragmentCompanion = HomeMaterialSubFragment.Companion;
            List<MaterialCateTabView> typeTabs = this.adapter.getTabList();
            MaterialCateTabView typeTab;
            String type = (typeTabs == null || (typeTab = typeTabs.get(index + 1)) == null) ? null : typeTab.getType();
            fragmentCompanion.newInstance(null, type, this.adapter.getSource()).setItemClickListener(HomeMaterialViewPagerAdapter.getItemClickListener(this.adapter));
            TabMaterialActivity.Companion activityCompanion = TabMaterialActivity.Companion;
            Context context = this.context;
            f0.d(context, "context");
            List<MaterialCateTabView> startTabs = this.adapter.getTabList();
            MaterialCateTabView startTab;
            if (!(startTabs == null || (startTab = startTabs.get(index + 1)) == null)) {
                str = startTab.getType();
            }
            activityCompanion.start(context, str, this.adapter.getSource(), HomeMaterialViewPagerAdapter.getItemClickListener(this.adapter), item.getTitle());
        }
    }
}
