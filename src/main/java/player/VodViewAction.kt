package player

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Clicks on the parts of a video view, handed to whoever drives its player.
 */
interface VodViewAction {
    fun onStartClick(view: View?)

    fun onErrorImageClick(view: ImageView?)

    fun onTextureParentClick(view: ViewGroup?)
}
