/*
 * Keeps an ordered list of layers, where the end of the list is the top, and routes drawing, state
 * saving, touch and selection among them. A touch down walks from top to bottom, and the first
 * layer whose canHandleTouchEvent accepts becomes selected while every other layer is deselected.
 * Move and up events are broadcast to all layers. Every selection change, whether from touch,
 * setSelectedLayer or removal of the current layer, passes through notifyCurrSelectLayerChanged,
 * which can reorder the list and then informs each layer, the callback and the optional listener.
 */
package com.ai.material.pro.ui.adjust.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 图层管理器
 */
public final class LayerManager {
    /**
     * Index 0 is the bottom and the last index the top, which fixes both draw order and hit-test
     * order; every loop skips null entries.
     */
    private final ArrayList<BaseLayer> allLayers = new ArrayList<>();
    /**
     * The current and previous selections are always updated as a pair, with the previous one
     * copied from the current before the current changes.
     */
    private BaseLayer currSelectedLayer;
    /**
     * When set, a newly selected layer is moved to the end of the list so it is tested first on
     * the next touch down.
     */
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
        // Removing and re-adding moves the layer to the top, so selecting A in [A, B, C] leaves
        // [B, C, A].
        if (this.isMoveSelectedLayerToTop && curr != null) {
            this.allLayers.remove(curr);
            this.allLayers.add(curr);
        }
        for (BaseLayer each : this.allLayers) {
            if (each != null) {
                each.notifyCurrSelectLayer(curr);
            }
        }
        // The callback receives both the new and the previous selection, while the listener gets
        // only the new one.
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
        // A layer gets the listener held at the moment it is added; a listener set later is stored
        // only on the manager.
        baseLayer.setOnLayerChangedListener(this.onLayerChangedListener);
        this.allLayers.add(baseLayer);
        this.allLayers.indexOf(baseLayer);
    }

    public final void draw(@NotNull Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        for (BaseLayer baseLayer : this.allLayers) {
            // Only layers reporting isSelected are drawn, in list order.
            if (baseLayer != null && baseLayer.isSelected()) {
                baseLayer.draw(canvas);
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
        // Scans from the bottom and returns the first layer that reports isSelected, which is read
        // from the layers rather than from currSelectedLayer.
        Iterator<BaseLayer> it = this.allLayers.iterator();
        while (true) {
            Object selected = null;
            if (it.hasNext()) {
                Object next = it.next();
                BaseLayer baseLayer = (BaseLayer) next;
                if (baseLayer == null || baseLayer.isSelected()) {
                    selected = next;
                }
                if (selected != null) {
                    return (BaseLayer) selected;
                }
            } else {
                return null;
            }
        }
    }

    public final void onRestoreInstanceStateSerializable(@Nullable Bundle bundle) {
        // A null bundle is ignored; otherwise each layer restores its own entries from the shared
        // bundle in list order.
        if (bundle != null) {
            for (BaseLayer baseLayer : this.allLayers) {
                if (baseLayer != null) {
                    baseLayer.onRestoreInstanceState(bundle);
                }
            }
        }
    }

    public final void onSaveInstanceStateSerializable(@Nullable Bundle bundle) {
        // Each layer writes its own entries into the same bundle in list order.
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
        // A down starts a new hit test and is given to the newly selected layer inside
        // dispatchTouchDownEvent, so it must not fall through to the forwarding below.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            dispatchTouchDownEvent(motionEvent, x, y);
            return;
        }
        BaseLayer last = this.lastSelectedLayer;
        // Later events reach the current layer only when the previous selection is the same layer,
        // which happens after it was selected twice in a row, for example by tapping it again.
        if (last != null && Intrinsics.areEqual(last, this.currSelectedLayer)) {
            BaseLayer curr = this.currSelectedLayer;
            if (curr != null) {
                curr.onTouchEvent(motionEvent);
            }
        }
        // Move and up events go to every layer, selected or not.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            notifyTouchMoveEvent(motionEvent);
        } else if (motionEvent.getActionMasked() == MotionEvent.ACTION_UP || motionEvent.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            notifyTouchUpEvent(motionEvent);
        }
    }

    public final void removeLayer(int index) {
        BaseLayer baseLayer;
        // An index out of range or pointing at a null entry is ignored.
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
            // A layer that is not in the list leaves every layer deselected and the current
            // selection null, and a notification is still sent.
            if (each == null || !Intrinsics.areEqual(layer, each)) {
                if (each != null) {
                    each.setSelected(false);
                }
            } else {
                each.setSelected(true);
            }
        }
        // The previous selection is updated even when the layer is unchanged, so reselecting the
        // current layer makes the previous and current selections equal.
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
        // With [A, B, C], if C rejects and B accepts, C and A end deselected and B becomes
        // current.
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
            // Listeners hear of the change before the down event reaches the layer; any reordering
            // by the notification happens after the index loop has finished.
            notifyCurrSelectLayerChanged(this.currSelectedLayer, this.lastSelectedLayer);
            BaseLayer curr = this.currSelectedLayer;
            if (curr != null) {
                curr.onTouchEvent(motionEvent);
                return;
            }
            return;
        }
        // When no layer accepts the down, the selection is cleared and a null selection is
        // announced, even if nothing was selected before.
        BaseLayer previous = this.currSelectedLayer;
        this.lastSelectedLayer = previous;
        this.currSelectedLayer = null;
        notifyCurrSelectLayerChanged(null, previous);
    }

    public final void removeLayer(@NotNull BaseLayer baseLayer) {
        Intrinsics.checkNotNullParameter(baseLayer, "layer");
        this.allLayers.remove(baseLayer);
        // Removing a layer that is not current sends no notification and leaves its selected flag
        // unchanged.
        if (Intrinsics.areEqual(this.currSelectedLayer, baseLayer)) {
            this.lastSelectedLayer = this.currSelectedLayer;
            this.currSelectedLayer = null;
            notifyCurrSelectLayerChanged(null, this.lastSelectedLayer);
        }
    }
}
