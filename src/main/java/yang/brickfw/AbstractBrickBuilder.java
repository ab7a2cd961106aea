/*
 * Base for factories that create a brick view holder for an Android Context.
 */
package yang.brickfw;

import android.content.Context;

public abstract class AbstractBrickBuilder {
    public abstract AbstractBrickHolder create(Context context);
}
