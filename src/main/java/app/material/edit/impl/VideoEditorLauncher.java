package app.material.edit.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.ai.material.pro.ProVideoEditorAPI;
import com.ai.material.pro.ProVideoOptions;
import com.ai.material.pro.ProVideoOptionsKt;
import com.ai.material.pro.ui.MaterialMakeProgressDialog;
import com.yy.bi.videoeditor.bean.VideoEditOptions;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import videoeditor.api.EditorLauncher;
import videoeditor.api.ProgressDialogApi;

@Metadata(d1 = {"\0F\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u001b\u0010\u001cJ/\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0007\u001a\u00020\u00062\u0006\u0010\t\u001a\u00020\bH\u0016\u00a2\u0006\u0004\b\u000b\u0010\fJ#\u0010\u0010\u001a\u0004\u0018\u00010\u00062\u0006\u0010\r\u001a\u00020\b2\b\u0010\u000f\u001a\u0004\u0018\u00010\u000eH\u0016\u00a2\u0006\u0004\b\u0010\u0010\u0011J\u0017\u0010\u0015\u001a\u00020\u00142\u0006\u0010\u0013\u001a\u00020\u0012H\u0016\u00a2\u0006\u0004\b\u0015\u0010\u0016J\u0017\u0010\u0019\u001a\u00020\u00182\u0006\u0010\u0017\u001a\u00020\u0004H\u0002\u00a2\u0006\u0004\b\u0019\u0010\u001a\u00a8\u0006\u001d"}, d2 = {"Lg/z/a/c/b/p/e1/i/l;", "Lg/o0/a/a/h/n;", "Landroidx/fragment/app/Fragment;", "fragment", "Lcom/yy/bi/videoeditor/bean/VideoEditOptions;", "videoOptions", "Landroid/os/Bundle;", "userInputData", "", "requestCode", "Lm/w1;", "b", "(Landroidx/fragment/app/Fragment;Lcom/yy/bi/videoeditor/bean/VideoEditOptions;Landroid/os/Bundle;I)V", "resultCode", "Landroid/content/Intent;", "data", "c", "(ILandroid/content/Intent;)Landroid/os/Bundle;", "Landroid/app/Activity;", "activity", "Lg/o0/a/a/h/p;", "a", "(Landroid/app/Activity;)Lg/o0/a/a/h/p;", "editOption", "Lcom/ai/material/pro/ProVideoOptions;", "d", "(Lcom/yy/bi/videoeditor/bean/VideoEditOptions;)Lcom/ai/material/pro/ProVideoOptions;", "<init>", "()V", "material-edit_biugoRelease"}, mv = {1, 4, 2})
public final class VideoEditorLauncher implements EditorLauncher {
    @Override // videoeditor.api.EditorLauncher
    public void startEditor(@NotNull Fragment fragment, @NotNull VideoEditOptions videoEditOptions, @NotNull Bundle bundle, int requestCode) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(videoEditOptions, "videoOptions");
        Intrinsics.checkNotNullParameter(bundle, "userInputData");
        ProVideoEditorAPI.INSTANCE.startActivityForResult(fragment, toProVideoOptions(videoEditOptions), bundle, requestCode);
    }

    @Override // videoeditor.api.EditorLauncher
    @Nullable
    public Bundle parseResult(int resultCode, @Nullable Intent intent) {
        return ProVideoEditorAPI.INSTANCE.parseUserInputData(resultCode, intent);
    }

    @Override // videoeditor.api.EditorLauncher
    @NotNull
    public ProgressDialogApi createProgressDialog(@NotNull Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        return new MaterialMakeProgressDialog(activity);
    }

    public final ProVideoOptions toProVideoOptions(VideoEditOptions videoEditOptions) {
        return ProVideoOptionsKt.toProVideoOptions(videoEditOptions);
    }
}
