/*
 * Maps keys to replacement strings taken from the remote config entry ip_map, which is a flat JSON
 * object. getIp parses that entry on first use into ipMap under a read-write lock, then answers
 * lookups from the cached map; RemoteConfigCenter.getReplacedDomain forwards here.
 */
package com.dralavo.config

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.locks.ReadWriteLock
import java.util.concurrent.locks.ReentrantReadWriteLock

object DomainReplacer {

    private val lock: ReadWriteLock = ReentrantReadWriteLock()
    private var ipMap: HashMap<String, String>? = null

    /**
     * Returns null for null, empty or malformed JSON; otherwise each top-level key maps to its
     * getString value.
     */
    fun parseJson(json: String?) : HashMap<String, String>? {
        if (TextUtils.isEmpty(json)) return null
        val map: HashMap<String, String>
        try {
            val jsonObject = JSONObject(json)
            val keyIter = jsonObject.keys()
            var key: String
            var value: String
            map = HashMap()
            while (keyIter.hasNext()) {
                key = keyIter.next() as String
                value = jsonObject.getString(key)
                tv.athena.klog.api.KLog.info("DomainReplaceUtil", "key: $key, value: $value")
                map[key] = value
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }

        return map
    }

    fun getIp(key:String): String? {
        if (ipMap == null) {
            val json = com.dralavo.config.RemoteConfigCenter.getString("ip_map", "{}");
            lock.writeLock().lock()
            try {
                // An empty or unparsable map is stored as null, so the next call reads and parses
                // ip_map again rather than caching the failure; the default "{}" takes this path
                // every time.
                ipMap = parseJson(json)?.takeIf { it.isNotEmpty() }
            } finally {
                lock.writeLock().unlock()
            }
        }
        lock.readLock().lock()
        return try {
            ipMap?.get(key)
        } finally {
            lock.readLock().unlock()
        }
    }

}
