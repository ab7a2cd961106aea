/*
 * Describes one clip of a multi-clip job: its input, a Long pair range, an output path, an
 * optional image effect and resource path, its index and a total. Only clipRange and index can
 * change after construction. Sorting uses index alone, while equals and hashCode use all seven
 * fields, so two clips with the same index sort as equal even when equals returns false.
 */
package app.clip;

import android.util.Pair;

import com.yy.bi.videoeditor.pojo.InputBean;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ClipVideoInfo implements Comparable<ClipVideoInfo> {
    @NotNull
    public final InputVideoInfo inputInfo;
    /**
     * Replaced only through setClipRange, which rejects null.
     */
    @NotNull
    public Pair<Long, Long> clipRange;
    @NotNull
    public final String outputPath;
    @Nullable
    public final InputBean.ImageEffect imageEffect;
    @Nullable
    public final String resPath;
    /**
     * The only field compareTo reads; changing it through setIndex also changes hashCode and
     * equals.
     */
    public int index;
    public final int total;

    public ClipVideoInfo(@NotNull InputVideoInfo inputInfo, @NotNull Pair<Long, Long> clipRange, @NotNull String outputPath, @Nullable InputBean.ImageEffect imageEffect, @Nullable String resPath, int index, int total) {
        // These three checks throw before any field is assigned; imageEffect and resPath may be
        // null.
        Intrinsics.checkNotNullParameter(inputInfo, "inputInfo");
        Intrinsics.checkNotNullParameter(clipRange, "clipRange");
        Intrinsics.checkNotNullParameter(outputPath, "outputPath");
        this.inputInfo = inputInfo;
        this.clipRange = clipRange;
        this.outputPath = outputPath;
        this.imageEffect = imageEffect;
        this.resPath = resPath;
        this.index = index;
        this.total = total;
    }

    @NotNull
    public final InputVideoInfo getInputInfo() {
        return this.inputInfo;
    }

    @NotNull
    public final Pair<Long, Long> getClipRange() {
        return this.clipRange;
    }

    public final void setClipRange(@NotNull Pair<Long, Long> pair) {
        // The setter is mutable, so changing clipRange on an instance already held in a hash-based
        // collection changes its hashCode while it is stored there.
        Intrinsics.checkNotNullParameter(pair, "<set-?>");
        this.clipRange = pair;
    }

    @NotNull
    public final String getOutputPath() {
        return this.outputPath;
    }

    @Nullable
    public final InputBean.ImageEffect getImageEffect() {
        return this.imageEffect;
    }

    @Nullable
    public final String getResPath() {
        return this.resPath;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int n) {
        this.index = n;
    }

    public final int getTotal() {
        return this.total;
    }

    @Override
    public int compareTo(@NotNull ClipVideoInfo another) {
        // A null other throws here instead of being ordered.
        Intrinsics.checkNotNullParameter(another, "other");
        int i = this.index;
        int i2 = another.index;
        // Compares without subtracting, so extreme indexes cannot overflow: index 2 against 5
        // gives -1, 5 against 5 gives 0, and 7 against 5 gives 1.
        return i >= i2 ? i == i2 ? 0 : 1 : -1;
    }

    @NotNull
    @Override
    public String toString() {
        // Only outputPath is wrapped in quotes; null optional fields print as null.
        return "ClipVideoInfo(inputInfo=" + this.inputInfo + ", clipRange=" + this.clipRange + ", outputPath='" + this.outputPath + "', imageEffect=" + this.imageEffect + ", resPath=" + this.resPath + ", index=" + this.index + ", total=" + this.total + ')';
    }

    @Override
    public int hashCode() {
        InputVideoInfo inputVideoInfo = this.inputInfo;
        int n = 0;
        // A null field contributes 0, so an instance whose resPath is null hashes the same as one
        // whose resPath hashes to 0.
        int n2 = inputVideoInfo != null ? inputVideoInfo.hashCode() : 0;
        Pair<Long, Long> pair = this.clipRange;
        int n3 = pair != null ? pair.hashCode() : 0;
        String string = this.outputPath;
        int n4 = string != null ? string.hashCode() : 0;
        InputBean.ImageEffect inputBean = this.imageEffect;
        int n5 = inputBean != null ? inputBean.hashCode() : 0;
        String string2 = this.resPath;
        if (string2 != null) {
            n = string2.hashCode();
        }
        // Folds the seven fields in declaration order with multiplier 31, letting int overflow
        // wrap; this order matches the fields compared in equals.
        return (((((n2 * 31 + n3) * 31 + n4) * 31 + n5) * 31 + n) * 31 + this.index) * 31 + this.total;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        // The same reference returns true at once without comparing fields.
        if (this != object) {
            if (object instanceof ClipVideoInfo) {
                ClipVideoInfo clipPoint = (ClipVideoInfo) object;
                // Intrinsics.areEqual treats two nulls as equal, so two clips with no image effect
                // still match on that field.
                if (Intrinsics.areEqual(this.inputInfo, clipPoint.inputInfo) && Intrinsics.areEqual(this.clipRange, clipPoint.clipRange) && Intrinsics.areEqual(this.outputPath, clipPoint.outputPath) && Intrinsics.areEqual(this.imageEffect, clipPoint.imageEffect) && Intrinsics.areEqual(this.resPath, clipPoint.resPath)) {
                    if (this.index == clipPoint.index) {
                        if (this.total == clipPoint.total) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
        return true;
    }
}
