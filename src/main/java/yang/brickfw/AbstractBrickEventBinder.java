/*
 * Base for binders that wire a brick's event, item-click and item-long-click handling, each given
 * an object, its view and BrickInfo.
 */
package yang.brickfw;

import android.view.View;

public abstract class AbstractBrickEventBinder {
    public abstract void bindBrickOnEvent(Object obj, View view, BrickInfo brickInfo);

    public abstract void bindBrickOnItemClick(Object obj, View view, BrickInfo brickInfo);

    public abstract void bindBrickOnItemLongClick(Object obj, View view, BrickInfo brickInfo);
}
