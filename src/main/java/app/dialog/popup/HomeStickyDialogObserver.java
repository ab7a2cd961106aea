package app.dialog.popup;

import androidx.lifecycle.Observer;

import app.klog.api.KLog;

import com.template.edit.videoeditor.dialog.popupwindow.HomeStickyDialog;
import com.template.edit.videoeditor.dialog.popupwindow.repository.apidata.HomePopupDialogConfig;

import java.util.Iterator;
import java.util.List;

import kotlin.Metadata;

@Metadata(
        d1 = "\0\u0014\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\u0010\u0005\u001a\u00020\u00042\u001a\u0010\u0003\u001a\u0016\u0012\u0004\u0012\u00020\u0001 \u0002*\n\u0012\u0004\u0012\u00020\u0001\u0018\u00010\u00000\0H\n\u00a2\u0006\u0004\b\u0005\u0010\u0006",
        d2 = {"", "Lcom/template/edit/videoeditor/dialog/popupwindow/repository/apidata/HomePopupDialogConfig$GuideConfigView;", "kotlin.jvm.PlatformType", "it", "Lm/w1;", "a", "(Ljava/util/List;)V"},
        mv = {1, 4, 2}
)
public final class HomeStickyDialogObserver<T> implements Observer {
    public HomeStickyDialog dialog;

    @Override
    public void onChanged(Object obj) {
        onChanged((List) obj);
    }

    public final void onChanged(List<HomePopupDialogConfig.GuideConfigView> list) {
        HomePopupDialogConfig.GuideConfigView oldConfig = HomeStickyDialog.getGuideConfig(dialog);
        int oldId = oldConfig != null ? oldConfig.getId() : 0xFFFFFFFF;
        HomeStickyDialog.setGuideConfig(dialog, null);
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                HomePopupDialogConfig.GuideConfigView guideConfigView = (HomePopupDialogConfig.GuideConfigView) it.next();
                if (guideConfigView.getGuideType() == 2) {
                    HomeStickyDialog.setGuideConfig(dialog, guideConfigView);
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append("abtest isHomeStickDialogOpen:");
        sb.append(true);
        KLog.info("HomeStickDialog", sb.toString());
        if (HomeStickyDialog.getGuideConfig(dialog) != null) {
            HomeStickyDialog.Companion.setHasStickyConfig(true);
            HomePopupDialogConfig.GuideConfigView newConfig = HomeStickyDialog.getGuideConfig(dialog);
            if (newConfig == null || newConfig.getId() != oldId) {
                HomeStickyDialog.hide(dialog);
                HomeStickyDialog.setShowing(dialog, false);
                HomeStickyDialog.tryShow(dialog);
                return;
            }
            KLog.info("HomeStickDialog", "config not chagne");
            return;
        }
        HomeStickyDialog.Companion.setHasStickyConfig(false);
        HomeStickyDialog.hide(dialog);
    }
}
