/*
 * Builds the editor's cache paths from one root: a configured directory when the current option
 * supplies one, otherwise a davinci_editor folder under the app's external or internal cache. The
 * result-image, segment and temp paths all append to that root. Each call resolves the root again,
 * so a changed option or storage state shows up immediately. Directories are created only while
 * resolving a default root; the derived paths are returned without creating anything.
 */
package davinci.editor.util;

import android.content.Context;
import android.os.Environment;

import davinci.editor.option.DavinciOptionHolder;
import com.dralavo.davinci.DavinciOption;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CachePaths {
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /*
         * Uses the configured cache dir if set; otherwise the internal cache when external
         * storage is unavailable and removable, else the external cache.
         */
        @NotNull
        public final String resolveCacheRoot(@Nullable Context context) {
            File cacheDir;
            File externalCacheDir;
            StringBuilder sb = new StringBuilder();
            DavinciOption option = DavinciOptionHolder.getOption();
            // The option is read twice; the NPE branch is reached only if the second read yields
            // no cache dir after the first one did.
            if ((option != null ? option.getCacheDir() : null) != null) {
                DavinciOption currentOption = DavinciOptionHolder.getOption();
                String configuredDir = currentOption != null ? currentOption.getCacheDir() : null;
                if (configuredDir == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                return configuredDir;
            } else if (Intrinsics.areEqual(Environment.getExternalStorageState(), "mounted") || !Environment.isExternalStorageRemovable()) {
                if (!(context == null || (externalCacheDir = context.getExternalCacheDir()) == null || externalCacheDir.exists())) {
                    externalCacheDir.mkdir();
                }
                // With a null context the appended value is the text "null", giving the relative
                // path null/davinci_editor.
                sb.append(context != null ? context.getExternalCacheDir() : null);
                sb.append(File.separator);
                sb.append("davinci_editor");
                File file = new File(sb.toString());
                if (!file.exists()) {
                    // mkdir creates only the last level and its result is ignored, so the path is
                    // returned even if creation failed.
                    file.mkdir();
                }
                StringBuilder sb2 = new StringBuilder();
                sb2.append(context != null ? context.getExternalCacheDir() : null);
                sb2.append(File.separator);
                sb2.append("davinci_editor");
                return sb2.toString();
            } else {
                // Same steps as the external branch, using the internal cache directory.
                if (context != null && (cacheDir = context.getCacheDir()) != null && !cacheDir.exists()) {
                    cacheDir.mkdir();
                }
                sb.append(context != null ? context.getCacheDir() : null);
                sb.append(File.separator);
                sb.append("davinci_editor");
                File editorDir = new File(sb.toString());
                if (!editorDir.exists()) {
                    editorDir.mkdir();
                }
                StringBuilder sb3 = new StringBuilder();
                sb3.append(context != null ? context.getCacheDir() : null);
                sb3.append(File.separator);
                sb3.append("davinci_editor");
                return sb3.toString();
            }
        }

        @NotNull
        public final String getResultImagePath(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            StringBuilder sb = new StringBuilder();
            sb.append(resolveCacheRoot(context));
            sb.append(File.separator);
            sb.append("de_result_");
            // The name embeds the current wall-clock milliseconds, as in
            // <root>/de_result_<millis>.png. Two calls in the same millisecond return the same
            // path, and no file is created here.
            sb.append(System.currentTimeMillis());
            sb.append(".png");
            return sb.toString();
        }

        @NotNull
        public final String getSegmentCacheDir(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            StringBuilder sb = new StringBuilder();
            sb.append(resolveCacheRoot(context));
            sb.append(File.separator);
            sb.append("segment_cache");
            // Returns the path without creating the segment_cache directory.
            return sb.toString();
        }
    }

    /**
     * Single instance that all the static helpers delegate to.
     */
    public static final Companion Companion = new Companion(null);

    /** The editor's cache folder, which a fresh start of the editor empties. */
    public static String cacheDir(Context context) {
        return Companion.resolveCacheRoot(context);
    }

    /** Where the editor keeps the pictures it downloads while it is open. */
    public static String tempDir(Context context) {
        // Like the segment path, the temp folder is not created here.
        return Companion.resolveCacheRoot(context) + File.separator + "temp";
    }

    public static String segmentDir(Context context) {
        return Companion.getSegmentCacheDir(context);
    }

    public static String getResultPath(Context context) {
        return Companion.getResultImagePath(context);
    }
}
