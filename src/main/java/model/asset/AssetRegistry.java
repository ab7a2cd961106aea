package model.asset;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0005\u0018\0 \u00042\u00020\u0001:\u0001\u0005B\u0007\u00a2\u0006\u0004\b\u0002\u0010\u0003\u00a8\u0006\u0006", d2 = {"Lg/e0/b/e/s/b;",
        "", "<init>", "()V", "b", "a", "template_edit_biugoRelease"}, mv = {1, 4, 2})
public final class AssetRegistry {

    @Metadata(d1 = "\0\u0012\n\0\n\u0002\u0010\0\n\u0002\u0010%\n\u0002\u0010\u000e\n\u0002\b \b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b!\u0010\"R%\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u00028\u0006@\u0006\u00a2\u0006\f\n\u0004\b\u0004\u0010\u0005\u001a\u0004\b\u0006\u0010\u0007R\u0016\u0010\b\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\b\u0010\tR\u0016\u0010\n\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\n\u0010\tR\u0016\u0010\u000b\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\tR\u0016\u0010\f\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\f\u0010\tR\u0016\u0010\r\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\r\u0010\tR\u0016\u0010\u000e\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u000e\u0010\tR\u0016\u0010\u000f\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u000f\u0010\tR\u0016\u0010\u0010\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0010\u0010\tR\u0016\u0010\u0011\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0011\u0010\tR\u0016\u0010\u0012\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0012\u0010\tR\u0016\u0010\u0013\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0013\u0010\tR\u0016\u0010\u0014\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0014\u0010\tR\u0016\u0010\u0015\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0015\u0010\tR\u0016\u0010\u0016\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0016\u0010\tR\u0016\u0010\u0017\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0017\u0010\tR\u0016\u0010\u0018\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0018\u0010\tR\u0016\u0010\u0019\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u0019\u0010\tR\u0016\u0010\u001a\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001a\u0010\tR\u0016\u0010\u001b\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001b\u0010\tR\u0016\u0010\u001c\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001c\u0010\tR\u0016\u0010\u001d\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001d\u0010\tR\u0016\u0010\u001e\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001e\u0010\tR\u0016\u0010\u001f\u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b\u001f\u0010\tR\u0016\u0010 \u001a\u00020\u00038\u0006@\u0006X\u0086T\u00a2\u0006\u0006\n\u0004\b \u0010\t\u00a8\u0006#", d2 = {"g/e0/b/e/s/b$a",
            "", "", "", "NORMAL_ASSET_MAP", "Ljava/util/Map;", "a", "()Ljava/util/Map;",
            "ASSETNAME_ST_DYNAMIC_SEGMENT_DAT0", "Ljava/lang/String;", "ASSETNAME_ST_DYNAMIC_SEGMENT_DAT1",
            "ASSETNAME_ST_HAND_MODEL", "ASSETNAME_VENUS_CLOTHES_SEGMENT", "ASSETNAME_VENUS_HAIR_SEGMENT",
            "ASSETNAME_VENUS_HEAD_SEGMENT", "ASSETNAME_VENUS_IMAGE_SEGMENT_M", "ASSETNAME_VENUS_IMAGE_SEGMENT_T",
            "ASSETNAME_VENUS_PLAM_ARM_SEGMENT", "ASSETNAME_VENUS_PLAM_LANDMARK", "ASSETNAME_VENUS_PLAM_PRINT",
            "ASSETNAME_VENUS_SKY_SEGMENT", "DOWNLOADURL_PLAM_ARM_SEGMENT", "DOWNLOADURL_PLAM_LANDMARK",
            "DOWNLOADURL_PLAM_PRINT", "DOWNLOADURL_ST_DYNAMIC_SEGMENT_DAT0", "DOWNLOADURL_ST_DYNAMIC_SEGMENT_DAT1",
            "DOWNLOADURL_ST_HAND_MODEL", "DOWNLOADURL_VENUS_CLOTHES_MODEL", "DOWNLOADURL_VENUS_HAIR_MODEL",
            "DOWNLOADURL_VENUS_HEAD_MODEL", "DOWNLOADURL_VENUS_IMAGE_SEGMENT_M", "DOWNLOADURL_VENUS_IMAGE_SEGMENT_T",
            "DOWNLOADURL_VENUS_SKY_MODEL", "<init>", "()V", "template_edit_biugoRelease"}, mv = {1, 4, 2})
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final Map<String, String> getNormalAssetMap() {
            return AssetRegistry.getNormalAssetMap();
        }
    }

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final Map<String, String> normalAssetMap = new LinkedHashMap<>();

    public static final Map getNormalAssetMap() {
        return normalAssetMap;
    }
}
