/*
 * Element type for parsed beatList entries; it declares no fields.
 */
package music.repo;

import app.util3.Keep2;

@Keep2
public class BeatInfo {
}
