package com.bi.minivideo.ofdebug

/**
 * One debug command for the effect engine, received from the debug tools.
 */
class OfDebugEvent
