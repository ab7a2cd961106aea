package app.image.compress;

import kotlin.Metadata;

@Metadata(d1 = "\0\u0002\n\0\u00a8\u0006\0", d2 = "template_list_biugoRelease", mv = {1, 4, 2})
public final class ServerPostPlaceholder {
}
