package com.ai.material.pro;

import com.ai.material.pro.ui.panel.repo.IProEditorServerApi;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.klog.api.KLog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import videoeditor.service.ServiceLocator;

@Metadata(d1 = {"\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0012\n\u0002\b\u0003\u001a\u0015\u0010\u0002\u001a\u0004\u0018\u00010\u0001*\u00020\0H\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\u001a\u0015\u0010\u0005\u001a\u0004\u0018\u00010\u0004*\u00020\0H\0\u00a2\u0006\u0004\b\u0005\u0010\u0006\"\u0018\u0010\u0007\u001a\u0004\u0018\u00010\u00048\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\u0007\u0010\b\"\u0018\u0010\t\u001a\u0004\u0018\u00010\u00018\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b\t\u0010\n\"\u0016\u0010\f\u001a\u00020\u000b8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\f\u0010\r\u00a8\u0006\u000e"}, d2 = {"Lg/o0/a/a/h/a0;", "Lcom/ai/material/pro/ui/panel/repo/IProEditorServerApi;", "getProServerAPI", "(Lg/o0/a/a/h/a0;)Lcom/ai/material/pro/ui/panel/repo/IProEditorServerApi;", "Lcom/ai/material/pro/IProCallback;", "getProCallback", "(Lg/o0/a/a/h/a0;)Lcom/ai/material/pro/IProCallback;", "sCallback", "Lcom/ai/material/pro/IProCallback;", "sServerApi", "Lcom/ai/material/pro/ui/panel/repo/IProEditorServerApi;", "", "lock", "[B", "videoeditor-pro_release"}, mv = {1, 4, 2})
public final class VeServicesKtKt {

    private static final byte[] lock;

    private static IProCallback sCallback;

    private static IProEditorServerApi sServerApi;

    // Lazily instantiates the callback class registered through ProVideoEditorAPI.init.
    @Nullable
    public static final IProCallback getProCallback(@NotNull ServiceLocator $this$getProCallback) {
        Intrinsics.checkNotNullParameter($this$getProCallback, "$this$getProCallback");
        if (sCallback == null) {
            synchronized (lock) {
                if (sCallback == null) {
                    Class<? extends IProCallback> callbackCls = ProVideoEditorAPI.INSTANCE.getCallbackCls$videoeditor_pro_release();
                    if (callbackCls != null) {
                        try {
                            sCallback = (IProCallback) callbackCls.newInstance();
                        } catch (Exception e) {
                            KLog.debugWithThrowable("getProServerAPI", "getProCallback failed.", e);
                        }
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        return sCallback;
    }

    // Lazily instantiates the server API class registered through ProVideoEditorAPI.init.
    @Nullable
    public static final IProEditorServerApi getProServerAPI(@NotNull ServiceLocator $this$getProServerAPI) {
        Intrinsics.checkNotNullParameter($this$getProServerAPI, "$this$getProServerAPI");
        if (sServerApi == null) {
            synchronized (lock) {
                if (sServerApi == null) {
                    Class<? extends IProEditorServerApi> serverApiCls = ProVideoEditorAPI.INSTANCE.getServerApiCls$videoeditor_pro_release();
                    if (serverApiCls != null) {
                        try {
                            sServerApi = (IProEditorServerApi) serverApiCls.newInstance();
                        } catch (Exception e) {
                            KLog.debugWithThrowable("getProServerAPI", "getProServerAPI failed.", e);
                        }
                    }
                }
                Unit unit = Unit.INSTANCE;
            }
        }
        return sServerApi;
    }

    static {
        byte[] monitor = new byte[0];
        lock = monitor;
    }
}
