// Stand-in for the ycloud video engine (an export's audio mix settings): the engine is not rebuilt.
package com.ycloud.mediaprocess;

import android.content.Context;

public class v {
    public v(Context context) {
    }

    /** The background music volume. */
    public void m(float volume) {
    }

    /** The video's own volume. */
    public void n(float volume) {
    }

    /** A prepared audio file that replaces the music. */
    public void l(String path) {
    }

    /** The background music file. */
    public void k(String path) {
    }
}
