package app.core.pref;

/**
 * Preferences wrapper whose base receives a null SharedPreferences. It can be created only within
 * this package or by subclasses.
 */
public class NullPrefs extends PrefsBase {
    protected NullPrefs() {
        super(null);
    }
}
