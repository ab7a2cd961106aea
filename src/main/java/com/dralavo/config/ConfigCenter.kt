package com.dralavo.config

/**
 * Reads objects of the remote config, through RemoteConfigCenter.
 */
class ConfigCenter private constructor() {

    fun <T> get(key: String, clazz: Class<T>): T? = RemoteConfigCenter.getObject(key, clazz)

    companion object {
        @JvmStatic
        val instance = ConfigCenter()
    }
}
