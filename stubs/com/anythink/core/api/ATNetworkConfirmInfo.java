// Stand-in for the TopOn (AnyThink) ad SDK's download-confirm info (an ad SDK, not rebuilt): no ad
// is filled here, so the SDK never asks to confirm a download.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
