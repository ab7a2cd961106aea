package com.melvirex.vfly.config

/**
 * The config that the app hands to the push module's init: the app's [PushConfig].
 */
typealias PushInitConfig = PushConfig
