package app.sdk.video.storage;

import com.dralavo.commonutil.util.AppCacheFileUtil;

/**
 * Where the effects are kept: each effect's zip and its unzipped files under a folder of its id,
 * and the local debug effect under "debug".
 */
public final class EffectStorage {
    private EffectStorage() {
    }

    public static String getEffectDir() {
        return AppCacheFileUtil.getCacheDir("effect").getAbsolutePath();
    }
}
