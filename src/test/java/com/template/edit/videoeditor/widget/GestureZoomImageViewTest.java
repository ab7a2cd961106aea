/*
 * Drives GestureZoomImageView with synthetic touch events on a 100 by 100 bitmap and reads back
 * its image matrix. Layout sets the first matrix, one-finger drags move it, and a second pointer
 * scales it around the fingers' midpoint. The expected numbers come from the view size, the bitmap
 * size and the finger positions.
 */
package com.template.edit.videoeditor.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureZoomImageViewTest {

    private GestureZoomImageView view;

    @Before
    public void setUp() {
        view = new GestureZoomImageView(RuntimeEnvironment.getApplication());
        view.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
    }

    /**
     * Only scale x and the two translations are compared; the other matrix entries are left out.
     */
    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return new float[] {values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    /**
     * A single-pointer event is built, handed straight to onTouchEvent and recycled afterwards,
     * because obtain draws from a shared pool.
     */
    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void imageFillsTheViewThenFollowsADrag() {
        view.layout(0, 0, 100, 200);
        // The 100 by 100 bitmap is scaled by 2 to fill the 200-high view, which makes it 200 wide,
        // so it is centred at (100 - 200) / 2 = -50 across and 0 down.
        assertArrayEquals(new float[] {2f, -50f, 0f}, values(view.getImageMatrix()), 0.001f);

        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 30, 40);
        touch(MotionEvent.ACTION_UP, 30, 40);
        // The drag moved the finger by (20, 30), so the translation goes from (-50, 0) to (-30,
        // 30), and one down-move-up counts as one drag.
        assertArrayEquals(new float[] {2f, -30f, 30f}, values(view.getImageMatrix()), 0.001f);
        assertEquals(1, view.getDragCount());
    }

    private void pinch(int action, float x0, float x1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x0, x1};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // Two pointers with ids 0 and 1 share y = 100; only their x positions differ.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void twoFingersSpreadingApartScaleAroundTheirMidpoint() {
        view.layout(0, 0, 100, 200);
        touch(MotionEvent.ACTION_DOWN, 25, 100);
        // The pointer index 1 is shifted into the action bits, so this is the second finger going
        // down; the fingers start 50 apart.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 25, 75);
        // The fingers end 100 apart, twice the start distance, so the scale doubles; about y = 100
        // the top edge at 0 moves to 100 - 2 * 100 = -100.
        pinch(MotionEvent.ACTION_MOVE, 0, 100);
        // Scale 2 -> 4 about x = 50: the left edge at -50 moves to 50 - 2 * 100 = -150.
        assertArrayEquals(new float[] {4f, -150f, -100f}, values(view.getImageMatrix()), 0.001f);
    }

    @Test
    public void fitCenterLeavesAMarginAroundTheImage() {
        // The scale type is set before layout, so the matrix computed at layout already uses it.
        view.updateScaleType(ImageView.ScaleType.FIT_CENTER);
        view.layout(0, 0, 100, 200);
        // At scale 0.7 the image is 70 by 70, centred at (100 - 70) / 2 = 15 and (200 - 70) / 2 =
        // 65.
        assertArrayEquals(new float[] {0.7f, 15f, 65f}, values(view.getImageMatrix()), 0.001f);
    }
}
