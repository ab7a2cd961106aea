package com.bi.minivideo.camera

import java.io.Serializable

/**
 * A picture or video picked from the device; LocalInfo parcels it as a Serializable.
 */
class LocalMediaInfo : Serializable
