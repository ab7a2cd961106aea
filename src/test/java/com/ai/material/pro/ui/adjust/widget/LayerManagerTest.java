package com.ai.material.pro.ui.adjust.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayerManagerTest {

    private static void touch(LayerManager manager, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        manager.onTouchEvent(event, x, y);
        event.recycle();
    }

    /**
     * A tap selects the layer under it; then a drag inside moves the inner picture, a drag on the
     * frame moves the whole layer, and a tap on the delete button asks to delete it.
     */
    @Test
    public void tapSelectsThenDragsMoveAndTheDeleteButtonDeletes() {
        List<String> events = new ArrayList<>();
        BaseLayer[] selected = new BaseLayer[2];
        LayerManager manager = new LayerManager(RuntimeEnvironment.getApplication(), (curr, last) -> {
            selected[0] = curr;
            selected[1] = last;
        });
        manager.setOnLayerChangedListener(new OnLayerChangedListener() {
            public void onLayerSelected(BaseLayer layer) {
                events.add("selected");
            }

            public void onLayerChanged(BaseLayer layer) {
            }

            public void onLayerDeleted(BaseLayer layer) {
                events.add("deleted");
            }

            public void onLayerClone(BaseLayer layer) {
                events.add("clone");
            }

            public void onLayerReplaced(BaseLayer layer) {
                events.add("replaced");
            }
        });
        DoubleLayer layer = new DoubleLayer(RuntimeEnvironment.getApplication());
        layer.setX(200);
        layer.setY(200);
        layer.setRealWidth(200);
        layer.setRealHeight(100);
        manager.addLayer(layer);

        touch(manager, MotionEvent.ACTION_DOWN, 200, 200);
        touch(manager, MotionEvent.ACTION_UP, 200, 200);
        assertSame(layer, selected[0]);
        assertNull(selected[1]);
        assertSame(layer, manager.getSelectedLayer());

        touch(manager, MotionEvent.ACTION_DOWN, 200, 200);
        touch(manager, MotionEvent.ACTION_MOVE, 230, 210);
        touch(manager, MotionEvent.ACTION_UP, 230, 210);
        assertEquals(30, layer.getInnerX(), 0.01);
        assertEquals(200, layer.getX(), 0.01);

        // the right edge of the frame drags the layer and its picture together
        touch(manager, MotionEvent.ACTION_DOWN, 300, 200);
        touch(manager, MotionEvent.ACTION_MOVE, 320, 220);
        touch(manager, MotionEvent.ACTION_UP, 320, 220);
        assertEquals(220, layer.getX(), 0.01);
        assertEquals(220, layer.getY(), 0.01);
        assertEquals(50, layer.getInnerX(), 0.01);

        // the delete button sits on the top left corner, now at (120, 170)
        touch(manager, MotionEvent.ACTION_DOWN, 120, 170);
        touch(manager, MotionEvent.ACTION_UP, 121, 171);
        assertTrue(events.toString(), events.contains("deleted"));

        // a tap beside every layer selects none
        touch(manager, MotionEvent.ACTION_DOWN, 600, 600);
        assertNull(selected[0]);
        assertSame(layer, selected[1]);
    }
}
