/*
 * Preferences wrapper built with no SharedPreferences, passing null to its base. The constructor
 * is protected, so only this package and subclasses can create it.
 */
package app.core.pref;

public class DefaultPrefs extends PrefsBase {
    protected DefaultPrefs() {
        super(null);
    }
}
