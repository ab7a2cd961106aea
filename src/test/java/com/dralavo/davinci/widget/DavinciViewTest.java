/*
 * Drives DavinciView through its public API under Robolectric. Layers are added, replaced by tag,
 * undone and redone, and the selected layer's corner buttons are hit with synthetic touch-down
 * events. The second test keeps the callback's delete and text-select notifications in lists, so
 * the effect of each touch can be checked after onTouchEvent returns.
 */
package com.dralavo.davinci.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.editor.layer.ImageLayer;
import app.editor.layer.Layer;
import app.editor.layer.TextLayer;

@RunWith(RobolectricTestRunner.class)
public class DavinciViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an ImageLayer at the given position, so a test can use getX and getY to tell whether
     * a replacement took over the old layer's place.
     */
    private static ImageLayer cutOut(Context context, float x, float y) {
        ImageLayer layer = new ImageLayer(context, null);
        layer.setX(x);
        layer.setY(y);
        return layer;
    }

    @Test
    public void aCutOutOfTheSameTagIsReplacedInPlaceAndChangesCanBeUndone() {
        DavinciView view = new DavinciView(context);
        view.addOrReplaceSegmentLayer(cutOut(context, 100, 80), "a");
        view.addOrReplaceSegmentLayer(cutOut(context, 10, 10), "b");
        ImageLayer replacement = cutOut(context, 0, 0);
        // Replacing tag a after b was added: the replacement starts at 0,0 but ends at the first
        // a's 100,80, so the replaced layer's position is carried over.
        view.addOrReplaceSegmentLayer(replacement, "a");
        assertEquals(100f, replacement.getX(), 0f);
        assertEquals(80f, replacement.getY(), 0f);

        // The first undo steps back over the replacement and the second over the add of b, leaving
        // a present and b gone; one redo then brings b back.
        view.undoLayer();
        view.undoLayer();
        assertTrue(view.isSegmentLayerExist("a"));
        assertFalse(view.isSegmentLayerExist("b"));
        view.redoLayer();
        assertTrue(view.isSegmentLayerExist("b"));
    }

    @Test
    public void theSelectedLayersButtonsDeleteItAndEditAText() {
        DavinciView view = new DavinciView(context);
        List<Layer> deleted = new ArrayList<>();
        List<TextLayer> edited = new ArrayList<>();
        view.setDavinciCallback(new DavinciView.Callback() {
            public void onLayerSelected(Layer curr, Layer last) {
            }

            public void onLayerDeleted(Layer layer) {
                deleted.add(layer);
            }

            public void onLayerUndoChanged(boolean undo) {
            }

            public void onRedoChanged(boolean redo) {
            }

            public void onTextLayerSelected(TextLayer textLayer) {
                edited.add(textLayer);
            }
        });
        ImageLayer sticker = cutOut(context, 50, 50);
        // The segment id lets isSegmentLayerExist check afterwards that the delete removed the
        // layer.
        sticker.setSegmentId("a");
        view.addLayer(sticker);
        view.setSelectedLayer(sticker);
        // the delete button sits on the top left corner of the selected layer
        view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 50, 50, 0));
        // The touch at the sticker's 50,50 origin hits the delete button, so onLayerDeleted
        // receives the sticker and its segment is no longer found.
        assertSame(sticker, deleted.get(0));
        assertFalse(view.isSegmentLayerExist("a"));

        TextLayer text = new TextLayer(context, "Hi", 0xFF000000, 0xFFFFFFFF);
        view.addLayer(text, 100, 100);
        view.setSelectedLayer(text);
        // The new content goes to the selected text layer, which setSelectedLayer chose just
        // above.
        view.updateCurrTextContent("Hello");
        assertEquals("Hello", text.getContent());
        // the edit button is on the bottom left corner
        float bottom = text.getLayerRect().bottom;
        float left = text.getLayerRect().left;
        view.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, left, bottom, 0));
        assertSame(text, edited.get(0));
        // The edit touch reports the layer through onTextLayerSelected but leaves it in place, so
        // one text layer is still counted.
        assertEquals(1, view.textLayerCount());
    }
}
