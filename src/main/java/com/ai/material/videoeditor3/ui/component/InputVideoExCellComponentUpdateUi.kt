package com.ai.material.videoeditor3.ui.component

import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.BitmapFileLoader

// Loads the bitmap off the main thread, then hands it to Glide on the main thread.
internal suspend fun updateUiWithBitmap(
    filepath: String,
    component: InputVideoExCellComponent
) {
    val bitmap = BitmapFileLoader.load(filepath)
    // On a null bitmap the view keeps whatever it showed before.
    if (bitmap != null) {
        // Returns without waiting; the view is only updated on the main thread.
        component.scope.launch(Dispatchers.Main) {
            Glide.with(component.imageView)
                .load(bitmap)
                .into(component.imageView)
        }
    }
}
