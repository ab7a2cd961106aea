package app.music.biz

import com.bi.musicstore.music.IAdService
import com.bi.musicstore.music.IBizService
import com.bi.musicstore.music.IMsServicesFactory
import com.bi.musicstore.music.IMusicService
import com.bi.musicstore.music.IThemeService
import com.bi.musicstore.music.MusicInterstitialAdService
import com.bi.musicstore.music.MusicServiceImpl

/**
 * The app's services for the music store, which FlyApplication hands to MusicStoreAPI; the store
 * keeps its own theme, its banner comes from GpBannerAdService (none for members), and MusicBizImpl
 * asks for an account before an upload.
 */
class MusicStoreServicesFactory : IMsServicesFactory {
    override fun createThemeSrv(): IThemeService? = null

    override fun createMusicSrv(): IMusicService? = MusicServiceImpl()

    override fun createBizSrv(): IBizService? = MusicBizImpl()

    override fun createAdSrv(): IAdService? = GpBannerAdService()

    override fun createInterstitialAdSrv(): MusicInterstitialAdService? = null
}
