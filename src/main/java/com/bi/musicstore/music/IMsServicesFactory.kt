/*
 * Factory for the music store's theme, music, business, ad and interstitial ad services, any of
 * which may be null.
 */
package com.bi.musicstore.music

/**
 * 提供的接口实现类接口
 */
interface IMsServicesFactory {
    fun createThemeSrv(): IThemeService?
    fun createMusicSrv(): IMusicService?
    fun createBizSrv(): IBizService?
    fun createAdSrv() : IAdService?
    fun createInterstitialAdSrv(): MusicInterstitialAdService?
}
