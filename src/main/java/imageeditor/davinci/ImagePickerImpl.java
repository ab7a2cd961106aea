package imageeditor.davinci;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import app.davinci.ImagePicker;

import com.yy.bimodule.resourceselector.resource.ResourceConfig;
import com.yy.bimodule.resourceselector.resource.ResourceImageCropActivity;
import com.yy.bimodule.resourceselector.resource.filter.FileTypeDisplayFilter;
import com.yy.bimodule.resourceselector.resource.loader.LocalResource;

import resourceselector.ResourceSelector;
import resourceselector.crop.CropOutputFormat;
import app.base.util.ToastHelper;

import app.klog.api.KLog;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt___CollectionsKt;

import m.d0;
import m.n2.v.f0;

import t.f.a.c_2;
import t.f.a.d_2;

@d0(d1 = "\0:\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0007\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u000b\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u001e\u0010\u001fJQ\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\n2\b\u0010\r\u001a\u0004\u0018\u00010\f2\u0006\u0010\u000e\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011JG\u0010\u0012\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\b\u001a\u00020\u00042\u0006\u0010\t\u001a\u00020\u00062\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\u000e\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u0012\u0010\u0013J+\u0010\u0017\u001a\u0004\u0018\u00010\f2\u0006\u0010\u000e\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\u00042\b\u0010\u0016\u001a\u0004\u0018\u00010\u0015H\u0016\u00a2\u0006\u0004\b\u0017\u0010\u0018J'\u0010\u001a\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0019\u001a\u00020\f2\u0006\u0010\u000e\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u001bR\u0016\u0010\u001d\u001a\u00020\f8\u0002@\u0002X\u0082D\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\u001c\u00a8\u0006 ", d2 = {"Lg/q/a/h;", "Lg/r/g/m;", "Landroidx/fragment/app/Fragment;", "fragment", "", "imageType", "", "multi", "minMultiCount", "isAutoAspect", "", "aspectRatio", "", "selectTip", "requestCode", "Lm/w1;", "a", "(Landroidx/fragment/app/Fragment;IZIZFLjava/lang/String;I)V", "d", "(Landroidx/fragment/app/Fragment;IZIZFI)V", "resultCode", "Landroid/content/Intent;", "data", "c", "(IILandroid/content/Intent;)Ljava/lang/String;", "path", "b", "(Landroidx/fragment/app/Fragment;Ljava/lang/String;I)V", "Ljava/lang/String;", "TAG", "<init>", "()V", "imageeditor_biugoRelease"}, mv = {1, 4, 2})
public final class ImagePickerImpl implements ImagePicker {
    public final String TAG = "ImagePickerImpl";

    public static final String getTag(ImagePickerImpl picker) {
        return picker.TAG;
    }

    @Override
    public void pickImage(@c_2 Fragment fragment, int imageType, boolean multi, int minMultiCount, boolean isAutoAspect, float aspectRatio, @d_2 String selectTip, int requestCode) {
        f0.e(fragment, "fragment");
        new PermissionChecker2(fragment.getLifecycleActivity()).request(new PermissionChecker2.PermissionCallback() {
            @Override
            public void onError(@d_2 String errorMsg) {
                ToastHelper.show(errorMsg);
                KLog.wtfQuiet(getTag(ImagePickerImpl.this), "(1) " + errorMsg);
            }

            @Override
            public void onSuccess() {
                ResourceConfig.Builder builder = ResourceSelector.from(fragment);
                builder.setSelectType(1);
                builder.setAutoAspect(isAutoAspect);
                builder.setSpanCount(4);
                builder.setMultiCount(multi ? minMultiCount : 1);
                builder.setSelectTip(selectTip);
                builder.setRequestCode(requestCode);
                // image type flag 4 adds a GIF display filter
                if ((4 & imageType) != 0) {
                    builder.setDisplayFilter(new FileTypeDisplayFilter(2, "gif"));
                }
                builder.start();
            }
        });
    }

    @Override
    public void cropImage(@c_2 Fragment fragment, @c_2 String path, int requestCode) {
        f0.e(fragment, "fragment");
        f0.e(path, "path");
        ResourceImageCropActivity.CropOption cropOption = new ResourceImageCropActivity.CropOption();
        cropOption.outputFormat = CropOutputFormat.fromValue(1);
        ResourceConfig.Builder from = ResourceSelector.from(fragment);
        from.setSelectType(1);
        from.setCameraEnabled(false);
        from.setAutoAspect(true);
        from.setSpanCount(4);
        from.setCropPath(path);
        from.setRequestCode(requestCode);
        from.startCrop();
    }

    @Override
    @d_2
    public String getPickedPath(int requestCode, int resultCode, @d_2 Intent data) {
        ArrayList<LocalResource> arrayList = ResourceSelector.getSelectedResources(resultCode, data);
        if (arrayList != null) {
            LocalResource resource = CollectionsKt___CollectionsKt.V(arrayList);
            if (resource != null) {
                return resource.path;
            }
        }
        return null;
    }

    @Override
    public void pickImageSimple(@c_2 Fragment fragment, int imageType, boolean multi, int minMultiCount, boolean isAutoAspect, float aspectRatio, int requestCode) {
        f0.e(fragment, "fragment");
        new PermissionChecker2(fragment.getLifecycleActivity()).request(new PermissionChecker2.PermissionCallback() {
            @Override
            public void onError(@d_2 String errorMsg) {
                ToastHelper.show(errorMsg);
                KLog.wtfQuiet(getTag(ImagePickerImpl.this), "(2) " + errorMsg);
            }

            @Override
            public void onSuccess() {
                ResourceConfig.Builder builder = ResourceSelector.from(fragment);
                builder.setSelectType(1);
                builder.setAutoAspect(isAutoAspect);
                builder.setSpanCount(4);
                builder.setMultiCount(multi ? minMultiCount : 1);
                builder.setRequestCode(requestCode);
                // image type flag 4 adds a GIF display filter
                if ((4 & imageType) != 0) {
                    builder.setDisplayFilter(new FileTypeDisplayFilter(2, "gif"));
                }
                builder.start();
            }
        });
    }
}
