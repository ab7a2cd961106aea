package video.editor.playstate;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0002\n\u0000\u00a8\u0006\u0000"}, d2 = {"videoeditor-core3_release"}, mv = {1, 4, 2})
public final class EditorPlaceholder {
}
