package com.obdelia.luluchatchannel.module.exception

/**
 * A failed channel request: the server's or the client's error code and its message.
 */
class ChException(val code: Int, message: String) : Exception(message)
