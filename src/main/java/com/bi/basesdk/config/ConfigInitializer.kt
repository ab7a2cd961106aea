/*
 * Declares an empty singleton object with no members or behavior.
 */
package com.bi.basesdk.config

object ConfigInitializer
