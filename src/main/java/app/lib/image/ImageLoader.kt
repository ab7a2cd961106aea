package app.lib.image

import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide

/**
 * Loads images into views for a fragment; requests stop with the fragment's lifecycle.
 */
object ImageLoader {
    @JvmStatic
    fun with(fragment: Fragment): ImageRequest<ImageView> = ImageRequest(fragment)
}

class ImageRequest<T : ImageView>(private val fragment: Fragment) {
    /** Shows placeholderRes while loading, and in place of a null or failed url. */
    fun load(view: T, url: String?, placeholderRes: Int) {
        Glide.with(fragment).load(url).placeholder(placeholderRes).error(placeholderRes).into(view)
    }
}
