package com.melvirex.vfly.bean

import java.io.Serializable

/**
 * A push message as the push listener hands it on; it travels in Bundles as Serializable.
 */
class PushMessage : Serializable
