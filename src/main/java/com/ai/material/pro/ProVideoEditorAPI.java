package com.ai.material.pro;

import android.content.Intent;
import android.os.Bundle;

import com.ai.material.pro.ui.ProVideoEditActivity;
import com.ai.material.pro.ui.panel.repo.IProEditorServerApi;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(d1 = {"\0<\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\r\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u001f\u0010 J-\u0010\b\u001a\u00020\u00072\u000e\u0010\u0004\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00030\u00022\u000e\u0010\u0006\u001a\n\u0012\u0006\b\u0001\u0012\u00020\u00050\u0002\u00a2\u0006\u0004\b\b\u0010\tJ/\u0010\u0011\u001a\u00020\u00072\u0006\u0010\n\u001a\u00020\u00012\u0006\u0010\f\u001a\u00020\u000b2\b\u0010\u000e\u001a\u0004\u0018\u00010\r2\u0006\u0010\u0010\u001a\u00020\u000f\u00a2\u0006\u0004\b\u0011\u0010\u0012J!\u0010\u0016\u001a\u0004\u0018\u00010\r2\u0006\u0010\u0013\u001a\u00020\u000f2\b\u0010\u0015\u001a\u0004\u0018\u00010\u0014\u00a2\u0006\u0004\b\u0016\u0010\u0017R,\u0010\u0006\u001a\f\u0012\u0006\b\u0001\u0012\u00020\u0005\u0018\u00010\u00028\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\u0006\u0010\u0018\u001a\u0004\b\u0019\u0010\u001a\"\u0004\b\u001b\u0010\u001cR,\u0010\u0004\u001a\f\u0012\u0006\b\u0001\u0012\u00020\u0003\u0018\u00010\u00028\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\u0004\u0010\u0018\u001a\u0004\b\u001d\u0010\u001a\"\u0004\b\u001e\u0010\u001c\u00a8\u0006!"}, d2 = {"Lcom/ai/material/pro/ProVideoEditorAPI;", "", "Ljava/lang/Class;", "Lcom/ai/material/pro/ui/panel/repo/IProEditorServerApi;", "serverApiCls", "Lcom/ai/material/pro/IProCallback;", "callbackCls", "Lm/w1;", "init", "(Ljava/lang/Class;Ljava/lang/Class;)V", "activityOrFragment", "Lcom/ai/material/pro/ProVideoOptions;", "options", "Landroid/os/Bundle;", "userInputData", "", "requestCode", "startActivityForResult", "(Ljava/lang/Object;Lcom/ai/material/pro/ProVideoOptions;Landroid/os/Bundle;I)V", "resultCode", "Landroid/content/Intent;", "data", "parseUserInputData", "(ILandroid/content/Intent;)Landroid/os/Bundle;", "Ljava/lang/Class;", "getCallbackCls$videoeditor_pro_release", "()Ljava/lang/Class;", "setCallbackCls$videoeditor_pro_release", "(Ljava/lang/Class;)V", "getServerApiCls$videoeditor_pro_release", "setServerApiCls$videoeditor_pro_release", "<init>", "()V", "videoeditor-pro_release"}, mv = {1, 4, 2})
public final class ProVideoEditorAPI {

    @NotNull
    public static final ProVideoEditorAPI INSTANCE;

    @Nullable
    private static Class<? extends IProCallback> callbackCls;

    @Nullable
    private static Class<? extends IProEditorServerApi> serverApiCls;

    private ProVideoEditorAPI() {
    }

    @Nullable
    public final Class<? extends IProCallback> getCallbackCls$videoeditor_pro_release() {
        return callbackCls;
    }

    @Nullable
    public final Class<? extends IProEditorServerApi> getServerApiCls$videoeditor_pro_release() {
        return serverApiCls;
    }

    public final void init(@NotNull Class<? extends IProEditorServerApi> serverApiCls, @NotNull Class<? extends IProCallback> callbackCls) {
        Intrinsics.checkNotNullParameter(serverApiCls, "serverApiCls");
        Intrinsics.checkNotNullParameter(callbackCls, "callbackCls");
        ProVideoEditorAPI.serverApiCls = serverApiCls;
        ProVideoEditorAPI.callbackCls = callbackCls;
    }

    // Reads the user input bundle that the editor activity put into its result intent.
    @Nullable
    public final Bundle parseUserInputData(int resultCode, @Nullable Intent intent) {
        return intent != null ? intent.getBundleExtra("ProVideoEditActivity.extra_user_input_data") : null;
    }

    public final void setCallbackCls$videoeditor_pro_release(@Nullable Class<? extends IProCallback> cls) {
        callbackCls = cls;
    }

    public final void setServerApiCls$videoeditor_pro_release(@Nullable Class<? extends IProEditorServerApi> cls) {
        serverApiCls = cls;
    }

    public final void startActivityForResult(@NotNull Object activityOrFragment, @NotNull ProVideoOptions options, @Nullable Bundle userInputData, int requestCode) {
        Intrinsics.checkNotNullParameter(activityOrFragment, "activityOrFragment");
        Intrinsics.checkNotNullParameter(options, "options");
        ProVideoEditActivity.Companion.startForResult(activityOrFragment, options, userInputData, requestCode);
    }

    static {
        ProVideoEditorAPI editApi = new ProVideoEditorAPI();
        INSTANCE = editApi;
    }
}
