package material.edit.device;

import kotlin.Metadata;
import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0010\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0011\n\u0002\b\t\u001a\u0015\u0010\u0002\u001a\u00020\u00002\u0006\u0010\u0001\u001a\u00020\0\u00a2\u0006\u0004\b\u0002\u0010\u0003\"\u001c\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\u00000\u00048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0005\u0010\u0006\"\u001c\u0010\t\u001a\b\u0012\u0004\u0012\u00020\u00000\u00048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\u0006\"\u001c\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00000\u00048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0002\u0010\u0006\"\u001c\u0010\f\u001a\b\u0012\u0004\u0012\u00020\u00000\u00048\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u0010\u0006\u00a8\u0006\r", d2 = {
        "", "model", "a", "(Ljava/lang/String;)Ljava/lang/String;", "", "d", "[Ljava/lang/String;", "branchFourValue", "b", "branchTwoValue", "branchOneValue", "c", "branchThreeValue", "material-edit_biugoRelease"}, mv = {1, 4, 2})
public final class CodecConfigKt {
    // Picks the export codec parameters for the given device model.
    @NotNull
    public static final String getCodecConfig(@NotNull String model) {
        if (ArraysKt.contains(branchOneValue, model)) {
            return "{\"hard-encode-param\":\"bitrate-mode=2:gop_duration=0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        if (ArraysKt.contains(branchTwoValue, model)) {
            return "{\"hard-encode-param\":\"gop_duration=1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        if (ArraysKt.contains(branchThreeValue, model)) {
            return "{\"hard-encode-param\":\"width=544:pack_16=1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        if (ArraysKt.contains(branchFourValue, model)) {
            return "{\"soft-encode\":1,\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"1\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
        }
        return "{\"ffmpeg-export\":\"0\",\"export_swdecoder\":\"0\",\"use-ffmpeg-mediacodec-dec\":\"0\"}";
    }

    public static final String[] branchOneValue = {"X900+", "MI 3W"};

    public static final String[] branchTwoValue = {"X900+", "LG-H818"};

    public static final String[] branchThreeValue = {"CAM-TL00H", "CAM-TL00", "CHE-TL00", "CHE-TL00H", "CAM-UL00", "ALE-TL00", "ALE-UL00", "HUAWEI P7-L09", "HUAWEI P7-L00", "OPPO A57", "Lenovo S898t", "SM-J3300"};

    public static final String[] branchFourValue = {"Pixel 2 XL", "2014501", "GT-I9500", "vivo X5L", "NX529J", "HUAWEI P7-L07", "Lenovo A808t", "SM-G531H", "SM-J320M", "LGLS991", "Z963VL", "SM-J200G"};
}
