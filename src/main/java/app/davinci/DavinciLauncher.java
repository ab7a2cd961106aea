/*
 * Opens the editor screen from outside. The static start forwards to a shared Companion instance.
 * The companion null-checks the arguments and requires the option's segment class and image
 * picker. It then hands the option to EditorServices and starts DavinciEditorActivity. parseResult
 * reads the editor's result back from the "extra_output_result" Intent extra.
 */
package app.davinci;

import android.content.Context;
import android.content.Intent;

import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DavinciResult;
import com.dralavo.davinci.editor.DavinciEditorActivity;

import java.io.Serializable;
import java.util.Objects;

import com.dralavo.davinci.editor.EditorServices;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 编辑器对外入口
 *
 * @see DavinciEditorActivity
 * @see DavinciOption
 * @see DavinciResult
 */
public final class DavinciLauncher {

    @kotlin.jvm.JvmStatic
    public static final void start(@NotNull Context context, @NotNull DavinciOption option) {
        companion.startEditor(context, option);
    }

    /**
     * Single shared instance behind the static start; the marker constructor only delegates to the
     * no-argument one.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * 跳转编辑器
         *
         * @param context Context
         * @param option DavinciOption
         */
        @kotlin.jvm.JvmStatic
        public final void startEditor(@NotNull Context context, @NotNull DavinciOption option) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(option, "option");

            // Validation runs before configure, so a missing segment class or image picker throws
            // NullPointerException before any editor state is set or the activity is started.
            validateOption(option);

            EditorServices.configure(option);
            DavinciEditorActivity.Companion.start(context);
        }

        public final void validateOption(DavinciOption option) {
            // make validation here
            Objects.requireNonNull(option.getSegmentClass(), "DavinciOption.segmentClass can not be null!");
            Objects.requireNonNull(option.getImagePicker(), "DavinciOption.imagePicker can not be null!");
        }

        /**
         * 获取编辑器结果
         *
         * @param intent Intent
         * @return DavinciResult
         */
        @Nullable
        public final DavinciResult parseResult(@Nullable Intent intent) {
            DavinciResult result = null;
            // A null intent, a missing extra or an extra of another type all give null rather than
            // throwing.
            Serializable obj = intent != null ? intent.getSerializableExtra("extra_output_result") : null;
            if (obj instanceof DavinciResult) {
                result = (DavinciResult) obj;
            }
            return result;
        }
    }

}
