/*
 * The editor's output path and optional source path, serializable for intent extras.
 */
package com.dralavo.davinci

import java.io.Serializable

data class DavinciResult(val resultPath: String, val srcPath: String?) : Serializable
