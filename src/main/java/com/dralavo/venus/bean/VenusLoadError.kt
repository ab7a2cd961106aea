package com.dralavo.venus.bean

/**
 * Why a venus model failed to load: a code and its message.
 */
class VenusLoadError(val code: Int, val message: String?)
