/*
 * Declares an empty singleton object with no members.
 */
package com.obdelia.luluchatchannel.utils

object Defaults
