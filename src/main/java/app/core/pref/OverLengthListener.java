/*
 * Receives the key, the value and the preference file name when CommonPrefs stores a value that is
 * over length.
 */
package app.core.pref;

public interface OverLengthListener {

    void onPutOverLengthString(String key, String value, String prefName);
}
