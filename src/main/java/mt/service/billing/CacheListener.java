package mt.service.billing;

import kotlin.Metadata;

import java.io.File;

import org.jetbrains.annotations.Nullable;

@Metadata(
   mv = {1, 1, 16},
   d1 = {"\u0000\"\n\u0002\u0018\u0002\n\u0002\u0010\u0000\n\u0000\n\u0002\u0010\u0002\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\b\n\u0000\bf\u0018\u00002\u00020\u0001J$\u0010\u0002\u001a\u00020\u00032\b\u0010\u0004\u001a\u0004\u0018\u00010\u00052\b\u0010\u0006\u001a\u0004\u0018\u00010\u00072\u0006\u0010\b\u001a\u00020\tH&¨\u0006\n"},
   d2 = {"Lmt/service/billing/CacheListener;", "", "onCacheAvailable", "", "cacheFile", "Ljava/io/File;", "url", "", "percentsAvailable", "", "support-service_release"}
)
public interface CacheListener {
   void onCacheAvailable(@Nullable File cacheFile, @Nullable String url, int percentsAvailable);
}
