/*
 * Music store backend contract. Category, list, post and search calls return MusicResult values
 * directly, while uploadFile reports through MSUploadListener callbacks instead of returning a
 * result.
 */
package com.bi.musicstore.music

interface IMusicService {
    //获取音乐分类
    fun fetchCategory(): MusicResult<List<MusicCategory>>

    //获取音乐列表
    fun fetchMusicList(page: Int, categoryId: Long?): MusicResult<MusicListData>

    //上传文件
    fun uploadFile(file: String, listener: MSUploadListener)

    //发布音乐
    fun postMusic(music: MusicItem, videoUrl: String): MusicResult<PostData>

    //音乐搜索
    fun searchMusic(key: String, categoryId: Long?): MusicResult<MusicListData>
}
