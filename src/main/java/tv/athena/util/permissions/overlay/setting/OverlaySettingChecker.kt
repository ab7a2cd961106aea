/*
 * Declares a class implementing SettingHandler that adds no members of its own.
 */
package tv.athena.util.permissions.overlay.setting

import tv.athena.util.permissions.setting.SettingHandler

class OverlaySettingChecker : SettingHandler {

}
