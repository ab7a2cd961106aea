package com.ai.fly.video.home

import androidx.fragment.app.Fragment

/**
 * The video home tab that VideoService hands out; nothing built shows it yet, so it holds no view.
 */
class VideoHomeFragment : Fragment() {
    companion object {
        @JvmStatic
        fun newInstance(): VideoHomeFragment = VideoHomeFragment()
    }
}
