/*
 * attach must run before play, since play returns at once while no player exists. The prepared
 * flag, set only by the player's prepared listener, gates pause, resume, replay and stop. The
 * surface belongs to the texture view: it is made when the view's texture appears and released
 * when it goes, and the player is pointed at it either way. The callback receives the current
 * video's id, or 0 when there is none.
 */
package channel.player

import android.content.Context
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.obdelia.luluchatchannel.module.bean.VideoBean

/**
 * Plays one looping video at a time into a texture view, which moves between list items.
 */
class SmallVideoPlayer(private val context: Context) {

    private var callback: PlayerCallback? = null
    private var player: MediaPlayer? = null
    private var textureView: TextureView? = null
    private var surface: Surface? = null
    private var currentVideo: VideoBean? = null
    /**
     * True only between the prepared callback and the next play, stop, clearRender, release or
     * error; pause, start and seekTo are not valid on a MediaPlayer before it is prepared, so
     * those methods check it.
     */
    private var prepared = false

    fun setCallback(callback: PlayerCallback?) {
        this.callback = callback
    }

    /**
     * Makes the player and its texture view on first use; the view's surface is handed to the
     * player once it exists.
     */
    fun attach() {
        if (player == null) {
            player = MediaPlayer().apply {
                isLooping = true
                // The surface may still be null here; onSurfaceTextureAvailable hands it over
                // later, so either order of player and texture works.
                setSurface(this@SmallVideoPlayer.surface)
                setOnPreparedListener {
                    prepared = true
                    // Playback begins as soon as preparation ends, with no separate start call
                    // needed.
                    it.start()
                    callback?.onPlayStart(currentVideo?.id ?: 0)
                }
                setOnErrorListener { _, what, _ ->
                    prepared = false
                    callback?.onPlayError(currentVideo?.id ?: 0, what)
                    // Returning true marks the error handled, so MediaPlayer does not go on to
                    // call a completion listener.
                    true
                }
            }
        }
        if (textureView == null) {
            textureView = TextureView(context).apply {
                surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                        surface = Surface(texture)
                        player?.setSurface(surface)
                    }

                    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

                    // The player is detached before the surface is released, and true lets the
                    // view release its texture.
                    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                        player?.setSurface(null)
                        surface?.release()
                        surface = null
                        return true
                    }

                    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
                }
            }
        }
    }

    fun getCurrentVideo(): VideoBean? = currentVideo

    fun getTextureView(): TextureView? = textureView

    fun play(video: VideoBean?) {
        // Does nothing until attach has made the player.
        val player = player ?: return
        currentVideo = video
        prepared = false
        // reset returns the player to idle so a new data source can be set, whatever state the
        // last video left it in.
        player.reset()
        player.setDataSource(video?.videoUrl)
        player.prepareAsync()
    }

    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    fun pause() {
        if (prepared) player?.pause()
    }

    fun resume() {
        if (prepared) player?.start()
    }

    fun replay() {
        if (prepared) {
            player?.seekTo(0)
            player?.start()
        }
    }

    fun stop() {
        // A stopped player must be prepared again, so prepared drops and resume does nothing until
        // the next play.
        if (prepared) player?.stop()
        prepared = false
    }

    /**
     * Drops the video source so the view shows no stale frame of the last video.
     */
    fun clearRender() {
        prepared = false
        player?.reset()
        // reset returns the player to idle; the current surface is set again so the next play
        // draws into the same view.
        player?.setSurface(surface)
    }

    /**
     * The texture view and its surface are kept, so a later attach makes only a new player and
     * hands it that surface.
     */
    fun release() {
        prepared = false
        player?.release()
        player = null
        currentVideo = null
    }
}
