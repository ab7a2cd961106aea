package material.component;

import kotlin.Metadata;

import org.jetbrains.annotations.Nullable;

import sdk.player.vod.VodPerformer;

@Metadata(d1 = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J\u0011\u0010\u0003\u001a\u0004\u0018\u00010\u0002H&\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"Lg/b/b/m/a/a/a/a;",
        "", "Lg/r/b0/j/a;", "t", "()Lg/r/b0/j/a;", "material-component_biugoRelease"}, mv = {1, 4, 2})
public interface MaterialComponentProvider {
    @Nullable
    VodPerformer provideComponent();
}
