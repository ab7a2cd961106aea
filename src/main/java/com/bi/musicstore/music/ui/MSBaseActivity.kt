package com.bi.musicstore.music.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.bi.musicstore.music.MSServices
import com.bi.musicstore.music.MusicItem
import com.bi.musicstore.music.MusicStoreAPI

/**
 * Base of the music store screens: wears the store's theme and hands the chosen music back.
 */
open class MSBaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(MSServices.getThemeRes())
        super.onCreate(savedInstanceState)
    }

    /**
     * Returns the music under MusicStoreAPI's extras, which parseActivityResult reads, and closes.
     */
    fun returnResult(item: MusicItem, startTime: Int, durationS: Int) {
        val data = Intent()
        data.putExtra(MusicStoreAPI.MUSIC_INFO, item)
        data.putExtra(MusicStoreAPI.MUSIC_START_TIME, startTime)
        data.putExtra(MusicStoreAPI.MUSIC_RECORD_DURATION, durationS)
        setResult(Activity.RESULT_OK, data)
        finish()
    }
}
