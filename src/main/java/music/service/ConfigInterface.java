package music.service;

import kotlin.Metadata;

@Metadata(d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\bf\u0018\u00002\u00020\u0001\u00a8\u0006\u0002", d2 = {"Lg/e0/c/h/c/f;", "", "template_list_biugoRelease"}, mv = {1, 4, 2})
public interface ConfigInterface {
}
