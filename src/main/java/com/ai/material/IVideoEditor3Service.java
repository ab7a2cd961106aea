package com.ai.material;

import android.content.Context;

/**
 * The video editor module's entry.
 */
public interface IVideoEditor3Service {
    void startProHomeActivity(Context context);
}
