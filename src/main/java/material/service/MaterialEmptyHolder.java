package material.service;

import kotlin.Metadata;

@Metadata(d1 = {"\u0000\u0002\n\u0000¨\u0006\u0000"}, d2 = {"template_list_biugoRelease"}, mv = {1, 4, 2})
public final class MaterialEmptyHolder {
}
