// Stand-in for the TopOn (AnyThink) ad SDK's splash dismiss info (an ad SDK, not rebuilt): no
// splash ad is ever shown here, so none is handed out.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
