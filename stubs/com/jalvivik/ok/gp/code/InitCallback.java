// Stand-in for the OkSpin offer-wall SDK's callback com.jalvivik.ok.gp.code.InitCallback (an ad
// SDK, not rebuilt): what the SDK's platform bridge binds to, the screen that hosts its page.
package com.jalvivik.ok.gp.code;

import android.app.Activity;

public interface InitCallback {
    Activity getActivity();
}
