package com.dralavo.davinci

import android.content.Intent
import androidx.fragment.app.Fragment

/**
 * Opens the host app's image picker from an editor fragment and reads back the picked path.
 */
interface FragmentNavigator {

    fun navigate(
        fragment: Fragment,
        filterFlags: Int,
        multiSelect: Boolean,
        maxCount: Int,
        enableSelect: Boolean,
        ratio: Float,
        selectedImagePath: String?,
        requestCode: Int
    )

    fun navigateBack(
        fragment: Fragment,
        filterFlags: Int,
        multiSelect: Boolean,
        maxCount: Int,
        enableSelect: Boolean,
        ratio: Float,
        requestCode: Int
    )

    fun getResultPath(requestCode: Int, resultCode: Int, data: Intent?): String?

    fun addFragment(fragment: Fragment, path: String, requestCode: Int)
}
