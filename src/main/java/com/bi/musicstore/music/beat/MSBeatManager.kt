/*
 * Loads per-song beat configuration from a JSON file and keeps the last parsed result in a
 * one-entry in-memory cache keyed by music id. Callers start with checkBeatConfig or
 * parseMusicBeatConfigToCache. These serve a cached config at once or else read the file on an IO
 * thread. getMusicBeatConfigFromCache then reads the cache without touching disk. All cache access
 * is synchronized on the sparse array, because the disk read writes it from a background thread.
 */
package com.bi.musicstore.music.beat

import android.annotation.SuppressLint
import androidx.collection.LongSparseArray
import com.bi.musicstore.music.MusicItem
import com.google.gson.JsonParser
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.FileNotFoundException
import sj.AppLogger
import tv.athena.util.common.FileIOUtils
import tv.athena.util.common.StringUtils

object MSBeatManager {
    private const val TAG = "MSBeatManager"

    /**
     * Holds at most one entry, because every disk load clears it before storing the new config.
     */
    private val musicBeatConfigSparseArray = LongSparseArray<MusicBeatConfig>()

    private fun getMusicBeatConfig(musicId: Long, beatConfigPath: String?): Observable<MusicBeatConfig> {
        // A cache hit skips the disk entirely, but the result is still delivered on the main
        // thread, so both branches notify subscribers on the same thread.
        val musicBeatConfig = synchronized(musicBeatConfigSparseArray) { musicBeatConfigSparseArray.get(musicId) }
        return if (musicBeatConfig != null) {
            Observable.just(musicBeatConfig)
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            getMusicBeatConfigFromDisk(musicId, beatConfigPath)
        }
    }

    /**
     * Does nothing for a null item or a null or empty path, so items without beat data never
     * trigger a file read.
     */
    fun checkBeatConfig(musicItem: MusicItem?) {
        if (musicItem?.beatConfigPath?.isNotEmpty() == true) {
            parseMusicBeatConfigToCache(musicItem.id, musicItem.beatConfigPath)
        }
    }

    fun getMusicBeatConfigFromCache(musicId: Long): MusicBeatConfig? {
        return synchronized(musicBeatConfigSparseArray) { musicBeatConfigSparseArray.get(musicId) }
    }

    /**
     * Always reads the file, even when the id is already cached, and replaces the cache with the
     * result. The work runs on the IO scheduler, while results and errors arrive on the main
     * thread.
     */
    fun getMusicBeatConfigFromDisk(
        musicId: Long,
        beatConfigPath: String?
    ): Observable<MusicBeatConfig> {
        AppLogger.b(
            TAG,
            "getMusicBeatConfigFromDisk musicId %s, path %s",
            musicId,
            beatConfigPath
        )
        return Observable.create<MusicBeatConfig> {
            //check file
            if (!StringUtils.isFileExists(beatConfigPath)) {
                // Reported through onError rather than thrown, so subscribers see it in their
                // error callback. The return stops the emitter from going on to read the file.
                it.onError(FileNotFoundException("File not found: $beatConfigPath"))
                return@create
            }
            //read content
            val string = FileIOUtils.readFileToString(beatConfigPath)
            //parse json object
            val root = JsonParser().parse(string)
            // Expects a JSON object holding beatList and pcmList arrays. An exception thrown while
            // parsing, such as for a root that is not an object, is passed by RxJava's create to
            // onError.
            val jsonObject = root.asJsonObject
            val beatArray = jsonObject.getAsJsonArray("beatList")
            val beatList = com.ycloud.toolbox.json.JsonParser.parseList(beatArray, BeatInfo::class.java)
            val pcmArray = jsonObject.getAsJsonArray("pcmList")
            val pcmList = com.ycloud.toolbox.json.JsonParser.parseList(pcmArray, PcmInfo::class.java)
            val musicBeatConfig = MusicBeatConfig(beatList, pcmList)
            synchronized(musicBeatConfigSparseArray) {
                // Clearing first means that loading song B evicts song A, so
                // getMusicBeatConfigFromCache for A then returns null.
                musicBeatConfigSparseArray.clear()
                musicBeatConfigSparseArray.put(musicId, musicBeatConfig)
            }
            it.onNext(musicBeatConfig)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The subscription is not kept, and success and failure are only logged. Callers reach the
     * loaded config afterwards through getMusicBeatConfigFromCache.
     */
    @SuppressLint("CheckResult")
    fun parseMusicBeatConfigToCache(musicId: Long, beatConfigPath: String?) {
        getMusicBeatConfig(musicId, beatConfigPath)
            .subscribe({
                AppLogger.i(TAG, "parseMusicBeatConfigToCache musicId $musicId, path $beatConfigPath success")
            }, {
                AppLogger.e(
                    TAG,
                    "parseMusicBeatConfigToCache",
                    it
                )
            })
    }
}
