package com.dralavo.venus.bean

/**
 * One venus model on the device: its type name and the folder that holds its files.
 */
data class VenusModelBean(val name: String, val path: String)
