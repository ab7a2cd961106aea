/*
 * Supplies a VodPerformer on request; the result may be null, so callers must check it.
 */
package material.component;

import org.jetbrains.annotations.Nullable;

import sdk.player.vod.VodPerformer;

public interface MaterialComponentProvider {
    @Nullable
    VodPerformer provideComponent();
}
