package imageeditor.davinci;

import android.app.Activity;

import com.yy.bimodule.resourceselector.resource.ResourceConfig;
import com.yy.bimodule.resourceselector.resource.filter.FileTypeDisplayFilter;

import resourceselector.ResourceSelector;
import app.base.util.ToastHelper;

import m.d0;

import app.klog.api.KLog;

import t.f.a.d_2;

@d0(d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0004\b\n\u0018\u00002\u00020\u0001J\u000f\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0003\u0010\u0004J\u0019\u0010\u0007\u001a\u00020\u00022\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H\u0016\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\t", d2 = {"Lg/q/a/i;", "Lg/q/a/j$b;", "Lm/w1;", "onSuccess", "()V", "", "errorMsg", "a", "(Ljava/lang/String;)V", "imageeditor_biugoRelease"}, mv = {1, 4, 2})
public final class ImagePickCallback implements PermissionChecker2.PermissionCallback {
    public ImagePickerImpl picker;
    public Activity activity;
    public boolean autoAspect;
    public int requestCode;
    public int minMultiCount;
    public int imageType;
    public boolean multi;

    @Override
    public void onError(@d_2 String errorMsg) {
        ToastHelper.show(errorMsg);
        KLog.wtfQuiet(ImagePickerImpl.getTag(this.picker), "(3) " + errorMsg);
    }

    @Override
    public void onSuccess() {
        ResourceConfig.Builder builder = ResourceSelector.from(this.activity);
        builder.setSelectType(1);
        builder.setAutoAspect(this.autoAspect);
        builder.setSpanCount(4);
        builder.setMultiCount(this.multi ? this.minMultiCount : 1);
        builder.setRequestCode(this.requestCode);
        // image type flag 4 adds a GIF display filter
        if ((4 & this.imageType) != 0) {
            builder.setDisplayFilter(new FileTypeDisplayFilter(2, "gif"));
        }
        builder.start();
    }
}
