package lib.core.template.exposure

import com.dralavo.templatemaker.bean.TmpBgVideo
import sdk.player.item.VideoItem2

/**
 * Turns background videos into the player's play-list items: their address as a plain URL.
 */
object VideoItemConverter {
    @JvmStatic
    fun convert(list: List<TmpBgVideo>?): ArrayList<VideoItem2>? {
        return list?.filter { !it.url.isNullOrEmpty() }?.mapTo(ArrayList()) { VideoItem2(it.url, 1, it.duration) }
    }
}
