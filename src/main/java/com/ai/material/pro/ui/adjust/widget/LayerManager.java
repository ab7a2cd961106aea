package com.ai.material.pro.ui.adjust.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图层管理器
 */
@Metadata(d1 = {"\0j\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0007\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u000b\n\u0002\b\u0006\n\u0002\u0010\b\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0007\u0018\u00002\u00020\u0001B\u0017\u0012\u0006\u0010G\u001a\u00020F\u0012\u0006\u0010:\u001a\u000209\u00a2\u0006\u0004\bK\u0010LJ#\u0010\u0006\u001a\u00020\u00052\b\u0010\u0003\u001a\u0004\u0018\u00010\u00022\b\u0010\u0004\u001a\u0004\u0018\u00010\u0002H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J'\u0010\r\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\nH\u0002\u00a2\u0006\u0004\b\r\u0010\u000eJ\u0017\u0010\u000f\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\bH\u0002\u00a2\u0006\u0004\b\u000f\u0010\u0010J\u0017\u0010\u0011\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\bH\u0002\u00a2\u0006\u0004\b\u0011\u0010\u0010J\u0017\u0010\u0014\u001a\u00020\u00052\b\u0010\u0013\u001a\u0004\u0018\u00010\u0012\u00a2\u0006\u0004\b\u0014\u0010\u0015J\u0015\u0010\u0018\u001a\u00020\u00052\u0006\u0010\u0017\u001a\u00020\u0016\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0015\u0010\u001b\u001a\u00020\u00052\u0006\u0010\u001a\u001a\u00020\u0002\u00a2\u0006\u0004\b\u001b\u0010\u001cJ\u0015\u0010\u001f\u001a\u00020\u00052\u0006\u0010\u001e\u001a\u00020\u001d\u00a2\u0006\u0004\b\u001f\u0010 J\u0015\u0010\u001f\u001a\u00020\u00052\u0006\u0010\u001a\u001a\u00020\u0002\u00a2\u0006\u0004\b\u001f\u0010\u001cJ\u0017\u0010!\u001a\u00020\u00052\b\u0010\u001a\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b!\u0010\u001cJ\u000f\u0010\"\u001a\u0004\u0018\u00010\u0002\u00a2\u0006\u0004\b\"\u0010#J\u0017\u0010&\u001a\u00020\u00052\b\u0010%\u001a\u0004\u0018\u00010$\u00a2\u0006\u0004\b&\u0010'J\u0017\u0010)\u001a\u00020\u00052\b\u0010(\u001a\u0004\u0018\u00010$\u00a2\u0006\u0004\b)\u0010'J\u001d\u0010,\u001a\u00020\u00052\u0006\u0010*\u001a\u00020\u001d2\u0006\u0010+\u001a\u00020\u001d\u00a2\u0006\u0004\b,\u0010-J\u0015\u00100\u001a\u00020\u00052\u0006\u0010/\u001a\u00020.\u00a2\u0006\u0004\b0\u00101J%\u00102\u001a\u00020\u00052\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\n2\u0006\u0010\f\u001a\u00020\n\u00a2\u0006\u0004\b2\u0010\u000eR\u0018\u00103\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b3\u00104R\u0016\u00105\u001a\u00020\u00168\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b5\u00106R\u0016\u00107\u001a\u00020\u001d8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b7\u00108R\u0019\u0010:\u001a\u0002098\u0006@\u0006\u00a2\u0006\f\n\u0004\b:\u0010;\u001a\u0004\b<\u0010=R\u0018\u0010>\u001a\u0004\u0018\u00010\u00128\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b>\u0010?R\u0016\u0010@\u001a\u00020\u001d8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b@\u00108R\u0018\u0010A\u001a\u0004\u0018\u00010\u00028\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\bA\u00104R*\u0010D\u001a\u0016\u0012\u0006\u0012\u0004\u0018\u00010\u00020Bj\n\u0012\u0006\u0012\u0004\u0018\u00010\u0002`C8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\bD\u0010ER\u0019\u0010G\u001a\u00020F8\u0006@\u0006\u00a2\u0006\f\n\u0004\bG\u0010H\u001a\u0004\bI\u0010J\u00a8\u0006M"}, d2 = {"Lcom/ai/material/pro/ui/adjust/widget/LayerManager;", "", "Lcom/ai/material/pro/ui/adjust/widget/BaseLayer;", "curr", "last", "Lm/w1;", "notifyCurrSelectLayerChanged", "(Lcom/ai/material/pro/ui/adjust/widget/BaseLayer;Lcom/ai/material/pro/ui/adjust/widget/BaseLayer;)V", "Landroid/view/MotionEvent;", "event", "", "x", "y", "dispatchTouchDownEvent", "(Landroid/view/MotionEvent;FF)V", "notifyTouchMoveEvent", "(Landroid/view/MotionEvent;)V", "notifyTouchUpEvent", "Lcom/ai/material/pro/ui/adjust/widget/OnLayerChangedListener;", "listener", "setOnLayerChangedListener", "(Lcom/ai/material/pro/ui/adjust/widget/OnLayerChangedListener;)V", "", "move", "setIsMoveSelectedLayerToTop", "(Z)V", "layer", "addLayer", "(Lcom/ai/material/pro/ui/adjust/widget/BaseLayer;)V", "", "id", "removeLayer", "(I)V", "setSelectedLayer", "getSelectedLayer", "()Lcom/ai/material/pro/ui/adjust/widget/BaseLayer;", "Landroid/os/Bundle;", "savedInstanceState", "onRestoreInstanceStateSerializable", "(Landroid/os/Bundle;)V", "outState", "onSaveInstanceStateSerializable", "w", "h", "onSizeChanged", "(II)V", "Landroid/graphics/Canvas;", "canvas", "draw", "(Landroid/graphics/Canvas;)V", "onTouchEvent", "currSelectedLayer", "Lcom/ai/material/pro/ui/adjust/widget/BaseLayer;", "isMoveSelectedLayerToTop", "Z", "worldWidth", "I", "Lcom/ai/material/pro/ui/adjust/widget/LayerMangerCallback;", "callback", "Lcom/ai/material/pro/ui/adjust/widget/LayerMangerCallback;", "getCallback", "()Lcom/ai/material/pro/ui/adjust/widget/LayerMangerCallback;", "onLayerChangedListener", "Lcom/ai/material/pro/ui/adjust/widget/OnLayerChangedListener;", "worldHeight", "lastSelectedLayer", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "allLayers", "Ljava/util/ArrayList;", "Landroid/content/Context;", "context", "Landroid/content/Context;", "getContext", "()Landroid/content/Context;", "<init>", "(Landroid/content/Context;Lcom/ai/material/pro/ui/adjust/widget/LayerMangerCallback;)V", "videoeditor-pro_release"}, mv = {1, 4, 2})
public final class LayerManager {
    private final ArrayList<BaseLayer> allLayers = new ArrayList<>();
    private BaseLayer currSelectedLayer;
    private boolean isMoveSelectedLayerToTop;
    private BaseLayer lastSelectedLayer;
    private OnLayerChangedListener onLayerChangedListener;
    private int worldHeight;
    private int worldWidth;

    @NotNull
    private final Context context;
    @NotNull
    private final LayerMangerCallback callback;

    private final void notifyCurrSelectLayerChanged(BaseLayer curr, BaseLayer last) {
        if (this.isMoveSelectedLayerToTop && curr != null) {
            this.allLayers.remove(curr);
            this.allLayers.add(curr);
        }
        for (BaseLayer each : this.allLayers) {
            if (each != null) {
                each.notifyCurrSelectLayer(curr);
            }
        }
        this.callback.onLayerSelected(curr, last);
        OnLayerChangedListener listener = this.onLayerChangedListener;
        if (listener != null) {
            listener.onLayerSelected(curr);
        }
    }

    private final void notifyTouchMoveEvent(MotionEvent motionEvent) {
        for (BaseLayer baseLayer : this.allLayers) {
            if (baseLayer != null) {
                baseLayer.handleViewTouchMoveEvent(motionEvent);
            }
        }
    }

    private final void notifyTouchUpEvent(MotionEvent motionEvent) {
        for (BaseLayer baseLayer : this.allLayers) {
            if (baseLayer != null) {
                baseLayer.handleViewTouchUpEvent(motionEvent);
            }
        }
    }

    public final void addLayer(@NotNull BaseLayer baseLayer) {
        Intrinsics.checkNotNullParameter(baseLayer, "layer");
        baseLayer.setOnLayerChangedListener$videoeditor_pro_release(this.onLayerChangedListener);
        this.allLayers.add(baseLayer);
        this.allLayers.indexOf(baseLayer);
    }

    public final void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        for (BaseLayer baseLayer : this.allLayers) {
            if (baseLayer != null && baseLayer.isSelected()) {
                baseLayer.draw$videoeditor_pro_release(canvas);
            }
        }
    }

    @NotNull
    public final LayerMangerCallback getCallback() {
        return this.callback;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final BaseLayer getSelectedLayer() {
        Iterator<BaseLayer> it = this.allLayers.iterator();
        while (true) {
            Object obj = null;
            if (it.hasNext()) {
                Object next = it.next();
                BaseLayer baseLayer = (BaseLayer) next;
                if (baseLayer == null || baseLayer.isSelected()) {
                    obj = next;
                }
                if (obj != null) {
                    return (BaseLayer) obj;
                }
            } else {
                return null;
            }
        }
    }

    public final void onRestoreInstanceStateSerializable(@Nullable Bundle bundle) {
        if (bundle != null) {
            for (BaseLayer baseLayer : this.allLayers) {
                if (baseLayer != null) {
                    baseLayer.onRestoreInstanceState(bundle);
                }
            }
        }
    }

    public final void onSaveInstanceStateSerializable(@Nullable Bundle bundle) {
        if (bundle != null) {
            for (BaseLayer baseLayer : this.allLayers) {
                if (baseLayer != null) {
                    baseLayer.onSaveInstanceState(bundle);
                }
            }
        }
    }

    public final void onSizeChanged(int width, int height) {
        this.worldWidth = width;
        this.worldHeight = height;
    }

    public final void onTouchEvent(@NotNull MotionEvent motionEvent, float x, float y) {
        Intrinsics.checkNotNullParameter(motionEvent, "event");
        if (motionEvent.getAction() == 0) {
            dispatchTouchDownEvent(motionEvent, x, y);
            return;
        }
        BaseLayer last = this.lastSelectedLayer;
        if (last != null && Intrinsics.areEqual(last, this.currSelectedLayer)) {
            BaseLayer curr = this.currSelectedLayer;
            if (curr != null) {
                curr.onTouchEvent(motionEvent);
            }
        }
        if (motionEvent.getActionMasked() == 2) {
            notifyTouchMoveEvent(motionEvent);
        } else if (motionEvent.getActionMasked() == 1 || motionEvent.getActionMasked() == 6) {
            notifyTouchUpEvent(motionEvent);
        }
    }

    public final void removeLayer(int index) {
        BaseLayer baseLayer;
        if (index >= 0 && index < this.allLayers.size() && (baseLayer = this.allLayers.get(index)) != null) {
            Intrinsics.checkNotNullExpressionValue(baseLayer, "it");
            removeLayer(baseLayer);
        }
    }

    public final void setIsMoveSelectedLayerToTop(boolean move) {
        this.isMoveSelectedLayerToTop = move;
    }

    public final void setOnLayerChangedListener(@Nullable OnLayerChangedListener listener) {
        this.onLayerChangedListener = listener;
    }

    public final void setSelectedLayer(@Nullable BaseLayer layer) {
        for (BaseLayer each : this.allLayers) {
            if (each == null || !Intrinsics.areEqual(layer, each)) {
                if (each != null) {
                    each.setSelected(false);
                }
            } else {
                each.setSelected(true);
            }
        }
        this.lastSelectedLayer = this.currSelectedLayer;
        this.currSelectedLayer = null;
        if (layer != null && this.allLayers.contains(layer)) {
            this.currSelectedLayer = layer;
        }
        notifyCurrSelectLayerChanged(this.currSelectedLayer, this.lastSelectedLayer);
    }

    public LayerManager(@NotNull Context context, @NotNull LayerMangerCallback callback) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.context = context;
        this.callback = callback;
    }

    private final void dispatchTouchDownEvent(MotionEvent motionEvent, float x, float y) {
        boolean handled = false;
        for (int index = this.allLayers.size() - 1; index >= 0; index--) {
            if (handled) {
                BaseLayer below = this.allLayers.get(index);
                if (below != null) {
                    below.setSelected(false);
                }
            } else {
                BaseLayer candidate = this.allLayers.get(index);
                if (candidate == null || !candidate.canHandleTouchEvent(motionEvent)) {
                    BaseLayer rejected = this.allLayers.get(index);
                    if (rejected != null) {
                        rejected.setSelected(false);
                    }
                } else {
                    BaseLayer accepted = this.allLayers.get(index);
                    if (accepted != null) {
                        accepted.setSelected(true);
                    }
                    this.lastSelectedLayer = this.currSelectedLayer;
                    this.currSelectedLayer = this.allLayers.get(index);
                    handled = true;
                }
            }
        }
        if (handled) {
            notifyCurrSelectLayerChanged(this.currSelectedLayer, this.lastSelectedLayer);
            BaseLayer curr = this.currSelectedLayer;
            if (curr != null) {
                curr.onTouchEvent(motionEvent);
                return;
            }
            return;
        }
        BaseLayer previous = this.currSelectedLayer;
        this.lastSelectedLayer = previous;
        this.currSelectedLayer = null;
        notifyCurrSelectLayerChanged(null, previous);
    }

    public final void removeLayer(@NotNull BaseLayer baseLayer) {
        Intrinsics.checkNotNullParameter(baseLayer, "layer");
        this.allLayers.remove(baseLayer);
        if (Intrinsics.areEqual(this.currSelectedLayer, baseLayer)) {
            this.lastSelectedLayer = this.currSelectedLayer;
            this.currSelectedLayer = null;
            notifyCurrSelectLayerChanged(null, this.lastSelectedLayer);
        }
    }
}
