/*
 * Holds the device manufacturer name from Build, converted to lower case.
 */
package tv.athena.util.permissions.helper

import android.os.Build

internal object ManufacturerInfo {

    val manufacturer = Build.MANUFACTURER.toLowerCase()
}
