/*
 * Shows an incoming-call screen with a cover image and a looping ringtone. Hang-up and back close
 * it, using the exit transition on Lollipop and later. Answer opens a Play Store page and notifies
 * VideoListViewModel. Both buttons send the same tracking event, which differs only in key2. The
 * ringtone plays between onResume and onPause and is released in onDestroy.
 */
package com.obdelia.luluchatchannel.call

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import com.bumptech.glide.Glide
import com.obdelia.luluchatchannel.R
import com.obdelia.luluchatchannel.service.ChannelRegistry
import com.obdelia.luluchatchannel.videolist.VideoListViewModel
import com.obdelia.luluchatchannel.widget.SafetyLottieView
import java.net.URLEncoder

class CallActivity : AppCompatActivity() {

    /**
     * Created in onCreate and null until then, so the lifecycle callbacks use safe calls.
     */
    private var player: MediaPlayer? = null

    companion object {
        fun start(
            activity: Activity,
            url: String,
            resid: Long,
            pkgName: String,
            view: View,
            requestCode: Int
        ) {
            val intent = Intent(activity, CallActivity::class.java)
            intent.putExtra("cover_url", url)
            intent.putExtra("res_id", resid)
            intent.putExtra("apk_name", pkgName)
            // Scales the new screen up from the bounds of the tapped view.
            val options = ActivityOptionsCompat.makeScaleUpAnimation(
                view, 0, 0, view.width, view.height
            )
            ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ch_call_activity)

        findViewById<ImageView>(R.id.handUpBtn)!!.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                finishAfterTransition()
            } else {
                finish()
            }
            //统计
            ChannelRegistry.statisticTracker?.trackEvent("50001", "0002", HashMap<String,String>().apply {
                this["key1"] = intent.getLongExtra("res_id", 0).toString()
                this["key2"] = "0"
            })
        }

        findViewById<SafetyLottieView>(R.id.answerBtn)!!.setOnClickListener {
            openPlayStore()
            //统计
            ChannelRegistry.statisticTracker?.trackEvent("50001", "0002", HashMap<String,String>().apply {
                this["key1"] = intent.getLongExtra("res_id", 0).toString()
                this["key2"] = "1"
            })
        }
        Glide.with(this).load(intent.getStringExtra("cover_url") ?: "")
            .into(findViewById<ImageView>(R.id.coverIv)!!)

        MediaPlayer.create(this, R.raw.call_music).apply {
            isLooping = true
            player = this
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        player?.release()
    }

    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    override fun onResume() {
        super.onResume()
        player?.start()
    }


    fun openPlayStore() {
        try {
            // The extra is read before the local intent below shadows the activity's intent. A
            // null or empty apk_name falls back to a fixed package.
            val apkName =
                if (TextUtils.isEmpty(intent.getStringExtra("apk_name"))) "com.example.messenger"
                else intent.getStringExtra("apk_name")
            // The referrer value is URL-encoded: agent abc gives referrer=from%3Dabc, and a
            // missing option yields from=null.
            val googleMarket =
                "https://play.google.com/store/apps/details?id=$apkName&referrer=${URLEncoder.encode("from=${ChannelRegistry.option?.agent}","utf-8")}"
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(googleMarket)
            // Restricting the intent to the Play Store app makes startActivity throw when that app
            // is absent, and the catch then leaves this screen open.
            intent.setPackage("com.android.vending")
            startActivity(intent)
            finish()
        } catch (e: Exception) {

        }
        // Runs whether or not the store page opened.
        VideoListViewModel.onCallAnswered(application)
    }

    /**
     * Closes the screen the same way as the hang-up button, but sends no tracking event.
     */
    override fun onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition()
        } else {
            finish()
        }
    }
}
