/*
 * RecyclerView view holder base for bricks. Subclasses receive BrickInfo either alone or together
 * with a payload object, and must handle being recycled.
 */
package yang.brickfw;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractBrickHolder extends RecyclerView.ViewHolder {
    public AbstractBrickHolder(@NonNull View view) {
        super(view);
    }

    public abstract void onViewRecycled();

    public abstract void setBrickInfo(BrickInfo brickInfo);

    public abstract void setBrickInfoPayload(BrickInfo brickInfo, Object obj);
}
