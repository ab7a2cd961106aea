package app.davinci;

import android.content.Context;
import android.content.Intent;

import com.dralavo.davinci.DavinciOption;
import com.dralavo.davinci.DavinciResult;
import com.dralavo.davinci.editor.DavinciEditorActivity;

import java.io.Serializable;
import java.util.Objects;

import com.dralavo.davinci.editor.EditorServices;
import kotlin.Metadata;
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
@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0004\u0018\0 \u00042\u00020\u0001:\u0001\u0004B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0005", d2 = {"Lg/r/g/b;",
        "", "<init>", "()V", "a", "module-davincieditor_release"}, mv = {1, 4, 0})
public final class DavinciLauncher {

    @kotlin.jvm.JvmStatic
    public static final void start(@NotNull Context context, @NotNull DavinciOption option) {
        companion.startEditor(context, option);
    }

    public static final Companion companion = new Companion(null);

    @Metadata(d1 = "\u00000\n\0\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0007\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0019\u0010\f\u001a\u0004\u0018\u00010\u000b2\b\u0010\n\u001a\u0004\u0018\u00010\t\u00a2\u0006\u0004\b\f\u0010\rJ\u0017\u0010\u000e\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0004H\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0011\u001a\u00020\u00108\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\u0012\u00a8\u0006\u0015", d2 = {"g/r/g/b$a",
            "", "Landroid/content/Context;", "context", "Lcom/dralavo/davinci/DavinciOption;", "option", "Lm/w1;", "c",
            "(Landroid/content/Context;Lcom/dralavo/davinci/DavinciOption;)V", "Landroid/content/Intent;", "intent",
            "Lcom/dralavo/davinci/DavinciResult;", "b", "(Landroid/content/Intent;)Lcom/dralavo/davinci/DavinciResult;",
            "a", "(Lcom/dralavo/davinci/DavinciOption;)V", "", "EXTRA_OUTPUT_RESULT", "Ljava/lang/String;", "<init>",
            "()V", "module-davincieditor_release"}, mv = {1, 4, 0})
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
            Serializable obj = intent != null ? intent.getSerializableExtra("extra_output_result") : null;
            if (obj instanceof DavinciResult) {
                result = (DavinciResult) obj;
            }
            return result;
        }
    }

}
