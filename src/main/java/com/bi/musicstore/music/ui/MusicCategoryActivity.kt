/*
 * Hosts a MusicCategoryFragment for one MusicCategory that arrives in the launching intent, and is
 * started for a result by an activity or a fragment. start puts the category in the intent as an
 * extra, and onCreate reads it back. onCreate adds the fragment under its tag only when the
 * fragment manager holds none, so a recreated activity keeps the restored fragment. The activity
 * subscribes to Sly in onCreate and unsubscribes in onDestroy.
 */
package com.bi.musicstore.music.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

import com.bi.musicstore.R
import com.bi.musicstore.music.MusicCategory

import java.security.InvalidParameterException

import tv.athena.core.sly.Sly

class MusicCategoryActivity : MSBaseActivity() {

    companion object {

        const val TAG = "MusicSearchActivity"

        private const val EXTRA_CATEGORY = "musicstorecategoryactivity_extra_category"

        fun start(fragmentOrActivity: Any?, category: MusicCategory, requestCode: Int) {
            // A fragment without a context makes start return without launching anything, while
            // null or any other type throws.
            val context = when (fragmentOrActivity) {
                is Activity -> fragmentOrActivity
                is Fragment -> fragmentOrActivity.context ?: return
                else -> throw InvalidParameterException("必须是Activity或者Fragment")
            }

            val intent = Intent(context, MusicCategoryActivity::class.java)
            intent.putExtra(EXTRA_CATEGORY, category)
            // The caller that starts the activity is the one that receives the result for
            // requestCode.
            when (fragmentOrActivity) {
                is Activity -> fragmentOrActivity.startActivityForResult(intent, requestCode)
                is Fragment -> fragmentOrActivity.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This flag is process-wide, and it is set before setContentView so that the layout can
        // inflate vector resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        setContentView(R.layout.music_store_activity_category)
        Sly.subscribe(this)

        // A missing extra throws here, so every launch has to go through start or supply the same
        // key.
        val category: MusicCategory = intent?.getParcelableExtra(EXTRA_CATEGORY)
                ?: throw InvalidParameterException("category can not be null.")

        val fragment = MusicCategoryFragment.newInstance(category)

        if (supportFragmentManager.findFragmentByTag(MusicCategoryFragment.TAG) == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment, MusicCategoryFragment.TAG)
                    .commitAllowingStateLoss()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        Sly.unSubscribe(this)
    }
}
