package kotlinx.android.synthetic.main.de_activity_davinci_guide

import android.app.Activity
import android.widget.VideoView
import com.dralavo.davinci.R

/**
 * The views of layout de_activity_davinci_guide that an activity showing it reads by id.
 */
val Activity.videoView: VideoView
    get() = findViewById<VideoView>(R.id.videoView)!!
