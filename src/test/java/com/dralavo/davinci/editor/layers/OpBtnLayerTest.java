/*
 * Tests the touch and scale rules of OpBtnLayer with BoxLayer, a layer whose rectangle is fixed at
 * 100,100 to 300,200 and whose enabled buttons are a bit mask given to the constructor. The
 * helpers touched and scales reach the Kotlin internal members through their module-suffixed JVM
 * names.
 */
package com.dralavo.davinci.editor.layers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OpBtnLayerTest {

    static class BoxLayer extends OpBtnLayer {
        private final int opBtns;

        BoxLayer(int opBtns) {
            super(RuntimeEnvironment.getApplication());
            this.opBtns = opBtns;
            // The bitmap gives the layer content, but hits and scaling use the rectangle from
            // getLayerRect.
            setBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        protected int getEnabledOpBtns() {
            return opBtns;
        }

        @Override
        public RectF getLayerRect() {
            return new RectF(100f, 100f, 300f, 200f);
        }

        @Override
        public void handleOpBtn(int opBtn) {
        }

        @Override
        public void onDraw(Canvas canvas) {
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override
        public void onMove(MotionEvent event, float originalX, float originalY) {
        }

        // The internal members of the app module, as named outside Kotlin.
        int touched(float x, float y) {
            return getTouchedOpBtn$app(x, y);
        }

        boolean scales(float oldScale, float newScale) {
            return canScale$app(oldScale, newScale);
        }
    }

    @Test
    public void eachCornerHitsItsButtonAndFlipWinsOverEdit() {
        BoxLayer layer = new BoxLayer(1 | 4 | 8 | 0x10 | 0x20);
        assertEquals(1, layer.touched(100f, 100f));
        // (310, 95) lies just outside the top-right corner at (300, 100) yet still hits button 4,
        // so hits reach past the rectangle's edge.
        assertEquals(4, layer.touched(310f, 95f));
        assertEquals(8, layer.touched(100f, 200f));
        assertEquals(16, layer.touched(300f, 200f));
        // The centre is far from every corner, so no button is hit.
        assertEquals(0, layer.touched(200f, 150f));
        // With 8 and 0x20 both enabled, 8 took the bottom-left corner above; with 0x20 alone, 0x20
        // gets that corner.
        assertEquals(32, new BoxLayer(0x20).touched(100f, 200f));
        assertEquals(0, new BoxLayer(0).touched(100f, 100f));
    }

    @Test
    public void shrinkingStopsAtThreeHalfButtonsAndGrowingAtFifteen() {
        BoxLayer layer = new BoxLayer(29);
        float density = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density;
        // Each side must stay above 45dp.
        assertTrue(layer.scales(1f, 46 * density / 100f));
        assertFalse(layer.scales(1f, 44 * density / 100f));
        assertTrue(layer.scales(1f, 2f));
        // Growing to 15 is refused even from 14, while 1 to 2 and an unchanged 3 pass.
        assertFalse(layer.scales(14f, 15f));
        assertTrue(layer.scales(3f, 3f));
    }
}
