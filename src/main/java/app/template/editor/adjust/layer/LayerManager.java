/*
 * Keeps an ordered stack of layers, draws them, routes touch events to them and tracks which one
 * is selected. A down touch hit-tests from the end of the list backward and selects the first
 * layer hit. Every selection change goes through updateSelection, which informs each layer, then
 * the callback, then the optional change listener. Drawing runs from the start of the list, so
 * later layers paint over earlier ones, matching the hit-test order.
 */
package app.template.editor.adjust.layer;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

import m.n2.v.f0;
import t.f.a.c_2;
import t.f.a.d_2;

public final class LayerManager {
  /**
   * List order is z-order: index 0 is drawn first and hit-tested last; every loop skips null
   * entries.
   */
  public final ArrayList<Layer> allLayers;
  @c_2
  public final SelectionCallback callback;
  public LayerChangedListener onLayerChangedListener;
  /**
   * Null means nothing is selected; lastSelectedLayer holds the value this field had before its
   * latest change.
   */
  public Layer currSelectedLayer;
  public Layer lastSelectedLayer;

  public LayerManager(@c_2 Context context,
                      @c_2 SelectionCallback callback) {
    f0.e(context, "context");
    f0.e(callback, "callback");
    this.callback = callback;
    allLayers = new ArrayList<>();
  }

  public final void onSizeChanged(int w, int h) {

  }

  public final void addLayer(@c_2 Layer layer) {
    f0.e(layer, "layer");
    // The listener is passed at add time, so a listener set later through
    // setOnLayerChangedListener does not reach layers already added.
    layer.setOnLayerChangedListener(onLayerChangedListener);
    allLayers.add(layer);
    allLayers.indexOf(layer);
  }

  public final void removeLayer(@c_2 Layer layer) {
    f0.e(layer, "layer");
    allLayers.remove(layer);
    // Removing a layer that is not selected changes no selection state and sends no notification.
    if (f0.a(currSelectedLayer, layer)) {
      lastSelectedLayer = currSelectedLayer;
      currSelectedLayer = null;
      updateSelection(null, lastSelectedLayer);
    }
  }

  public final void handleTouch(@c_2 MotionEvent event, float docX, float docY) {
    f0.e(event, "event");
    // getAction() carries the pointer index for ACTION_POINTER_DOWN, so only the first finger's
    // down triggers selection.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      selectLayerAt(event, docX, docY);
      return;
    }

    // Touch events after the down are forwarded only while the selection stayed on the same layer.
    if (lastSelectedLayer != null
        && f0.a(lastSelectedLayer, currSelectedLayer)) {
      if (currSelectedLayer != null) {
        currSelectedLayer.onTouchEvent(event);
      }
    }

    // Moves and ups are also broadcast to every layer, the selected one included, after any
    // forwarding above.
    if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
      dispatchMove(event);
    } else if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
      dispatchUp(event);
    }
  }

  /**
   * Layers are informed first, so they are already up to date when the callback and listener run.
   */
  public final void updateSelection(Layer currLayer, Layer lastLayer) {
    for (Layer layer : allLayers) {
      if (layer != null) {
        layer.onSelectedLayerChanged(currLayer);
      }
    }
    callback.onLayerSelected(currLayer, lastLayer);
    LayerChangedListener listener = onLayerChangedListener;
    if (listener != null) {
      listener.onLayerChanged(currLayer);
    }
  }

  public final void dispatchMove(MotionEvent event) {
    for (Layer layer : allLayers) {
      if (layer != null) {
        layer.onMoveEvent(event);
      }
    }
  }

  public final void dispatchUp(MotionEvent event) {
    for (Layer layer : allLayers) {
      if (layer != null) {
        layer.onUpEvent(event);
      }
    }
  }

  public final void selectLayerAt(MotionEvent event, float docX, float docY) {
    boolean found = false;

    // Topmost layer first; only the first hit layer gets selected.
    for (int i = allLayers.size() - 1; i >= 0; --i) {
      if (found) {
        Layer layer = allLayers.get(i);
        if (layer != null) {
          layer.setSelected(false);
        }
      } else {
        Layer layer = allLayers.get(i);
        if (layer != null) {
          if (layer.hitTest(event)) {
            Layer layer2 = allLayers.get(i);
            if (layer2 != null) {
              layer2.setSelected(true);
            }
            lastSelectedLayer = currSelectedLayer;
            currSelectedLayer = allLayers.get(i);
            found = true;
          } else {
            Layer layer2 = allLayers.get(i);
            if (layer2 != null) {
              layer2.setSelected(false);
            }
          }
        }
      }
    }
    // On a hit, the new layer gets the down event only after everyone is notified; a miss clears
    // the selection.
    if (found) {
      updateSelection(currSelectedLayer, lastSelectedLayer);
      if (currSelectedLayer != null) {
        currSelectedLayer.onTouchEvent(event);
      }
    } else {
      lastSelectedLayer = currSelectedLayer;
      currSelectedLayer = null;
      updateSelection(null, lastSelectedLayer);
    }
  }

  public final void draw(@c_2 Canvas canvas) {
    f0.e(canvas, "canvas");

    for (Layer layer : allLayers) {
      if (layer != null && layer.isVisible()) {
        layer.draw(canvas);
      }
    }
  }

  /**
   * The scan starts at index 0, so this returns the lowest visible layer, not the topmost.
   */
  @d_2
  public final Layer findVisibleLayer() {
    Iterator<Layer> iterator = allLayers.iterator();
    while (iterator.hasNext()) {
      Layer layer = iterator.next();
      if (layer != null && layer.isVisible()) {
        return layer;
      }
    }
    return null;
  }

  public final void restoreInstanceState(@d_2 Bundle bundle) {
    if (bundle != null) {
      for (Layer layer : allLayers) {
        if (layer != null) {
          layer.restoreInstanceState(bundle);
        }
      }
    }
  }

  /**
   * All layers write into the same bundle, so their keys must not collide.
   */
  public final void saveInstanceState(@d_2 Bundle bundle) {
    if (bundle != null) {
      for (Layer layer : allLayers) {
        if (layer != null) {
          layer.saveInstanceState(bundle);
        }
      }
    }
  }

  public final void setOnLayerChangedListener(@d_2 LayerChangedListener listener) {
    this.onLayerChangedListener = listener;
  }

  public final void selectLayer(@d_2 Layer layer) {
    for (Layer item : allLayers) {
      if (item != null && f0.a(layer, item)) {
        item.setSelected(true);
      } else if (item != null) {
        item.setSelected(false);
      }
    }
    // A null layer or one not in the list leaves every item deselected and currSelectedLayer null,
    // yet updateSelection still receives the argument itself.
    lastSelectedLayer = currSelectedLayer;
    currSelectedLayer = null;
    if (layer != null && allLayers.contains(layer)) {
      currSelectedLayer = layer;
    }
    updateSelection(layer, lastSelectedLayer);
  }
}
