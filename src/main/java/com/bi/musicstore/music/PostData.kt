/*
 * Declares a class with no state or behavior of its own.
 */
package com.bi.musicstore.music

/**
 * Not a data class, so instances compare equal only by identity.
 */
class PostData
