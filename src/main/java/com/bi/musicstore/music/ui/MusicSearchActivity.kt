/*
 * Opens the music search screen and is started for a result by an activity or a fragment. start
 * adds no extras. A fragment with no context makes start return without launching, and any other
 * caller type throws. onCreate subscribes to Sly, which onDestroy undoes, and adds a new
 * MusicSearchFragment only when none with the tag exists, so the restored fragment is kept after
 * recreation.
 */
package com.bi.musicstore.music.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.bi.musicstore.R

import java.security.InvalidParameterException

import tv.athena.core.sly.Sly

class MusicSearchActivity : MSBaseActivity() {

    companion object {
        fun start(fragmentOrActivity: Any?, requestCode: Int) {
            val context = when (fragmentOrActivity) {
                is Activity -> fragmentOrActivity
                is Fragment -> fragmentOrActivity.context ?: return
                else -> throw InvalidParameterException("必须是Activity或者Fragment")
            }

            val intent = Intent(context, MusicSearchActivity::class.java)
            when (fragmentOrActivity) {
                is Activity -> fragmentOrActivity.startActivityForResult(intent, requestCode)
                is Fragment -> fragmentOrActivity.startActivityForResult(intent, requestCode)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_store_activity_search)
        Sly.subscribe(this)
        val fragmentManager = supportFragmentManager
        // This tag has to match the one used in add below, or every recreation would stack another
        // fragment in the container.
        var searchFragment = fragmentManager.findFragmentByTag("MusicStoreSearchFragment") as MusicSearchFragment?
        if (searchFragment == null) {
            searchFragment = MusicSearchFragment.newInstance()
            fragmentManager
                    .beginTransaction()
                    .add(R.id.fragment_container, searchFragment, "MusicStoreSearchFragment")
                    .commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Sly.unSubscribe(this)
    }
}
