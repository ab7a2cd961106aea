/*
 * Holds Callback2, the interface through which loaded lyric text is handed back.
 */
package lyric;

public class LyricListener {

    public interface Callback2 {
        void onLyricLoaded(String lyric);
    }
}
