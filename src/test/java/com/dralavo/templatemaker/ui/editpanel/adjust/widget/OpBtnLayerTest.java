/*
 * Checks how OpBtnLayer turns a touch point into one of its corner buttons. BoxLayer fixes the
 * bounds to 100,100 through 300,200, takes the enabled buttons as a bit mask, records each click
 * it receives, and reaches the Kotlin-internal hitTest through hit.
 */
package com.dralavo.templatemaker.ui.editpanel.adjust.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpBtnLayerTest {

    static class BoxLayer extends OpBtnLayer {
        final List<Integer> clicks = new ArrayList<>();
        private final int opBtns;

        BoxLayer(int opBtns) {
            super(RuntimeEnvironment.getApplication());
            this.opBtns = opBtns;
        }

        @Override
        protected int enabledOpBtns() {
            return opBtns;
        }

        @Override
        public RectF getBounds() {
            return new RectF(100f, 100f, 300f, 200f);
        }

        @Override
        public void onOpBtnClick(int opBtn) {
            clicks.add(opBtn);
        }

        // hitTest is internal to the app module; this is its name outside Kotlin.
        int hit(float x, float y) {
            return hitTest$app(x, y);
        }
    }

    @Test
    public void cornersHitOnlyTheirEnabledButtons() {
        // 21 is 1 | 4 | 16: top-left gives 1, a point 5 pixels outside the top-right corner still
        // gives 4, and bottom-right gives 16.
        BoxLayer layer = new BoxLayer(21);
        assertEquals(1, layer.hit(100f, 100f));
        assertEquals(4, layer.hit(305f, 95f));
        assertEquals(16, layer.hit(300f, 200f));
        // Move (8) is not among the default buttons, so its corner hits nothing.
        assertEquals(0, layer.hit(100f, 200f));
        // The centre of the box is not near any corner, so it hits nothing.
        assertEquals(0, layer.hit(200f, 150f));

        // Dispatching the hit from the top-left corner delivers 1 to onOpBtnClick.
        layer.dispatchOpBtn(layer.hit(100f, 100f));
        assertEquals(List.of(1), layer.clicks);
    }

    @Test
    public void moveWinsTheSharedCornerOverEditAndNoButtonsMeansNoHits() {
        // 8 and 64 share the bottom-left corner: with both enabled 8 wins, 64 alone hits there,
        // and a mask of 0 hits nothing anywhere.
        assertEquals(8, new BoxLayer(8 | 64).hit(100f, 200f));
        assertEquals(64, new BoxLayer(64).hit(100f, 200f));
        assertEquals(0, new BoxLayer(0).hit(100f, 100f));
    }
}
