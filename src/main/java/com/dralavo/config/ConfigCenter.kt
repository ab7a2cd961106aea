package com.dralavo.config

/**
 * The remote config's objects, as RemoteConfigCenter reads them.
 */
class ConfigCenter private constructor() {
    companion object {
        val instance = ConfigCenter()
    }

    /**
     * Null when the key has no value or it does not parse into clazz.
     */
    fun <T> get(key: String, clazz: Class<T>): T? = RemoteConfigCenter.getObject(key, clazz)
}
